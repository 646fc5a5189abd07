/*
 * Team data for one serving order: member, order and class ids, class name and the list of team
 * members. OrderServingerBean overrides equals and hashCode over the same seven fields, so two
 * entries match only when id, experience, name, mobile, avatar, grade and isBeSelected all agree.
 * i_cur_page_index is left out of both.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class MineServingOrderDetailTeamItemBean {

    /**
     * i_order_id_serving       服务者订单编号
     * i_serving_class_id       服务者类型编号
     * str_serving_class_name   服务类型
     */

    public int i_member_id_serving;
    public int i_order_id_serving;
    public int i_serving_class_id;
    public String str_serving_class_name;

    //团队集合
    public List<OrderServingerBean> ls_order_servinger;


    public static class OrderServingerBean {
        /**
         * str_member_avatar              头像
         * str_member_serving_realname    服务者真名
         * str_member_serving_mobile      电话
         * i_work_experience              年限
         * str_serving_grade_name         等级名称
         */

        public int i_member_id;
        public int i_work_experience;
        public String str_member_avatar;
        public String str_member_serving_realname;
        public String str_member_serving_mobile;
        public String str_serving_grade_name;
        public boolean isBeSelected;


        /**
         * Because isBeSelected takes part, toggling selection changes both equality and the hash
         * code. An entry put in a HashSet or used as a HashMap key before toggling will then no
         * longer be found there.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OrderServingerBean that = (OrderServingerBean) o;

            if (i_member_id != that.i_member_id) return false;
            if (i_work_experience != that.i_work_experience) return false;
            if (isBeSelected != that.isBeSelected) return false;
            if (str_member_serving_realname != null ? !str_member_serving_realname.equals(that.str_member_serving_realname) : that.str_member_serving_realname != null)
                return false;
            if (str_member_serving_mobile != null ? !str_member_serving_mobile.equals(that.str_member_serving_mobile) : that.str_member_serving_mobile != null) return false;
            if (str_member_avatar != null ? !str_member_avatar.equals(that.str_member_avatar) : that.str_member_avatar != null) return false;
            return str_serving_grade_name != null ? str_serving_grade_name.equals(that.str_serving_grade_name) : that.str_serving_grade_name == null;

        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier fold, with null strings adding 0; for example id 5 and
            // experience 2 give 31*5+2 = 157 before the strings are folded in.
            int result = i_member_id;
            result = 31 * result + i_work_experience;
            result = 31 * result + (str_member_serving_realname != null ? str_member_serving_realname.hashCode() : 0);
            result = 31 * result + (str_member_serving_mobile != null ? str_member_serving_mobile.hashCode() : 0);
            result = 31 * result + (str_member_avatar != null ? str_member_avatar.hashCode() : 0);
            result = 31 * result + (str_serving_grade_name != null ? str_serving_grade_name.hashCode() : 0);
            result = 31 * result + (isBeSelected ? 1 : 0);
            return result;
        }

        /**
         * Not used by equals or hashCode, so two entries that differ only here compare equal.
         */
        public int i_cur_page_index;
    }
}
