/*
 * Groups one parent NeedFragmentMainPageItemBean with its list of child items. The two-argument
 * constructor keeps the given list itself, so later changes to that list show through here.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class NeedFragmentMainPageModuleItemBean {

    public NeedFragmentMainPageItemBean parentItemBean;
    public ArrayList<NeedFragmentMainPageItemBean> ItemBeanList;

    public NeedFragmentMainPageModuleItemBean() {

    }
    public NeedFragmentMainPageModuleItemBean(NeedFragmentMainPageItemBean parentItemBean,
                                              ArrayList<NeedFragmentMainPageItemBean> ItemBeanList) {
        this.parentItemBean = parentItemBean;
        this.ItemBeanList = ItemBeanList;
    }
}
