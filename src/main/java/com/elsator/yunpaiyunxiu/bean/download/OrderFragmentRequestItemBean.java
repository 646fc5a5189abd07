/*
 * Paging request for the order list that adds a sort value and a profession filter to the offset,
 * count and service id inherited from PullLoadMoreItemBean.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class OrderFragmentRequestItemBean extends PullLoadMoreItemBean {
    public int i_orderstr;
    public int i_serving_profession_id;

    /**
     * Default request: super() sets start 0, count 8 and service 0, and both extra fields start at
     * 0.
     */
    public OrderFragmentRequestItemBean() {
        super();
        this.i_orderstr = 0;
        this.i_serving_profession_id = 0;
    }

    /**
     * Copy constructor that takes every field from itemBean, so the copy can be paged without
     * moving the original; itemBean must not be null.
     */
    public OrderFragmentRequestItemBean(OrderFragmentRequestItemBean itemBean) {
        super(itemBean.i_start_num, itemBean.i_get_num, itemBean.i_service_id);
        this.i_orderstr = itemBean.i_orderstr;
        this.i_serving_profession_id = itemBean.i_serving_profession_id;
    }

    public OrderFragmentRequestItemBean(int i_start_num, int i_get_num, int i_orderstr, int i_serving_profession_id, int i_service_id) {
        super(i_start_num, i_get_num, i_service_id);
        this.i_orderstr = i_orderstr;
        this.i_serving_profession_id = i_serving_profession_id;
    }

}
