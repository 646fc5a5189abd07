package com.elsator.yunpaiyunxiu.bean.download;

import java.util.Map;

/**
 * 支付宝SDK支付结果
 * Wraps the map returned by PayTask.payV2: resultStatus (e.g. "9000" success, "6001" cancelled),
 * result (the signed result string) and memo. A null map or a missing key gives "".
 */
public class AilpaySdkPayResultItemBean {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AilpaySdkPayResultItemBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = value;
            } else if ("result".equals(entry.getKey())) {
                result = value;
            } else if ("memo".equals(entry.getKey())) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
