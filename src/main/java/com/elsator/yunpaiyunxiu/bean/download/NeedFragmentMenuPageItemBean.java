/*
 * Groups one menu page's context fields with its list of modules, and each module holds its own
 * packages.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class NeedFragmentMenuPageItemBean {
    public int i_service_arrangement;
    public String str_service_id;
    public String str_areainfo;
    public int i_service_type_id;
    public ArrayList<NeedFragmentMenuPageModuleItemBean> data_list;
}
