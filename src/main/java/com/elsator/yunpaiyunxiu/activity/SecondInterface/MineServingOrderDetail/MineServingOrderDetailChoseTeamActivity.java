/*
 * Lets the user pick team members for a serving order and submit the choice. The order id comes
 * from the launching intent, and the team data loads asynchronously. On success, one pager page is
 * built per team item, and each page reports picks and un-picks through a shared listener into
 * ls_selected_servinger. That list drives the selected-member list below the pager, the counters
 * and the submit button's visibility. Submitting joins the picks into a "pageOrderId_memberId|..."
 * string, and a confirmation dialog then opens the view-team screen, broadcasts an update and
 * closes this screen.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean;
import com.elsator.yunpaiyunxiu.childpager.MineServingOrderDetailChoseTeamLayoutView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedHeightViewPager;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MineServingOrderDetailChoseTeamActivity extends BaseActivity {
    /**
     * Order id read from the "order_id_serving" intent extra; it is sent with both the load and
     * the submit request and passed on to the view-team screen.
     */
    private String str_order_id_serving;
    /**
     * One entry per team page, taken from the load callback; its size is both the page count and
     * the number of picks needed before submitting.
     */
    private List<MineServingOrderDetailTeamItemBean> itemBeanList;
    /**
     * Holds whichever request was started last (load or submit), so onDestroy can cancel it if it
     * is still running.
     */
    private Request<JSONObject> pageJsonRequest;
    private List<MineServingOrderDetailChoseTeamLayoutView> childPageList;
    /**
     * True only while the number of picks equals the number of team items; onClick submits only
     * when it is set.
     */
    private boolean isEnough = false;
    private MineServingOrderDetailChoseTeamLayoutView.OnSelectedChangedListener onSelectedChangedListener;
    /**
     * Picks in the order they were made, shared by the page listener, the cancel buttons, the list
     * adapter, checkIsEnough and generateSelectedInfo; it is null until the team data has loaded.
     */
    private LinkedList<MineServingOrderDetailTeamItemBean.OrderServingerBean> ls_selected_servinger;
    private MainListAdapter mainListAdapter;
    /**
     * Built on first use and then reused, so the message passed on the first call is the one shown
     * every time.
     */
    private AlertDialog.Builder submitChosedTeamSuccessDialog;

    //region 声明控件
    private ModifiedListView lvMain;
    private LinearLayout llHasSelect;
    private TextView tvHasSelect;
    private TextView tvNeedSelect;
    private TextView tvEnsureEmploy;
    private TextView tvNeedSum;
    private TabPageIndicator tpiMain;
    private ModifiedHeightViewPager vpMain;
    //endregion

    @Override
    public View initView() {

        View view = inflater.inflate(R.layout.activity_mine_serving_order_detail_chose_team, null);

        //region 初始化控件
        lvMain = (ModifiedListView) view.findViewById(R.id.lv_mine_serving_order_detail_chose_team_main);
        llHasSelect = (LinearLayout) view.findViewById(R.id.ll_mine_serving_order_detail_chose_team_has_select);
        tvHasSelect = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_chose_team_has_select);
        tvNeedSelect = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_chose_team_need_select);
        tvEnsureEmploy = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_chose_team_ensure_employ);
        tvNeedSum = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_chose_team_need_sum);
        tpiMain = (TabPageIndicator) view.findViewById(R.id.tpi_mine_serving_order_detail_chose_team_main);
        vpMain = (ModifiedHeightViewPager) view.findViewById(R.id.vp_mine_serving_order_detail_chose_team_main);
        //endregion

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "选择团队成员页面";

        setTitle("选择团队成员");

        // An empty or missing id closes the screen at once, before any request is made or any
        // listener is set up.
        str_order_id_serving = getIntent().getStringExtra("order_id_serving");

        if (TextUtils.isEmpty(str_order_id_serving)) {
            CommonUtils.showMsg(context, "订单发生错误，数据获取失败");

            context.finish();
            return;
        }

        // The load is asynchronous, so initListener runs before the data arrives; the listener
        // field must be set before initChildPages hands it to each page.
        getDataFromNet();

        initListener();
    }

    /**
     * Without a network this only shows a message, and without a login it opens the login screen;
     * in neither case does it retry or close this screen.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

                @Override
                public void onSuccess(Object object) {
                    // Only a non-null result is stored and triggers building the UI; the cast
                    // assumes the model hands back a list of team item beans.
                    if (object != null) {
                        MineServingOrderDetailChoseTeamActivity.this.itemBeanList = (List<MineServingOrderDetailTeamItemBean>) object;

                        // The callback may arrive off the main thread, so hiding the dialog and
                        // touching views are posted to the UI thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();

                                initMainFace();
                            }
                        });
                    }
                }

                @Override
                public void onError(final String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            CommonUtils.showMsg(context, reason);
                        }
                    });
                }
            };

            // The returned request is kept so it can be cancelled in onDestroy.
            pageJsonRequest = OrderDetailModel.get().choseTeamForMineServingOrderByOrderId(str_order_id_serving, requestHandler);
        }
    }

    private void initListener() {
        onSelectedChangedListener = new MineServingOrderDetailChoseTeamLayoutView.OnSelectedChangedListener() {
            @Override
            public void ensureSelect(MineServingOrderDetailTeamItemBean.OrderServingerBean curOrderGrabBean) {
                // The contains check keeps a member from being added twice if a page reports the
                // same pick again; the list and the counters are refreshed only when the set
                // really changes.
                if (!ls_selected_servinger.contains(curOrderGrabBean)) {
                    ls_selected_servinger.add(curOrderGrabBean);

                    mainListAdapter.notifyDataSetChanged();

                    checkIsEnough();
                }
            }

            @Override
            public void cancleSelect(MineServingOrderDetailTeamItemBean.OrderServingerBean curOrderGrabBean) {
                // Removing only what is present lets this be called after CancleOnClickListener
                // has already removed the member without changing anything.
                if (ls_selected_servinger.contains(curOrderGrabBean)) {
                    ls_selected_servinger.remove(curOrderGrabBean);

                    mainListAdapter.notifyDataSetChanged();

                    checkIsEnough();
                }
            }
        };

        tvEnsureEmploy.setOnClickListener(this);
    }

    /**
     * The selection list is created here, after the data arrives, which is why other code
     * null-checks it.
     */
    private void initMainFace() {
        ls_selected_servinger = new LinkedList<>();

        mainListAdapter = new MainListAdapter();
        lvMain.setAdapter(mainListAdapter);

        initViewPager();

        // Both labels show the page count, which is the number of picks needed; for example, 3
        // team items show "3" and "3", and the has-selected label starts at "0".
        String str_count = String.valueOf(itemBeanList.size());
        tvNeedSelect.setText(str_count);
        tvNeedSum.setText(str_count);
        tvHasSelect.setText(String.valueOf(ls_selected_servinger.size()));
    }

    private void initViewPager() {
        initChildPages();

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter();
        vpMain.setAdapter(mainPagerAdapter);

        tpiMain.setViewPager(vpMain);
        tpiMain.setVisibility(View.VISIBLE);
    }

    private void initChildPages() {
        // With an empty or null list, childPageList stays null, and the pager adapter reports zero
        // pages.
        if (itemBeanList != null && itemBeanList.size() > 0) {
            int count = itemBeanList.size();

            childPageList = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                // The index i is given to each page; picks later carry it as i_cur_page_index,
                // which is used to find their page again in childPageList.
                MineServingOrderDetailChoseTeamLayoutView pageView = new MineServingOrderDetailChoseTeamLayoutView(context, itemBeanList.get(i), i);
                pageView.setOnSelectedChangedListener(onSelectedChangedListener);

                childPageList.add(pageView);
            }
        }
    }

    /**
     * Three outcomes: no picks hides the counter row and the submit button; some but not all picks
     * show the count and hide the button; as many picks as pages shows both. For example, with 3
     * pages, 2 picks shows "2" without the button, and a third pick shows the button.
     */
    private void checkIsEnough() {
        if (ls_selected_servinger != null && ls_selected_servinger.size() > 0) {
            int count = ls_selected_servinger.size();

            if (count == itemBeanList.size()) {
                isEnough = true;

                tvHasSelect.setText(String.valueOf(ls_selected_servinger.size()));
                llHasSelect.setVisibility(View.VISIBLE);

                tvEnsureEmploy.setVisibility(View.VISIBLE);
            } else {
                isEnough = false;

                tvHasSelect.setText(String.valueOf(ls_selected_servinger.size()));
                llHasSelect.setVisibility(View.VISIBLE);

                tvEnsureEmploy.setVisibility(View.GONE);
            }
        } else {
            isEnough = false;

            tvHasSelect.setText("0");
            llHasSelect.setVisibility(View.GONE);

            tvEnsureEmploy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_mine_serving_order_detail_chose_team_ensure_employ:
                // The button is hidden unless the selection is complete, but the flag is checked
                // again so a click can never submit a partial team.
                if (isEnough) {
                    submitChosedTeamForMineServingOrder();
                }
                break;
        }
    }

    private void submitChosedTeamForMineServingOrder() {
        // The selection string is built before the network and login checks, so it is computed
        // even when the submit goes no further.
        String selectedInfo = generateSelectedInfo();

        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

                @Override
                public void onSuccess(Object object) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            // The success dialog, not this callback, closes the screen, so the
                            // user must confirm first.
                            showSubmitChosedTeamSuccessDialog("数据提交成功");
                        }
                    });
                }

                @Override
                public void onError(final String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            CommonUtils.showMsg(context, reason);
                        }
                    });
                }
            };

            pageJsonRequest = OrderDetailModel.get().submitChosedTeamForMineServingOrder(str_order_id_serving, selectedInfo, requestHandler);
        }
    }

    private void showSubmitChosedTeamSuccessDialog(String msg) {
        if (submitChosedTeamSuccessDialog == null) {
            submitChosedTeamSuccessDialog = new AlertDialog.Builder(context);
            submitChosedTeamSuccessDialog.setMessage(msg);
            // Not cancelable, so the only way out is the button, which always navigates on and
            // finishes this screen.
            submitChosedTeamSuccessDialog.setCancelable(false);

            submitChosedTeamSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, MineServingOrderDetailViewTeamActivity.class);
                    intent.putExtra("order_id_serving", str_order_id_serving);
                    context.startActivity(intent);

                    // Other screens are told that the order changed through this action string,
                    // before this screen finishes.
                    context.sendBroadcast(new Intent("mine_serving_order_detail_update_info"));
                    context.finish();
                }
            });
        }

        submitChosedTeamSuccessDialog.show();
    }

    /**
     * Requires isEnough: it loops over the page count but reads picks by index, so the two sizes
     * must be equal. Entries follow pick order, not page order. For example, picks of member 7 on
     * a page with order id 12 and then member 9 on a page with order id 15 give "12_7|15_9".
     */
    private String generateSelectedInfo() {
        StringBuilder strBuilder = new StringBuilder("");

        int count = itemBeanList.size();

        for (int i = 0; i < count; i++) {
            MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean = ls_selected_servinger.get(i);

            // The order id comes from the page a member was picked on, not from the member bean,
            // so each member is paired with its own page's order.
            MineServingOrderDetailChoseTeamLayoutView pageLayoutView = childPageList.get(orderGrabBean.i_cur_page_index);
            int order_id_serving = pageLayoutView.getPageListInfoBean().i_order_id_serving;
            int member_id = orderGrabBean.i_member_id;

            // The "|" separator goes between entries only, so there is none at the end.
            if (i == count - 1) {
                strBuilder.append(order_id_serving + "_" + member_id);
            } else {
                strBuilder.append(order_id_serving + "_" + member_id + "|");
            }
        }

        return strBuilder.toString();
    }

    /**
     * Serves the prebuilt page views and initializes each lazily the first time it is shown.
     */
    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The page objects live in childPageList for the screen's whole life; only their root
            // views are attached and detached.
            MineServingOrderDetailChoseTeamLayoutView pageView = childPageList.get(position);

            if (!pageView.isInited()) {
                pageView.initData();
            }

            // The root view is both attached and returned as the key, which is why
            // isViewFromObject can compare identity.
            container.addView(pageView.getRootView());

            return pageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view, and the page keeps its state, so showing it again skips
            // initData because isInited is then true.
            container.removeView((View)object);
        }

        @Override
        public String getPageTitle(int position) {
            // Tab labels for the TabPageIndicator come from each page.
            MineServingOrderDetailChoseTeamLayoutView pageView = childPageList.get(position);

            return pageView.getPageTitle();
        }
    }

    /**
     * Lists the picked members with their avatar, name, contact, grade and work experience, each
     * with a button to drop them.
     */
    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ls_selected_servinger != null ? ls_selected_servinger.size() : 0;
        }

        @Override
        public MineServingOrderDetailTeamItemBean.OrderServingerBean getItem(int position) {
            return ls_selected_servinger != null ? ls_selected_servinger.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean = getItem(position);
            OrderGrabViewHolder viewHolder;

            // Recycled rows reuse the holder stored in the tag, so the views are looked up and the
            // button is relabeled only once per row view.
            if (convertView != null) {
                viewHolder = (OrderGrabViewHolder) convertView.getTag();
            } else {
                viewHolder = new OrderGrabViewHolder();

                convertView = inflater.inflate(R.layout.layout_mine_serving_order_detail_has_select_candidate_item, null);

                viewHolder.rlEmployInfo = (RelativeLayout) convertView.findViewById(R.id.rl_activity_mine_serving_order_detail_has_select_employ_info);
                viewHolder.rlEmployInfo.setVisibility(View.VISIBLE);

                viewHolder.ivEmployPic = (CircleImageView) convertView.findViewById(R.id.iv_activity_mine_serving_order_detail_has_select_employ_pic);
                viewHolder.tvEmployName = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_name);
                viewHolder.tvEmployContact = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_contact);
                viewHolder.tvEmployWorkQuarters = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_quarters);
                viewHolder.tvEmployWorkYears = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_years);

                viewHolder.tvEmployCommunicateButton = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button);
                // The shared item layout's button is relabeled here to act as a cancel button.
                viewHolder.tvEmployCommunicateButton.setText("  取消  ");

                convertView.setTag(viewHolder);
            }

            mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivEmployPic, mOptions, mReleaseBitmapUtils);
            viewHolder.tvEmployName.setText(orderGrabBean.str_member_serving_realname);
            viewHolder.tvEmployContact.setText(orderGrabBean.str_member_serving_mobile);
            viewHolder.tvEmployWorkQuarters.setText(orderGrabBean.str_serving_grade_name);
            viewHolder.tvEmployWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));
            // A new listener is bound on every call, so a recycled row always cancels the member
            // it currently shows.
            viewHolder.tvEmployCommunicateButton.setOnClickListener(new CancleOnClickListener(orderGrabBean));

            return convertView;
        }
    }

    private static class OrderGrabViewHolder {
        private TextView tvEmployCommunicateButton;

        private RelativeLayout rlEmployInfo;

        private CircleImageView ivEmployPic;
        private TextView tvEmployName;
        private TextView tvEmployContact;
        private TextView tvEmployWorkQuarters;
        private TextView tvEmployWorkYears;
    }

    /**
     * Undoes one pick from the selected list and keeps the owning page in step with it.
     */
    private class CancleOnClickListener implements View.OnClickListener {
        private MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean;

        public CancleOnClickListener(MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean) {
            this.orderGrabBean = orderGrabBean;
        }

        @Override
        public void onClick(View view) {
            // An empty or not-yet-created selection makes the click do nothing.
            if (ls_selected_servinger != null && ls_selected_servinger.size() > 0) {
                // The owning page is found by the index stored when the page was built, so its own
                // selection state is cleared too.
                MineServingOrderDetailChoseTeamLayoutView pageLayoutView = childPageList.get(orderGrabBean.i_cur_page_index);
                pageLayoutView.cancleSelect(orderGrabBean);

                // If the page's cancelSelect reports back through the shared listener, that
                // handler removes and refreshes first, and this removal then finds nothing to
                // remove.
                ls_selected_servinger.remove(orderGrabBean);

                checkIsEnough();

                // The adapter is refreshed after checkIsEnough, so the counters and the list both
                // reflect the removal.
                if (mainListAdapter != null) {
                    mainListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // child pages exist only after the team data has loaded
        if (childPageList != null) {
            for (MineServingOrderDetailChoseTeamLayoutView childPage : childPageList) {
                // Each page gets both release calls, bitmap cache first, before this screen is
                // torn down.
                childPage.releaseBitmapCache();
                childPage.release();
            }
        }

        // Only a request that is still pending is cancelled, whether it is the load or the submit;
        // one that is finished or already cancelled is left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }

        // The base class is torn down last, after the pages and the request it may still rely on.
        super.onDestroy();
    }
}
