/*
 * Service-category entry for the demand main page, with no behaviour beyond its constructors. It
 * holds integer codes for id, parent, depth, sort, recommend, type, process, arrangement and
 * activity, strings for name, parent name, picture, duty and in-kind text, and a boolean
 * isActivity. The 13-argument constructor sets everything except str_service_parent_name and
 * isActivity, which stay null and false until assigned. The no-arg constructor leaves all fields
 * at their defaults.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class NeedFragmentMainPageItemBean {

    public int i_service_id;
    public int i_service_parent_id;
    public int i_service_deep;
    public int i_service_sort;
    public int i_service_recommend;
    public int i_service_type;
    public int i_service_process;
    public int i_service_arrangement;
    public int i_service_activity;

    public String str_service_name;
    public String str_service_parent_name;
    public String str_service_pic;
    public String str_service_duty;
    public String str_service_inkind;

    public boolean isActivity;

    public NeedFragmentMainPageItemBean() {
    }

    /**
     * Parameter order differs from the field order: name comes second, duty before pic, and inkind
     * before arrangement. Calls must follow this list, since two String arguments swapped, such as
     * duty and pic, still compile.
     */
    public NeedFragmentMainPageItemBean(int i_service_id,
                                        String str_service_name,
                                        int i_service_parent_id,
                                        int i_service_deep,
                                        int i_service_sort,
                                        int i_service_recommend,
                                        int i_service_type,
                                        String str_service_duty,
                                        String str_service_pic,
                                        int i_service_process,
                                        String str_service_inkind,
                                        int i_service_arrangement,
                                        int i_service_activity) {
        this.i_service_id = i_service_id;
        this.str_service_name = str_service_name;
        this.i_service_parent_id = i_service_parent_id;
        this.i_service_deep = i_service_deep;
        this.i_service_sort = i_service_sort;
        this.i_service_recommend = i_service_recommend;
        this.i_service_type = i_service_type;
        this.str_service_duty = str_service_duty;
        this.str_service_pic = str_service_pic;
        this.i_service_process = i_service_process;
        this.str_service_inkind = str_service_inkind;
        this.i_service_arrangement = i_service_arrangement;
        this.i_service_activity =i_service_activity;
    }
}
