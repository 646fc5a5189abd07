/*
 * Filter option for a service type, pairing its id and name with a selection flag that starts
 * false; select and unSelect change only this instance.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class OrderFragmentServingTypeItemBean {
    public boolean b_isSelected = false;
    public int i_service_id;
    public String str_service_name;

    public OrderFragmentServingTypeItemBean() {
    }

    public OrderFragmentServingTypeItemBean(int i_service_id, String str_service_name) {
        this.i_service_id = i_service_id;
        this.str_service_name = str_service_name;
    }

    public void select() {
        b_isSelected = true;
    }

    public void unSelect() {
        b_isSelected = false;
    }
}
