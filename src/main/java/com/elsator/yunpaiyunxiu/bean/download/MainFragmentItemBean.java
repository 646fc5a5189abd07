/*
 * Holds one child entry of a home page block: its type, title, image, item url, a raw data string,
 * and the title and special id of its parent block.
 */
package com.elsator.yunpaiyunxiu.bean.download;

/**Block的子item结构存储类
 */
public class MainFragmentItemBean {
    public MainFragmentItemType type;
    public String str_title;
    public String str_image;
    public String str_item_url;
    public String str_datas;
    public String str_parent_title;
    public int int_parent_special_id;

    public MainFragmentItemBean(){}

    /**
     * Leaves the parent title null and the parent id 0 for the caller to fill.
     */
    public MainFragmentItemBean(MainFragmentItemType type
            , String str_title
            , String str_image
            , String str_item_url
            , String str_datas) {
        this.type = type;
        this.str_title = str_title;
        this.str_image = str_image;
        this.str_item_url = str_item_url;
        this.str_datas = str_datas;
    }
}
