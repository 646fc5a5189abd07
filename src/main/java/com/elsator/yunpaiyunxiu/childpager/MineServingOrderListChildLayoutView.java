/*
 * Shows the serving orders for one order state as a list that can be pulled to refresh and
 * scrolled to load more. Refresh and get-more gestures, and updateData, each set a mode flag, move
 * the shared requestItemBean paging state and call getDataFromNet. That method checks the network
 * and the login, then asks OrderDetailModel for a page. The callback merges the page into
 * infoDetailList according to the flag and posts to handler, which builds or updates the adapter
 * and stops both indicators. The adapter reads infoDetailList directly, so after the first load
 * that list is changed in place; release cancels a request still in flight.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail.MineServingOrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingActivityServingOrderState;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of serving orders for one order state.
 */

public class MineServingOrderListChildLayoutView extends MineServingOrderListBasePageView {

    /**
     * The row click handler reads infoDetailList at position minus one, so the data rows are
     * treated as starting at list position 1.
     */
    private PullListView plvServingListMain;

    private OrderListAdapter orderListAdapter;
    private List<MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean> infoDetailList;

    /**
     * Holds the last request returned by OrderDetailModel, so that release can cancel it if it is
     * still running.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * isFirstRefrsh stays true until the first successful refresh. isLoadMore is cleared on
     * success, on error and on the login redirect, but isReFresh is cleared only after a
     * successful response.
     */
    private boolean isFirstRefrsh = true;
    private boolean isReFresh = true;
    private boolean isLoadMore = false;

