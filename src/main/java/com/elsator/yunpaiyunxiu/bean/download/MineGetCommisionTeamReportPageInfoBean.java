/*
 * Team report page data: team and team-order counts, own profit as a double, and one nested
 * TeamlistBean. Although named like a list, teamlist holds a single object. The sample shows
 * nested values arriving as quoted strings while the fields are numeric.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineGetCommisionTeamReportPageInfoBean {

    /**
     * i_team_nums : 5
     * i_team_order_nums : 4
     * d_myprofit : 209
     * teamlist : {"d_lowers_profit":"0.00","str_reg_date":"2017-03-01 01:01","i_team_nums":"0","i_lowers_order_nums":"0"}
     */

    public int i_team_nums;
    public int i_team_order_nums;
    public double d_myprofit;
    public TeamlistBean teamlist;

    public static class TeamlistBean {
        /**
         * d_lowers_profit : 0.00
         * str_reg_date : 2017-03-01 01:01
         * i_team_nums : 0
         * i_lowers_order_nums : 0
         */

        public double d_lowers_profit;
        public String str_reg_date;
        public int i_team_nums;
        public int i_lowers_order_nums;
    }
}
