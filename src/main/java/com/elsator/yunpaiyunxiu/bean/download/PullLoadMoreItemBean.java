/*
 * Holds the offset, page size and service filter for paged list requests, and moves the offset
 * from one page to the next.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class PullLoadMoreItemBean {
    public int i_start_num;
    public int i_get_num;
    public int i_service_id;

    public PullLoadMoreItemBean() {
        this(0, 8, 0);
    }

    public PullLoadMoreItemBean(int i_start_num, int i_get_num, int i_service_id) {
        this.i_get_num = i_get_num;
        this.i_start_num = i_start_num;
        this.i_service_id = i_service_id;
    }


    /**
     * Moves the offset forward by i_get_num + 1; with the default size 8 the offsets go 0, 9, 18.
     */
    public void getNextPage() {
        i_start_num += i_get_num + 1;
    }

    /**
     * Undoes one getNextPage step and stops at 0, for example from 9 back to 0, and from 4 to 0
     * rather than -5.
     */
    public void back2LastPage() {
        i_start_num -= (i_get_num + 1);
        if (i_start_num < 0) {
            i_start_num = 0;
        }
    }

    public void reset() {
        i_start_num = 0;
    }

}
