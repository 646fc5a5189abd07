/*
 * Whole demand main page: a list of activity items, a list of parent-and-children modules, and a
 * style id. The two-argument constructor leaves service_style_id at 0, so callers set it
 * separately.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class NeedFragmentMainPagePageItemBean {

    public ArrayList<NeedFragmentMainPageItemBean> activityItemBeanList;
    public ArrayList<NeedFragmentMainPageModuleItemBean> contentItemBeanList;
    public int service_style_id;


    public NeedFragmentMainPagePageItemBean() {

    }
    public NeedFragmentMainPagePageItemBean(ArrayList<NeedFragmentMainPageItemBean> activityItemBeanList,
                                            ArrayList<NeedFragmentMainPageModuleItemBean> contentItemBeanList) {
        this.activityItemBeanList = activityItemBeanList;
        this.contentItemBeanList = contentItemBeanList;
    }

}
