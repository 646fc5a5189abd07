/*
 * Bundles everything one order list page shows: the paging request used to fetch it, the order
 * entries, and three filter option lists for professions, video types and picture types. The
 * fields are public and are set either one by one after the no-argument constructor or all at once
 * by the five-argument constructor.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class OrderFragmentPageItemBean {
    public OrderFragmentRequestItemBean requestItemBean;
    public ArrayList<OrderFragmentOrderItemBean> orderItemBeanList;
    public ArrayList<OrderFragmentServingProfessionItemBean> professionItemBeanList;
    public ArrayList<OrderFragmentServingTypeItemBean> typeVideoItemBeanList;
    public ArrayList<OrderFragmentServingTypeItemBean> typePictureItemBeanList;

    public OrderFragmentPageItemBean(){

    }

    /**
     * Stores the given references as they are, without copying, so later changes to those lists
     * also show through this object.
     */
    public OrderFragmentPageItemBean(OrderFragmentRequestItemBean requestItemBean, ArrayList<OrderFragmentOrderItemBean> orderItemBeanList, ArrayList<OrderFragmentServingProfessionItemBean> professionItemBeanList, ArrayList<OrderFragmentServingTypeItemBean> typeVideoItemBeanList, ArrayList<OrderFragmentServingTypeItemBean> typePictureItemBeanList) {
        this.requestItemBean = requestItemBean;
        this.orderItemBeanList = orderItemBeanList;
        this.professionItemBeanList = professionItemBeanList;
        this.typeVideoItemBeanList = typeVideoItemBeanList;
        this.typePictureItemBeanList = typePictureItemBeanList;
    }

    @Override
    public String toString() {
        // Each list is printed through ArrayList.toString, which calls toString on every element.
        return "OrderFragmentPageItemBean{" +
                "requestItemBean=" + requestItemBean +
                ", orderItemBeanList=" + orderItemBeanList +
                ", professionItemBeanList=" + professionItemBeanList +
                ", typeVideoItemBeanList=" + typeVideoItemBeanList +
                ", typePictureItemBeanList=" + typePictureItemBeanList +
                '}';
    }
}
