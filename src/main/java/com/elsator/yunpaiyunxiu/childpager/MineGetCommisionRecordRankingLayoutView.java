/*
 * A tab page that loads a commission or team ranking from the server and lists it with rank, name
 * and value, or shows a no-data text when there are no rows. initData() and updateData() both call
 * getDataFromNet(), which checks the network and the login, cancels any unfinished earlier request
 * and then issues a new one. Its callback stores the rows in rankingItemBeanList and posts a
 * message to the handler. handleMessage() then calls initMainFace() on the handler's thread, which
 * creates or refreshes the adapter and switches between the list and the empty text. release()
 * drops pending messages and cancels a running request.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionRecordRankingItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.GetCommisionModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 摘要：战绩排行分页 View（1 佣金排行，2 团队排行）
 */
public class MineGetCommisionRecordRankingLayoutView extends MineEvaluationListBasePageView {
    /**
     * Set inside initView(), so no initializers here.
     */
    private ListView lvMain;
    private TextView tvNoData;

    /**
     * Created on the first redraw and attached to lvMain once; later redraws only notify it.
     */
    private MainListAdapter mainListAdapter;
    /**
     * Null until the first successful load; after that the same list object is kept and refilled.
     */
    private ArrayList<MineGetCommisionRecordRankingItemBean> rankingItemBeanList;
    /**
     * The last issued request, kept so a newer load or release() can cancel it while it is still
     * running.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * 1 ranks by commission, 2 by team size; for 2 the server's profit field carries the head
     * count. Set after super(), so initView() cannot read it.
     */
    private final int RANK_TYPE;

    /**
     * Message 1 redraws after a successful load; message 2 after an error, showing the old rows or
     * the empty text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                    initMainFace();
                    break;
            }
        }
    };

    /**
     * rank_type is passed unchanged to the server request and also decides the title and the value
     * format.
     */
    public MineGetCommisionRecordRankingLayoutView(Activity context, int rank_type) {
        super(context);
        this.RANK_TYPE = rank_type;
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_mine_get_commision_record_ranking_view, null);
        lvMain = (ListView) view.findViewById(R.id.lv_mine_get_commision_record_ranking_view);
        tvNoData = (TextView) view.findViewById(R.id.tv_mine_get_commision_record_ranking_view_no_data);
        return view;
    }

    @Override
    public String getPageTitle() {
        // Any value other than 1 gets the team title, so both 2 and an unexpected 0 show 团队排行.
        return RANK_TYPE == 1 ? "佣金排行" : "团队排行";
    }

    @Override
    public void initData() {
        super.initData();
        getDataFromNet();
    }

    @Override
    public void updateData() {
        // A refresh goes through the same path as the first load, including the network and login
        // checks.
        getDataFromNet();
    }

    private void getDataFromNet() {
        // In the first two branches no request is issued, so the list keeps what it already shows.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result sends no message, so the page is not redrawn and keeps its
                    // current rows.
                    if (object != null) {
                        // The cast relies on the model delivering an ArrayList of ranking item
                        // beans for this request.
                        ArrayList<MineGetCommisionRecordRankingItemBean> itemBeanList = (ArrayList<MineGetCommisionRecordRankingItemBean>) object;
                        // The adapter reads this list, so later loads refill it in place.
                        if (rankingItemBeanList != null) {
                            rankingItemBeanList.clear();
                            rankingItemBeanList.addAll(itemBeanList);
                        } else {
                            rankingItemBeanList = itemBeanList;
                        }
                        // The redraw is posted to the handler, so the views are touched on the
                        // handler's thread and not on whichever thread delivers the callback.
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String reason) {
                    // No rows change on error; message 2 only forces a redraw so that the empty
                    // text appears if nothing was ever loaded.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            // Cancels an earlier request that is still running, so its reply cannot arrive after
            // the new one and overwrite the rows.
            if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
                pageJsonRequest.cancel();
            }
            // Kept so that the next load or release() can cancel this request.
            pageJsonRequest = GetCommisionModel.get().getRankingListData(RANK_TYPE, requestHandler);
        }
    }

    private void initMainFace() {
        // Because the list is refilled in place, notifyDataSetChanged() is enough for the existing
        // adapter to pick up new rows.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvMain.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }
        // If the first load fails, the list is still null, hasData is false and only the empty
        // text is visible.
        boolean hasData = rankingItemBeanList != null && rankingItemBeanList.size() > 0;
        lvMain.setVisibility(hasData ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private class MainListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports 0 rows while no load has succeeded yet, so the list can be attached before
            // any data exists.
            return rankingItemBeanList != null ? rankingItemBeanList.size() : 0;
        }

        @Override
        public MineGetCommisionRecordRankingItemBean getItem(int position) {
            // The ListView asks only for positions below getCount(), so the list is not null here.
            return rankingItemBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainListViewHolder holder;
            // A recycled row already holds its holder in the tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mine_get_commision_ranking_item, null);
                holder = new MainListViewHolder();
                holder.tvRank = (TextView) convertView.findViewById(R.id.tv_item_mine_get_commision_ranking_rank);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_mine_get_commision_ranking_name);
                holder.tvValue = (TextView) convertView.findViewById(R.id.tv_item_mine_get_commision_ranking_value);
                convertView.setTag(holder);
            } else {
                holder = (MainListViewHolder) convertView.getTag();
            }
            MineGetCommisionRecordRankingItemBean itemBean = getItem(position);
            // The rank comes from the row's position, so the server's order is taken as the
            // ranking order: position 0 shows "1".
            holder.tvRank.setText(String.valueOf(position + 1));
            // Real name first, then the WeChat nickname, then the login name.
            String str_name = itemBean.str_member_real_name;
            if (TextUtils.isEmpty(str_name)) {
                // Example: an empty real name and a nickname of "abc" show "abc"; if both are
                // empty, the login name is shown even if it too is empty.
                str_name = !TextUtils.isEmpty(itemBean.str_nickname) ? itemBean.str_nickname : itemBean.str_member_name;
            }
            holder.tvName.setText(str_name);
            // For commission rows a yuan sign is prepended, so a profit of "12.50" shows "￥12.50";
            // for team rows the count is shown as it arrives.
            holder.tvValue.setText(RANK_TYPE == 1 ? "￥" + itemBean.str_profit : itemBean.str_profit);
            return convertView;
        }
    }

    private static class MainListViewHolder {
        private TextView tvRank;
        private TextView tvName;
        private TextView tvValue;
    }

    @Override
    public void release() {
        super.release();
        // Removing pending messages stops a reply that arrived just before release() from
        // redrawing the released page.
        handler.removeCallbacksAndMessages(null);
        // Only a request that is still running is cancelled; a finished or already cancelled one
        // is left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
    }
}
