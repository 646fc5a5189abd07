/*
 * Holds one integer and two strings; str_available_predeposit is text, so numeric use needs
 * parsing.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineWalletBaseDataItemBean {
    /**
     * i_bink : 562328
     * str_available_predeposit : 4
     * str_member_avatar:11
     */
    public int i_bink;

    public String str_member_avatar;
    public String str_available_predeposit;
}
