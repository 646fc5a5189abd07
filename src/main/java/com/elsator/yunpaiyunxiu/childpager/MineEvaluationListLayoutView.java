/*
 * Page with two server-backed lists of the user's evaluations, toggled by a radio group: orders
 * still waiting for an evaluation, and evaluations already given. Each list is a ListPart that
 * owns its paging bean, its running request, its pull-to-refresh and load-more handling and a
 * loaded flag. The subclasses supply the request, the order id of a row and how rows reach their
 * adapter. initView finds the views, initData creates both parts and loads them, updateData
 * reloads after an evaluation is submitted, and release cancels the requests. One shared
 * empty-text view reflects only whichever list is visible.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.ViewServingEvaluationActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationHasEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationUnEvaluatedItemBean;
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
 * 我的评价：待评价的订单（comment_state 0）和我已给出的评价（comment_state 1）
 */
public class MineEvaluationListLayoutView extends MineEvaluationListBasePageView {
    /**
     * Fields set inside initView() keep no initializer: initView() runs from the superclass
     * constructor, and an initializer here would run afterwards and overwrite them.
     */
    private RadioGroup rgTop;
    private PullListView plvUnEvaluated;
    private PullListView plvHasEvaluated;
    private TextView tvNoData;

    /**
     * Created in initData and null before it, which is why updateNoDataView, updateData and
     * release all guard against that state.
     */
    private UnEvaluatedListPart unEvaluatedPart;
    private HasEvaluatedListPart hasEvaluatedPart;

    public MineEvaluationListLayoutView(Activity context) {
        super(context);
    }