    /**
     * Network callbacks report back through this handler. The default constructor binds it to the
     * looper of the thread that builds this view, so the adapter and indicator calls run there.
     * Message 1 means data changed and message 2 means the request failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initMainFace();
                    plvServingListMain.refreshComplete();
                    plvServingListMain.getMoreComplete();
                    break;
                case 2:
                    plvServingListMain.refreshComplete();
                    plvServingListMain.getMoreComplete();
                    break;
            }
        }
    };

    public MineServingOrderListChildLayoutView(Activity context, MineServingActivityServingOrderState serviceOrderState) {
        super(context, serviceOrderState);
    }

    @Override
    public View initView() {
        View contentView = inflater.inflate(R.layout.fragment_order_content_view, null);
        plvServingListMain = (PullListView) contentView.findViewById(R.id.plv_order_fragment_main);
        plvServingListMain.performRefresh();
        return contentView;
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void getDataFromNet() {

        // Both indicators are stopped on every early exit so the list does not stay in a loading
        // state. The null check covers calls made before initView has set the list.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            if (plvServingListMain != null) {
                plvServingListMain.refreshComplete();
                plvServingListMain.getMoreComplete();
            }
            return;
        }

        // Stops the indicators and steps back a pending load-more before going to login.
        if (!BaseWebService.checkLogin()) {
            if (isLoadMore) {
                requestItemBean.back2LastPage();
                isLoadMore = false;
            }
            if (plvServingListMain != null) {
                plvServingListMain.refreshComplete();
                plvServingListMain.getMoreComplete();
            }
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    MineServingOrderInfoItemBean pageItemBean = (MineServingOrderInfoItemBean) object;
                    // The first refresh takes the response list itself as infoDetailList, or an
                    // empty list when the response has none.
                    if (isFirstRefrsh && isReFresh) {
                        infoDetailList = pageItemBean.infoDetailList != null ? pageItemBean.infoDetailList
                                : new ArrayList<MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean>();
                        isFirstRefrsh = false;
                        isReFresh = false;
                    } else if (isReFresh) {
                        infoDetailList.clear();
                        if (pageItemBean.infoDetailList != null){
                            infoDetailList.addAll(pageItemBean.infoDetailList);
                        }
                        isReFresh = false;
                    } else if (isLoadMore) {
                        // An empty or missing page during load-more steps the paging back. For
                        // example, if page 3 comes back empty, the next get-more asks for page 3
                        // again instead of 4.
                        if (pageItemBean.infoDetailList != null && pageItemBean.infoDetailList.size() > 0){
                            infoDetailList.addAll(pageItemBean.infoDetailList);
                        }else{
                            requestItemBean.back2LastPage();
                        }
                        isLoadMore = false;
                    }
                    // Message 1 is sent whenever the result is non-null, even if neither flag was
                    // set. A null result sends no message.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(String reason) {
                // Only a load-more is rolled back on failure; a failed refresh leaves isReFresh
                // set, so the next successful response is treated as a refresh.
                if (isLoadMore) {
                    requestItemBean.back2LastPage();
                    isLoadMore = false;
                }
                handler.sendEmptyMessage(2);
                CommonUtils.showMsg(context, reason);
            }
        };

        // The request is kept only for cancellation. The result arrives through requestHandler.
        pageJsonRequest = OrderDetailModel.get().getMineServingOrderList(requestItemBean, requestHandler);
    }

    private void initMainFace() {
        // The adapter and all three listeners are created on the first message 1 only. Gestures
        // and row clicks therefore have no handlers until one successful response has arrived.
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter();
            plvServingListMain.setAdapter(orderListAdapter);
            initListener();
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        plvServingListMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets requestItemBean before fetching, so the response replaces the
                // list from the first page.
                isReFresh = true;
                requestItemBean.reset();
                getDataFromNet();
            }
        });

        plvServingListMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Paging advances before the request. If the request fails or returns nothing,
                // back2LastPage undoes this step.
                isLoadMore = true;
                requestItemBean.getNextPage();
                getDataFromNet();
            }
        });

        plvServingListMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping list position 1 opens infoDetailList entry 0.
                MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean itemBean = infoDetailList.get(position - 1);
                Intent intent = new Intent(context, MineServingOrderDetailActivity.class);
                intent.putExtra("order_id_serving", String.valueOf(itemBean.i_order_id_serving));
                // Both extras are sent as strings, including the numeric order id.
                intent.putExtra("order_serving_state", String.valueOf(itemBean.order_state.str_value));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void updateData() {
        // updateData does not reset requestItemBean, so it fetches with the current paging state
        // and replaces the list with that page.
        this.isReFresh = true;
        getDataFromNet();
    }

    @Override
    public void release() {
        super.release();
        // Cancel is called only for a request that is neither finished nor already canceled.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static final class ViewHolder {

        private TextView tvOrderId;
        private TextView tvOrderType;
        private TextView tvOrderPrice;
        private TextView tvShootTimeKey;
        private TextView tvShootTime;
        private TextView tvPackageDayKey;
        private TextView tvPackageDay;
        private TextView tvServingQuarters;
        private TextView tvIsMainResponsibility;

        private LinearLayout llShootProduct;
        private TextView tvShootProduct;

        private TextView tvShootAddressKey;
        private TextView tvShootAddress;

        private TextView tvConifrmBtn;
    }

    private class OrderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Before the first successful response infoDetailList is null, and the list shows no
            // rows.
            return infoDetailList != null ? infoDetailList.size() : 0;
        }

        @Override
        public MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean getItem(int position) {
            return infoDetailList != null ? infoDetailList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean itemBean = getItem(position);
            // A recycled row is reused only through its tag, which is set when the row is first
            // inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_mine_serving_order_item, null);
                viewHolder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_order_id);
                viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_order_type);
                viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_order_price);
                viewHolder.tvShootTimeKey = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_shoot_time_key);
                viewHolder.tvShootTime = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_shoot_time);
                viewHolder.tvPackageDayKey = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_package_day_key);
                viewHolder.tvPackageDay = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_package_day);
                viewHolder.tvServingQuarters = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_serving_quarters);
                viewHolder.tvIsMainResponsibility = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_is_main_responsibility);

                viewHolder.llShootProduct = (LinearLayout) convertView.findViewById(R.id.ll_mine_serving_order_list_item_shoot_product);
                viewHolder.tvShootProduct = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_shoot_product);

                viewHolder.tvShootAddressKey = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_shoot_address_key);
                viewHolder.tvShootAddress = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_list_item_shoot_address);

                viewHolder.tvConifrmBtn = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_confirm_button);

                convertView.setTag(viewHolder);
            }

            // Each field below is set on every call, through both branches of each condition, so a
            // recycled row keeps nothing from the order it showed before.
            viewHolder.tvConifrmBtn.setText(itemBean.order_state.str_action);

            viewHolder.tvOrderId.setText(String.valueOf(itemBean.l_order_sn_serving));
            viewHolder.tvOrderType.setText(itemBean.str_service_type_name + " - " + itemBean.str_service_name);
            viewHolder.tvServingQuarters.setText(itemBean.str_serving_class_name);
            // The main-responsibility marker is shown only when i_serving_responsible is exactly
            // 1.
            if (itemBean.i_serving_responsible == 1) {
                viewHolder.tvIsMainResponsibility.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvIsMainResponsibility.setVisibility(View.GONE);
            }

            viewHolder.tvOrderPrice.setText(itemBean.str_order_amount_serving_show);
            viewHolder.tvShootTime.setText(itemBean.str_shooting_start_time);

            // An empty product name clears the text, so a reused row does not keep the previous
            // order's product.
            if(!TextUtils.isEmpty(itemBean.str_service_commodity_name)){
                viewHolder.tvShootProduct.setText(itemBean.str_service_commodity_name);
            } else {
                viewHolder.tvShootProduct.setText("");
            }

            // A positive commodity id switches to product-style labels. For example,
            // i_package_days 3 shows "3 款" with the product row visible; otherwise it shows "3 天"
            // with the product row invisible but still taking up its space.
            if (itemBean.i_service_commodity_id > 0) {
                viewHolder.tvShootTimeKey.setText("交片时间：");
                viewHolder.tvPackageDayKey.setText("拍摄款数：");
                viewHolder.tvPackageDay.setText(itemBean.i_package_days + " 款");
                viewHolder.llShootProduct.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvShootTimeKey.setText("拍摄时间：");
                viewHolder.tvPackageDayKey.setText("拍摄天数：");
                viewHolder.tvPackageDay.setText(itemBean.i_package_days + " 天");
                viewHolder.llShootProduct.setVisibility(View.INVISIBLE);
            }

            // When samples are sent by post, a fixed message replaces the address. Otherwise
            // str_order_address is shown under the address label.
            if (itemBean.i_send_by_post > 0) {
                viewHolder.tvShootAddressKey.setText("邮寄样品：");
                viewHolder.tvShootAddress.setText("需求方愿意邮寄样品给您拍摄");
            } else {
                viewHolder.tvShootAddressKey.setText("拍摄地址：");
                viewHolder.tvShootAddress.setText(itemBean.str_order_address);
            }

            return convertView;
        }
    }

}
