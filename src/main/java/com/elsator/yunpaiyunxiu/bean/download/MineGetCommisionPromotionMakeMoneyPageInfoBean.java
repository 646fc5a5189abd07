/*
 * Holds an integer parent id and a path string, as the sample shows, with no behaviour.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineGetCommisionPromotionMakeMoneyPageInfoBean {

    /**
     * i_parent_id : 212
     * str_qcode : /upload/images/2017-2-23/26603777782565aa-d3cd-4db5-818b-f7c0a6796341.png
     */

    public int i_parent_id;
    public String str_qcode;
}
