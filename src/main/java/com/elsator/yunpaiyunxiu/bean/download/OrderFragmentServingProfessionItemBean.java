/*
 * Filter option for a serving profession, holding its id, its name and a selection flag that
 * starts false.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class OrderFragmentServingProfessionItemBean {
    public boolean b_isSelected = false;
    public int i_serving_profession_id;
    public String str_serving_profession_name;

    public OrderFragmentServingProfessionItemBean() {
    }

    public OrderFragmentServingProfessionItemBean(int serving_profession_id, String serving_profession_name) {
        i_serving_profession_id = serving_profession_id;
        str_serving_profession_name = serving_profession_name;
    }

    /**
     * select and unSelect only set this one flag and touch no other option, so if only one choice
     * is allowed, the caller has to clear the others.
     */
    public void select() {
        b_isSelected = true;
    }

    public void unSelect() {
        b_isSelected = false;
    }
}
