package com.elsator.yunpaiyunxiu.bean.download;

/**
 * 支付方式
 * Each way pairs the label shown in the pay-method dialog with the payment_code sent to the server.
 */
public enum PaymentWayEnum {
    WXPAY("微信支付", "wxpay"),
    ALIPAY("支付宝", "alipay"),
    UNIONPAY("银联支付", "unionpay");

    private String name;
    private String value;

    private PaymentWayEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 返回支付方式的显示名称
     */
    public String getName() {
        return name;
    }

    /**
     * 返回提交给服务端的payment_code
     */
    public String getValue() {
        return value;
    }
}
