/*
 * Bundles what a show detail page needs: the show item itself and the list of its comments.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class CloudShowDetailPageItemBean {
    public CloudShowFragmentItemBean cloudShowFragmentItemBean;
    public ArrayList<CloudShowDetailCommentItemBean> cloudShowDetailCommentList;
}
