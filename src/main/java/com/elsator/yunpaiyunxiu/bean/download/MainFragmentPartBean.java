/*
 * Holds one home page block: its special id, block kind, title, title url and the list of its
 * child items.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

/**Block对应的部件的存储类
 */
public class MainFragmentPartBean {
    public int int_special_id;
    public MainFragmentPartType item_type;
    public String str_title;
    public String str_title_url;
    public ArrayList<MainFragmentItemBean> itemBeanList;

    public MainFragmentPartBean(){}

    /**
     * Keeps a reference to the passed list itself, so later changes to that list show up in the
     * bean.
     */
    public MainFragmentPartBean(int int_special_id, MainFragmentPartType item_type, String str_title, String str_title_url, ArrayList<MainFragmentItemBean> itemBeanList) {
        this.int_special_id = int_special_id;
        this.item_type = item_type;
        this.str_title = str_title;
        this.str_title_url = str_title_url;
        this.itemBeanList = itemBeanList;
    }
}
