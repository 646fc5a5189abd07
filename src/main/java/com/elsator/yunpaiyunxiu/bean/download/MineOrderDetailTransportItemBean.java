/*
 * Shipping info for one service: state and service id codes, tracking number and method strings,
 * and the shared ReceiveWorkAddressBean address.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineOrderDetailTransportItemBean {

    //    物流状态
    public int i_inkind_state;
    //    服务编号
    public int i_service_id;
    //    物流单号
    public String str_inkind_sn;
    //    物流方式
    public String str_service_inkind;

    //    收货地址
    public MineOrderDetailItemBean.ReceiveWorkAddressBean receiveWorkAddressBean;

}
