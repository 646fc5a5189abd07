/*
 * Shows one tab of the user's cash coupons, filtered by the state passed to the constructor.
 * initData and updateData both call getDataFromNet, which checks the network and login state
 * before starting a request through MinePersonalCommonModel. The callback stores the results in
 * cashTicketItemBeanList and messages the Handler, which rebuilds the list or the empty-state text
 * through initMainFace. release cancels a request that is still running, and the adapter picks one
 * row layout for all rows from the fixed state.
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
import com.elsator.yunpaiyunxiu.bean.download.MineCashTicketItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 摘要： 现金券分页 View
 * @ClassName MineCashTicketLayoutView.java
 */
public class MineCashTicketLayoutView extends MineEvaluationListBasePageView {
    private ListView lvMain;
    private MainListAdapter mainListAdapter;
    private TextView tvNoData;

    private ArrayList<MineCashTicketItemBean> cashTicketItemBeanList;

    /**
     * Routes refreshes from the request callback through a Handler bound to the creating thread's
     * Looper. Code 2 re-shows whatever data is already held, so after an error the empty text
     * appears when nothing was loaded before.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: initMainFace(); break;
                case 2: initMainFace(); break;
            }
        }
    };

    private final int COUPONS_STATE; // 1：可使用；2：已使用；3：已过期

    /**
     * The state is fixed for each instance; it selects the request filter, the page title and the
     * row layout.
     */
    public MineCashTicketLayoutView(Activity context, int coupons_state) {
        super(context);
        this.COUPONS_STATE = coupons_state;
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_mine_cash_ticket_view, null);
        lvMain = view.findViewById(R.id.lv_mine_cash_ticket_view);
        tvNoData = view.findViewById(R.id.tv_mine_cash_ticket_no_data);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getDataFromNet();
    }

    private Request<JSONObject> pageJsonRequest;

    // 加载现金券 Data from net
    private void getDataFromNet() {
        // Without a network only a message is shown and the old data stays; without a login the
        // login screen opens and no request is made.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        ArrayList<MineCashTicketItemBean> itemBeanList = (ArrayList<MineCashTicketItemBean>) object;
                        // Refilling the existing list keeps the instance the adapter reads. A null
                        // result skips this block, so nothing changes and no refresh is sent.
                        if (cashTicketItemBeanList != null) {
                            cashTicketItemBeanList.clear();
                            cashTicketItemBeanList.addAll(itemBeanList);
                        } else {
                            cashTicketItemBeanList = itemBeanList;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            // The returned request is kept so that release can cancel it.
            pageJsonRequest = MinePersonalCommonModel.get().getMineCashTicketListData(COUPONS_STATE, requestHandler);
        }
    }

    // 加载列表数据
    private void initMainFace() {
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvMain.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }
        // A null list and an empty list both hide the ListView and show tvNoData instead.
        if (cashTicketItemBeanList != null && cashTicketItemBeanList.size() > 0) {
            lvMain.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            lvMain.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
        // With state 2 this reads 没有已使用的现金券. An unknown state has an empty title and gives 没有的现金券.
        String noDataString = "没有" + getPageTitle() + "的现金券";
        if (!TextUtils.isEmpty(noDataString)) {
            tvNoData.setText(noDataString);
        }
    }

    @Override
    public String getPageTitle() {
        String strData = "";
        // Any state other than 1, 2 or 3 returns the empty string.
        switch (COUPONS_STATE) {
            case 1:
                strData = "可使用";
                break;
            case 2:
                strData = "已使用";
                break;
            case 3:
                strData = "已过期";
        }
        return strData;
    }

    @Override
    public void updateData() {
        super.updateData();
        getDataFromNet();
    }

    @Override
    public void release() {
        super.release();
        // 释放网络请求资源
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
    }

    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cashTicketItemBeanList != null ? cashTicketItemBeanList.size() : 0;
        }

        @Override
        public MineCashTicketItemBean getItem(int position) {
            return cashTicketItemBeanList != null ? cashTicketItemBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineCashTicketItemBean itemBean = getItem(position);

            MainListViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (MainListViewHolder) convertView.getTag();
            } else {
                viewHolder = new MainListViewHolder();
                // Because COUPONS_STATE never changes, every recycled view already has the layout
                // and holder fields chosen here, so its tag is reused without checking its type.
                switch (COUPONS_STATE) {
                    case 1:
                        convertView = inflater.inflate(R.layout.layout_mine_cash_single_able_ticket_item_view, null);
                        viewHolder.tvPrice = convertView.findViewById(R.id.tv_mine_cash_single_able_ticket_item_price);
                        viewHolder.tvExpiryDate = convertView.findViewById(R.id.tv_mine_cash_single_able_ticket_item_expiry_date);
                        viewHolder.tvUseRules = convertView.findViewById(R.id.tv_mine_cash_single_able_ticket_item_use_rules);
                        break;
                    case 2:
                    case 3:
                        convertView = inflater.inflate(R.layout.layout_mine_cash_single_disable_ticket_item_view, null);
                        viewHolder.tvPrice = convertView.findViewById(R.id.tv_mine_cash_single_able_ticket_item_price);
                        viewHolder.tvCurState = convertView.findViewById(R.id.tv_mine_cash_single_able_ticket_cur_state);
                        // The state label is set only at inflation because it is the same for
                        // every row of this instance.
                        viewHolder.tvCurState.setText(getPageTitle());
                        break;
                }
                convertView.setTag(viewHolder);
            }
            viewHolder.tvPrice.setText(itemBean.i_voucher_price + "元");
            // tvExpiryDate and tvUseRules are looked up only for the usable layout, so they are
            // filled only in state 1.
            if (COUPONS_STATE == 1){
                viewHolder.tvExpiryDate.setText("有效期：" + itemBean.str_voucher_start_time + " 至 " + itemBean.str_voucher_end_time);
                viewHolder.tvUseRules.setText(itemBean.str_voucher_desc);
            }

            return convertView;
        }
    }
    // Main ViewHolder for 现金券
    private static class MainListViewHolder {
        private TextView tvPrice; // 金额
        private TextView tvExpiryDate; // 有效期
        private TextView tvUseRules;  // 使用规则
        private TextView tvCurState; // 当前优惠券状态
    }
}
