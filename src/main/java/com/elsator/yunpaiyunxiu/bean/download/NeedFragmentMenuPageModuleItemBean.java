/*
 * Holds one service category of the menu page, with its sort value and the package entries under
 * it; no sorting is applied here.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class NeedFragmentMenuPageModuleItemBean {
    public int i_service_style_id;            // 服务分类ID
    public int i_service_style_sort;          // 服务分类排序
    public String str_service_style_name;       // 服务分类名称
    public int i_service_id;                  // 服务大分类ID

    public ArrayList<NeedFragmentMenuPageListItemBean> package_list;
}
