/*
 * Gathers what the certification page shows: the member's basic info, plus picture and video
 * certification lists grouped by profession.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class MineAttestationPageInfoBean {//此类用于认证界面所有信息的存取
    public MemberInfoBean memberInfoBean;

    /**
     * Each entry groups certification items under one profession name.
     */
    public ArrayList<MineAttestationTripleItemBean> pictureItemBeanList;//获得的图文认证情况
    public ArrayList<MineAttestationTripleItemBean> videoItemBeanList;//获得的视频认证情况

    public static class MemberInfoBean {                                               //认证用户基础信息存储类,头像，用户名
        public String str_member_avatar;
        public String str_member_real_name;
        public int i_legalize_not;
        public int i_legalize_number;
    }
}
