/*
 * Progress page data for a serving order: upload type, class name, responsibility code and a list
 * of submitted works. Each OrderWorksBean carries its serving order id, work state and type codes,
 * a remark and a cloud link with its extraction code.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class MineServingOrderDetailProgressPageInfoBean {


    public int i_upload_type;
    public String str_serving_class_name;
    public int i_serving_responsible;
    public List<OrderWorksBean> ls_order_works;

    public static class OrderWorksBean {

        /**
         * i_order_id_serving       服务者订单编号
         * str_works_cloud_remark   提交作品文字描述
         * str_serving_class_name   服务类型
         * str_works_cloud_url      云盘作品的链接
         * str_works_cloud_psd      云盘作品的提取码
         */

        public int i_order_id_serving;
        public String str_works_cloud_remark;
        public String str_serving_class_name;
        public int i_works_state;
        public String str_works_cloud_url;
        public String str_works_cloud_psd;
        //作品类型
        public int i_works_type;
    }
}
