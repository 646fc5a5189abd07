/*
 * Holds one balance change record: when the amount changed, the amount as text, and a description
 * of the change.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class BusinessRecordItemBean {
    public String str_predeposit_add_time;                    //	金额变更时间
    public String str_predeposit_amount;                      //	金额详情，就是增加和消费的钱
    public String str_predeposit_type;                        //	变更描述
}
