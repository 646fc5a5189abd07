/*
 * Shows the reviews for one service, whose id comes from the hosting activity's intent, with an
 * average score, a rating bar and a list that supports pull-to-refresh and load-more. Each refresh
 * or load-more gesture adjusts the paging bean and sets a mode flag, then getDataFromNet sends one
 * request through EvaluteWebModel. The callback merges the returned page into ls_comment_list
 * according to those flags and posts to the handler, which stops the list's indicators and redraws
 * on the main thread. initData must run before any gesture, because it creates requestItemBean and
 * attaches the listeners.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.ViewServingEvaluationActivity;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.EvaluteWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 针对于我的评价
 */

public class MineEvaluationAimedMeLayoutView extends MineEvaluationListBasePageView {
    /**
     * initView runs from the base constructor, so these views are assigned before this class's
     * field initializers run; giving them an initializer would overwrite the inflated views.
     */
    private TextView tvJudgeScore;
    private RatingBar rbJudgeRatingbar;
    private PullListView plvMain;
    private PullLoadMoreItemBean requestItemBean;
    /**
     * Only one mode is acted on per response: first refresh, then a later refresh, then load-more.
     */
    private boolean isFirstRefrsh = true, isReFresh = true, isLoadMore = false;
    private ViewServingEvaluationPageInfoBean pageInfoBean;
    private Request<JSONObject> pageJsonRequest;
    private ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean> ls_comment_list;
    private ViewServingEvaluationActivity.MainListAdapter mainListAdapter;
    /**
     * Message 1 means data arrived, so the page is redrawn; message 2 means an error, so only the
     * pull indicators are stopped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    plvMain.refreshComplete();
                    plvMain.getMoreComplete();
                    initMainFace();
                    break;
                case 2:
                    plvMain.refreshComplete();
                    plvMain.getMoreComplete();
                    break;
            }
        }
    };

    public MineEvaluationAimedMeLayoutView(Activity context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.mine_evaluation_aimed_me_view, null);
        tvJudgeScore = (TextView) view.findViewById(R.id.tv_mine_evaluation_aimed_me_view_judge_score);
        rbJudgeRatingbar = (RatingBar) view.findViewById(R.id.rb_mine_evaluation_aimed_me_view_judge_ratingbar);
        plvMain = (PullListView) view.findViewById(R.id.plv_mine_evaluation_aimed_me_view_main);
        plvMain.performRefresh();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The whole page depends on this extra; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String str_comment_service_id = context.getIntent().getStringExtra("serving_opus_works_member_id");
        if (TextUtils.isEmpty(str_comment_service_id)) {
            CommonUtils.showMsg(context, "评价信息获取出现错误");
            context.finish();
        } else {
            requestItemBean = new PullLoadMoreItemBean();
            requestItemBean.i_service_id = Integer.parseInt(str_comment_service_id);
            getDataFromNet();
            initListener();
        }
    }

    /**
     * When offline or logged out, no request is sent; any page advance from load-more is undone
     * and the indicators are stopped, so the list does not stay in a loading state.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            cancelLoadMore();
            if (plvMain != null) {
                plvMain.refreshComplete();
                plvMain.getMoreComplete();
            }
        } else if (!BaseWebService.checkLogin()) {
            cancelLoadMore();
            if (plvMain != null) {
                plvMain.refreshComplete();
                plvMain.getMoreComplete();
            }
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        pageInfoBean = (ViewServingEvaluationPageInfoBean) object;
                        if (isFirstRefrsh && isReFresh) {
                            // On the first load the list reference is taken over directly, because
                            // the adapter is created afterwards with this same list.
                            ls_comment_list = pageInfoBean.ls_comment_list != null ? pageInfoBean.ls_comment_list
                                    : new ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean>();
                            isFirstRefrsh = false;
                            isReFresh = false;
                        } else if (isReFresh) {
                            // Later refreshes clear and refill the existing list rather than
                            // replacing it, so the adapter keeps seeing the same object when
                            // notifyDataSetChanged is called.
                            ls_comment_list.clear();
                            if (pageInfoBean.ls_comment_list != null)
                                ls_comment_list.addAll(pageInfoBean.ls_comment_list);
                            isReFresh = false;
                        } else if (isLoadMore) {
                            // An empty page on load-more means no further data, so the page
                            // counter is moved back; the next gesture then requests that page
                            // again instead of skipping ahead.
                            if (pageInfoBean.ls_comment_list != null && pageInfoBean.ls_comment_list.size() > 0)
                                ls_comment_list.addAll(pageInfoBean.ls_comment_list);
                            else
                                requestItemBean.back2LastPage();
                            isLoadMore = false;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String reason) {
                    cancelLoadMore();
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            // The request is kept so release can cancel it if it is still running.
            pageJsonRequest = EvaluteWebModel.get().getMineServingEvaluationListData(requestItemBean, requestHandler);
        }
    }

    /**
     * Undoes the getNextPage call made in onGetMore, but only while a load-more is pending.
     */
    private void cancelLoadMore() {
        if (isLoadMore) {
            requestItemBean.back2LastPage();
            isLoadMore = false;
        }
    }

    private void initMainFace() {
        // The cast makes the text show a decimal, for example an average of 4 is shown as "4.0".
        tvJudgeScore.setText(String.valueOf((double) pageInfoBean.i_avg));
        rbJudgeRatingbar.setRating(pageInfoBean.i_avg);
        // The adapter is built once with ls_comment_list; later responses only notify it, because
        // they change that same list in place.
        if (mainListAdapter == null) {
            mainListAdapter = new ViewServingEvaluationActivity.MainListAdapter(context, mImageLoader, mOptions, mReleaseBitmapUtils, ls_comment_list);
            plvMain.setAdapter(mainListAdapter);
        } else
            mainListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        plvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isReFresh = true;
                // The paging is reset before the request, so the refresh fetches from the start.
                requestItemBean.reset();
                getDataFromNet();
            }
        });
        plvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                isLoadMore = true;
                // The page is advanced before the request; cancelLoadMore or an empty response
                // rolls it back.
                requestItemBean.getNextPage();
                getDataFromNet();
            }
        });
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        super.release();
        // A request is cancelled only while it is still in flight.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled())
            pageJsonRequest.cancel();
    }
}