    @Override
    public String getPageTitle() {
        return "我的评价";
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_mine_evaluation_list_view, null);
        rgTop = (RadioGroup) view.findViewById(R.id.rg_mine_evaluation_list_top);
        plvUnEvaluated = (PullListView) view.findViewById(R.id.plv_mine_evaluation_list_un_evaluated);
        plvHasEvaluated = (PullListView) view.findViewById(R.id.plv_mine_evaluation_list_has_evaluated);
        tvNoData = (TextView) view.findViewById(R.id.tv_mine_evaluation_list_no_data);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The part constructors attach the refresh, item-click and load-more listeners to their
        // lists, so these two lines must run before loadAll.
        unEvaluatedPart = new UnEvaluatedListPart();
        hasEvaluatedPart = new HasEvaluatedListPart();
        rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than the un-evaluated button shows the has-evaluated list.
                boolean showUnEvaluated = checkedId == R.id.rb_mine_evaluation_list_un_evaluated;
                plvUnEvaluated.setVisibility(showUnEvaluated ? View.VISIBLE : View.GONE);
                plvHasEvaluated.setVisibility(showUnEvaluated ? View.GONE : View.VISIBLE);
                updateNoDataView();
            }
        });
        loadAll();
    }

    /**
     * 数据更新：评价提交后，订单从待评价移到已评价
     */
    @Override
    public void updateData() {
        // Before initData the parts do not exist, and loadAll would dereference them.
        if (isInited()) {
            loadAll();
        }
    }

    private void loadAll() {
        // Checked once here so that both lists together open the login screen only once.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            // Goes to login without loading either list.
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Both parts restart from their first page, and each part repeats the network and
            // login checks in getDataFromNet.
            unEvaluatedPart.refresh();
            hasEvaluatedPart.refresh();
        }
    }

    /**
     * The empty text is shown for the visible list only.
     */
    private void updateNoDataView() {
        if (unEvaluatedPart == null || hasEvaluatedPart == null) {
            return;
        }
        // The part whose list is currently visible decides the empty text.
        ListPart<?> visiblePart = plvUnEvaluated.getVisibility() == View.VISIBLE ? unEvaluatedPart : hasEvaluatedPart;
        // isLoaded stays false until the first successful reply, so the empty text stays hidden
        // while loading. A loaded empty list shows it.
        tvNoData.setVisibility(visiblePart.isLoaded && visiblePart.itemList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void redirect2DemandEvaluteServing(int order_id_demand) {
        Intent intent = new Intent(context, DemandEvaluteServingActivity.class);
        // The order id is passed as a String extra.
        intent.putExtra("order_id_demand", String.valueOf(order_id_demand));
        context.startActivity(intent);
    }

    /**
     * One of the two lists: its own paging state, request and pull indicators.
     */
    private abstract class ListPart<T> {
        /**
         * plvMain is the list this part drives, requestItemBean its paging parameters, isLoadMore
         * marks that the running request is for a next page, and isLoaded turns true after the
         * first reply.
         */
        final PullListView plvMain;
        final PullLoadMoreItemBean requestItemBean;
        final ArrayList<T> itemList = new ArrayList<>();
        boolean isLoadMore = false;
        boolean isLoaded = false;
        Request<JSONObject> pageJsonRequest;

        /**
         * Wires the list's pull-to-refresh, row clicks and load-more to this part.
         */
        ListPart(PullListView plvMain, int comment_state) {
            this.plvMain = plvMain;
            // commentb.html takes the comment state in i_service_id.
            requestItemBean = new PullLoadMoreItemBean();
            requestItemBean.i_service_id = comment_state;
            plvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            plvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // PullListView has one header row, so list position 1 is the first order.
                    int index = position - 1;
                    // The range check skips header and footer rows, whose positions fall outside
                    // the items.
                    if (index >= 0 && index < itemList.size()) {
                        redirect2DemandEvaluteServing(orderIdOf(itemList.get(index)));
                    }
                }
            });
            plvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    // The page is stepped forward before the request. cancelLoadMore or an empty
                    // reply steps it back, so the same page is asked for again on the next
                    // attempt.
                    isLoadMore = true;
                    requestItemBean.getNextPage();
                    getDataFromNet();
                }
            });
        }

        void refresh() {
            // Clearing isLoadMore makes the reply replace the list instead of extending it. reset
            // returns the paging to its start.
            isLoadMore = false;
            requestItemBean.reset();
            getDataFromNet();
        }

        void getDataFromNet() {
            // Both failure branches undo a pending page step and stop the indicators before
            // leaving, so the list never stays in a loading state.
            if (!CommonUtils.checkNetState(context)) {
                CommonUtils.showMsg(context, "网络未连接，请核对后重试");
                cancelLoadMore();
                loadComplete();
            } else if (!BaseWebService.checkLogin()) {
                cancelLoadMore();
                loadComplete();
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                // An earlier unfinished request, for example a load-more still running when a
                // refresh starts, is cancelled before the new one is sent.
                if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
                    pageJsonRequest.cancel();
                }
                pageJsonRequest = sendRequest(requestItemBean, new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(final Object object) {
                        // Replies are applied through runOnUiThread, because onLoaded and
                        // loadComplete touch views and adapters.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoaded((ArrayList<T>) object);
                            }
                        });
                    }

                    @Override
                    public void onError(final String reason) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoadMore();
                                loadComplete();
                                CommonUtils.showMsg(context, reason);
                            }
                        });
                    }
                });
            }
        }

        void cancelLoadMore() {
            // Only a load-more has a page step to undo. A refresh was already reset to the first
            // page.
            if (isLoadMore) {
                requestItemBean.back2LastPage();
                isLoadMore = false;
            }
        }

        void onLoaded(ArrayList<T> list) {
            if (isLoadMore) {
                // An empty page steps back, so the next "more" asks for the same page again.
                if (list != null && list.size() > 0) {
                    itemList.addAll(list);
                } else {
                    requestItemBean.back2LastPage();
                }
                isLoadMore = false;
            } else {
                // A refresh replaces everything. A null reply leaves the list empty rather than
                // keeping old rows.
                itemList.clear();
                if (list != null) {
                    itemList.addAll(list);
                }
            }
            isLoaded = true;
            // The adapter is updated before the indicators stop and before the empty text is
            // recalculated from the new itemList.
            onListChanged();
            loadComplete();
            updateNoDataView();
        }

        void loadComplete() {
            // Both indicators are stopped, because the code does not track which of them started
            // the request.
            plvMain.refreshComplete();
            plvMain.getMoreComplete();
        }

        void release() {
            // Only the request is cancelled; the loaded rows and the adapter remain.
            if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
                pageJsonRequest.cancel();
            }
        }

        /** The demand order a row stands for. */
        abstract int orderIdOf(T item);

        abstract Request<JSONObject> sendRequest(PullLoadMoreItemBean requestItemBean, RequestCallBackHandler handler);

        abstract void onListChanged();
    }

    /**
     * 待评价的订单
     */
    private class UnEvaluatedListPart extends ListPart<MineEvaluationUnEvaluatedItemBean> {
        private UnEvaluatedListAdapter listAdapter;

        UnEvaluatedListPart() {
            // Comment state 0 selects the orders still waiting for an evaluation.
            super(plvUnEvaluated, 0);
        }

        @Override
        int orderIdOf(MineEvaluationUnEvaluatedItemBean item) {
            return item.i_order_id_demand;
        }

        @Override
        Request<JSONObject> sendRequest(PullLoadMoreItemBean requestItemBean, RequestCallBackHandler handler) {
            return EvaluteWebModel.get().getMineOrderEvaluationUnEvaluatedListData(requestItemBean, handler);
        }

        @Override
        void onListChanged() {
            // The adapter is created on the first reply, so the list has no adapter until then;
            // later replies only notify it.
            if (listAdapter == null) {
                listAdapter = new UnEvaluatedListAdapter();
                plvMain.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }

        private class UnEvaluatedListAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public MineEvaluationUnEvaluatedItemBean getItem(int position) {
                return itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                UnEvaluatedViewHolder holder;
                // A recycled row reuses its holder; a new row is inflated and its views are looked
                // up once.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mine_evaluation_list_un_evaluated, null);
                    holder = new UnEvaluatedViewHolder();
                    holder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.iv_item_mine_evaluation_list_un_evaluated_head_icon);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_mine_evaluation_list_un_evaluated_name);
                    holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_item_mine_evaluation_list_un_evaluated_service_name);
                    holder.tvServingClassName = (TextView) convertView.findViewById(R.id.tv_item_mine_evaluation_list_un_evaluated_serving_class_name);
                    holder.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_item_mine_evaluation_list_un_evaluated_evaluate);
                    convertView.setTag(holder);
                } else {
                    holder = (UnEvaluatedViewHolder) convertView.getTag();
                }
                final MineEvaluationUnEvaluatedItemBean itemBean = getItem(position);
                // The image loader, its options and the bitmap helper come from the base page.
                mImageLoader.displayImage(itemBean.str_member_avatar, holder.ivHeadIcon, mOptions, mReleaseBitmapUtils);
                // Shows the serving member's real name when it is non-empty, otherwise the member
                // name.
                holder.tvName.setText(TextUtils.isEmpty(itemBean.str_member_serving_realname)
                        ? itemBean.str_member_name : itemBean.str_member_serving_realname);
                holder.tvServiceName.setText(itemBean.str_service_name);
                holder.tvServingClassName.setText(itemBean.str_serving_class_name);
                // The listener is set again on every bind, so a recycled row opens the order of
                // the item now shown. The button leads to the same screen as a row click.
                holder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirect2DemandEvaluteServing(itemBean.i_order_id_demand);
                    }
                });
                return convertView;
            }
        }
    }

    private static class UnEvaluatedViewHolder {
        private ImageView ivHeadIcon;
        private TextView tvName;
        private TextView tvServiceName;
        private TextView tvServingClassName;
        private TextView tvEvaluate;
    }

    /**
     * 我已给出的评价，用评价列表的通用条目显示
     */
    private class HasEvaluatedListPart extends ListPart<MineEvaluationHasEvaluatedItemBean> {
        /**
         * The rows the shared comment adapter reads, rebuilt from itemList on every change.
         */
        private final ArrayList<ViewServingEvaluationPageInfoBean.CommentServingInfoBean> ls_comment_list = new ArrayList<>();
        /**
         * The comment list adapter from the serving evaluation screen, reused so that given
         * evaluations look like its rows.
         */
        private ViewServingEvaluationActivity.MainListAdapter listAdapter;

        HasEvaluatedListPart() {
            // Comment state 1 selects evaluations already given.
            super(plvHasEvaluated, 1);
        }

        @Override
        int orderIdOf(MineEvaluationHasEvaluatedItemBean item) {
            // The evaluation screen shows a given comment read-only.
            return item.i_order_id_demand;
        }

        @Override
        Request<JSONObject> sendRequest(PullLoadMoreItemBean requestItemBean, RequestCallBackHandler handler) {
            return EvaluteWebModel.get().getMineOrderEvaluationHasEvaluatedListData(requestItemBean, handler);
        }

        @Override
        void onListChanged() {
            // The rows are rebuilt from itemList on every change, one comment bean per item, with
            // the fields copied across one by one.
            ls_comment_list.clear();
            for (MineEvaluationHasEvaluatedItemBean itemBean : itemList) {
                ViewServingEvaluationPageInfoBean.CommentServingInfoBean commentBean = new ViewServingEvaluationPageInfoBean.CommentServingInfoBean();
                commentBean.i_comment_id = itemBean.i_comment_id;
                commentBean.i_comment_member_id = itemBean.i_comment_member_id;
                // The row names the person who was evaluated.
                commentBean.str_member_real_name = TextUtils.isEmpty(itemBean.str_member_serving_realname)
                        ? itemBean.str_member_name : itemBean.str_member_serving_realname;
                commentBean.str_member_name = itemBean.str_member_name;
                commentBean.str_member_avatar = itemBean.str_member_avatar;
                commentBean.i_comment_score = itemBean.i_comment_score;
                commentBean.str_comment_content = itemBean.str_comment_content;
                commentBean.str_comment_picture = itemBean.str_comment_picture;
                commentBean.str_comment_time = itemBean.str_comment_time;
                commentBean.i_comment_service_id = itemBean.i_comment_service_id;
                commentBean.str_comment_type_id = itemBean.str_comment_type_id;
                commentBean.i_comment_order = itemBean.i_comment_order;
                commentBean.ls_picture_show = itemBean.ls_picture_show;
                ls_comment_list.add(commentBean);
            }
            // ls_comment_list is refilled in place instead of being replaced; it is the same
            // object that is passed to the adapter's constructor.
            if (listAdapter == null) {
                listAdapter = new ViewServingEvaluationActivity.MainListAdapter(context, mImageLoader, mOptions, mReleaseBitmapUtils, ls_comment_list);
                plvMain.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        // The null checks cover a release that happens before initData created the parts.
        super.release();
        if (unEvaluatedPart != null) {
            unEvaluatedPart.release();
        }
        if (hasEvaluatedPart != null) {
            hasEvaluatedPart.release();
        }
    }
}
