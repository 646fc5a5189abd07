/*
 * Builds the login-page requests: captcha fetch, phone registration, password login, captcha
 * login, password reset, member info and an article lookup. Each method turns its arguments into
 * alternating key and value strings and hands them, with a path, to the inherited
 * createJSONObjectPOSTRequest, returning the resulting Request. No state is kept between calls.
 * getMemberInfo alone passes true as the first argument; every other method passes false.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.LoginActivityMsgValidateType;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 登录页网络请求服务接口类
 */
public class LoginWebService extends BaseWebService {

    /**
     * 获取用户验证码网络接口请求
     */
    public Request<JSONObject> getValidateCode(String mobileNumber, LoginActivityMsgValidateType type) {
        // Starts at 0, so an enum value outside the three cases below is still sent, as "0". A
        // null type throws NullPointerException at the switch.
        int captchaType = 0;
        switch (type) {
            case register:
                captchaType = 1;
                break;
            case dynamic_login:
                captchaType = 2;
                break;
            case findbackpwd:
                captchaType = 3;
                break;
            default:
                break;
        }
        // For example, type findbackpwd gives captcha_type "3", sent together with member_name and
        // client "android".
        return createJSONObjectPOSTRequest(false, "/android/login/getcaptcha.html",
                "member_name", mobileNumber,
                "captcha_type", String.valueOf(captchaType),
                "client", "android");
    }

    /**
     * 向服务器端请求注册操作
     */
    public Request<JSONObject> regist2ServerByPhone(String userName, String pwd, String validateCode) {
        // The password goes through CommonUtils.md5Encrypt once, and that single result is sent as
        // both password and password_confirm, so the two always match.
        String md5Pwd = CommonUtils.md5Encrypt(pwd);
        return createJSONObjectPOSTRequest(false, "/android/login/dealreg.html",
                "member_name", userName,
                "password", md5Pwd,
                "password_confirm", md5Pwd,
                "phone_yzm", validateCode,
                "client", "android");
    }

    /**
     * 使用手机号码和密码进行登录
     */
    public Request<JSONObject> login2ServerByPhone(String phoneNumber, String pwd) {
        // Only the md5Encrypt result is sent, never pwd itself.
        String md5Pwd = CommonUtils.md5Encrypt(pwd);
        return createJSONObjectPOSTRequest(false, "/android/login/deallogin.html",
                "member_name", phoneNumber,
                "password", md5Pwd,
                "client", "android");
    }

    /**
     * 请求服务端数据，获取用户详细信息
     */
    public Request<JSONObject> getMemberInfo() {
        return createJSONObjectPOSTRequest(true, "/android/member/memberinfo.html");
    }

    /**
     * 找回密码：即重置密码
     */
    public Request<JSONObject> findBackPasswordByPhone(String phoneNumber, String pwd, String validateCode) {
        // Uses the same field layout as regist2ServerByPhone but sends it to the editpsd path.
        String md5Pwd = CommonUtils.md5Encrypt(pwd);
        return createJSONObjectPOSTRequest(false, "/android/login/editpsd.html",
                "member_name", phoneNumber,
                "password", md5Pwd,
                "password_confirm", md5Pwd,
                "phone_yzm", validateCode,
                "client", "android");
    }

    /**
     * 短信验证码登录
     */
    public Request<JSONObject> login2ServerByMsg(String phoneNumber, String validateCode) {
        return createJSONObjectPOSTRequest(false, "/android/login/codelogin.html",
                "member_name", phoneNumber,
                "phone_yzm", validateCode,
                "client", "android");
    }

    /**
     * 根据文章id请求云秀详细内容
     */
    public Request<JSONObject> getWebArticalContentById(int article_id) {
        // The int id is sent as its decimal string. Unlike the other calls here, no client field
        // is added.
        return createJSONObjectPOSTRequest(false, "/android/video_list/arcdetail.html",
                "article_id", String.valueOf(article_id));
    }
}
