/*
 * Builds the settings-screen requests for uploading an avatar file and saving profile fields,
 * through the inherited createJSONObjectPOSTRequest. The avatar call passes false as the first
 * argument, and the profile call passes true.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.PersonalSettingsActivity;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 用户设置界面网络服务接口类
 */
public class PersonalSettingsWebService extends BaseWebService {
    /**
     * 上传新头像，读取文件失败时返回null
     */
    public Request<JSONObject> upLoadheadIcon(File headIcon) {
        // Stays null unless both the file encoding and the request creation succeed.
        Request<JSONObject> request = null;
        try {
            // The file is read through its absolute path. A null headIcon throws
            // NullPointerException here, and the catch below also handles it.
            String base64StrIcon = CommonUtils.encodeBase64File(headIcon.getAbsolutePath());
            request = createJSONObjectPOSTRequest(false, "/android/member/upload.html",
                    //Base64编码的头像图片
                    "imgurl", base64StrIcon);
        } catch (Exception e) {
            // Any exception only has its stack trace printed, so callers must check the returned
            // value for null.
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 向服务端，更新人员信息
     */
    public Request<JSONObject> upLoadPersonalInfo(final PersonalSettingsActivity.UpdatePersonalInfoItemBean itemBean) {
        // i_member_sex goes through String.valueOf, while the other fields are passed as the bean
        // holds them.
        return createJSONObjectPOSTRequest(true, "/android/member/memberedit.html",
                //头像url地址
                "member_avatar", itemBean.str_headIcon_address,
                //手机号码
                "member_mobile", itemBean.str_member_mobile,
                //姓名
                "member_real_name", itemBean.str_member_real_name,
                //性别
                "member_sex", String.valueOf(itemBean.i_member_sex));
    }
}
