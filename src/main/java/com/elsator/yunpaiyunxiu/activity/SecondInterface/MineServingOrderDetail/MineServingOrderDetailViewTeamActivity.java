/*
 * Lists the team members serving an order, with a member count; the order id comes in the
 * "order_id_serving" extra. initData checks the id, and getDataFromNet checks network and login
 * before fetching a list of team item beans. The callback stores that list in itemBeanList, then
 * on the UI thread hides the loading dialog and calls initMainFace. initMainFace attaches
 * MainListAdapter on first use and refreshes it later; the adapter reads itemBeanList directly and
 * shows the first serving member of each entry. Tapping a row opens that member's works page, and
 * each row's communicate button gets its own listener.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean;
import com.elsator.yunpaiyunxiu.childpager.MineServingOrderDetailChoseTeamLayoutView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 派单详情中-查看团队成员页面
 */
public class MineServingOrderDetailViewTeamActivity extends BaseActivity {
    private String str_order_id_serving;
    //团队成员数量
    private TextView tvAmountSum;
    private ModifiedListView lvMain;
    /**
     * Null until the first successful load creates it in initMainFace.
     */
    private MainListAdapter mainListAdapter;

    /**
     * Kept so onDestroy can cancel the load if it is still running.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_serving_order_detail_view_team, null);
        tvAmountSum = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_team_amount_sum);
        lvMain = (ModifiedListView) view.findViewById(R.id.lv_mine_serving_order_detail_view_team_main_list);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "查看团队成员页面";
        setTitle("查看团队成员");

        str_order_id_serving = getIntent().getStringExtra("order_id_serving");

        // A missing or empty id closes the page before any request is sent or any listener is
        // attached.
        if (TextUtils.isEmpty(str_order_id_serving)) {
            CommonUtils.showMsg(context, "订单发生错误，数据获取失败");
            context.finish();
            return;
        }

        getDataFromNet();

        initListener();
    }


    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            //如果没有登录,直接跳转登录页面
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // The loading dialog is hidden on every callback path: success with data, a null
            // result, and an error.
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // Assigned before posting, so the adapter reads the new list when
                        // initMainFace runs on the UI thread. A null result only hides the dialog.
                        itemBeanList = (List<MineServingOrderDetailTeamItemBean>) object;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();

                                initMainFace();
                            }
                        });
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                            }
                        });
                    }
                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            CommonUtils.showMsg(context, reason);
                        }
                    });

                }
            };

            // Stored in pageJsonRequest so onDestroy can cancel it.
            pageJsonRequest = OrderDetailModel.get().choseTeamForMineServingOrderByOrderId(str_order_id_serving, requestHandler);
        }
    }

    private void initListener() {
        //设置点击监听
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns the first serving member of the tapped entry. Its member id goes
                // as a string extra to ServingOpusWorksActivity.
                MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean = mainListAdapter.getItem(position);

                Intent intent = new Intent(context, ServingOpusWorksActivity.class);
                intent.putExtra("serving_opus_works_member_id", String.valueOf(orderGrabBean.i_member_id));
                context.startActivity(intent);
            }
        });
    }


    /**
     * Written by the load callback and read by MainListAdapter; null until the first non-null
     * result arrives.
     */
    private List<MineServingOrderDetailTeamItemBean> itemBeanList;

    private void initMainFace() {
        // The first render creates and attaches the adapter. Later renders only notify it, because
        // the adapter reads itemBeanList each time rather than keeping a copy.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvMain.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }

        //获取数量,显示数量
        tvAmountSum.setText(String.valueOf(mainListAdapter.getCount()));
    }

    /**
     * Keeps no list of its own; every call goes to the activity's itemBeanList, so assigning a new
     * list and notifying is enough to refresh.
     */
    private class MainListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemBeanList != null ? itemBeanList.size() : 0;
        }

        @Override
        public MineServingOrderDetailTeamItemBean.OrderServingerBean getItem(int position) {
            // Each entry gives exactly one row and needs at least one element in
            // ls_order_servinger, since element 0 is read.
            return itemBeanList != null ? itemBeanList.get(position).ls_order_servinger.get(0) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderGrabViewHolder viewHolder;
            MineServingOrderDetailTeamItemBean.OrderServingerBean orderGrabBean = getItem(position);
            // A recycled row already holds its ViewHolder in its tag, so the lookups and fixed
            // setup below run only for newly inflated rows.
            if (convertView != null) {
                viewHolder = (OrderGrabViewHolder) convertView.getTag();
            } else {
                viewHolder = new OrderGrabViewHolder();
                convertView = inflater.inflate(R.layout.layout_mine_serving_order_detail_has_select_candidate_item, null);

                viewHolder.rlEmployInfo = (RelativeLayout) convertView.findViewById(R.id.rl_activity_mine_serving_order_detail_has_select_employ_info);
                // The info block is forced visible and the button text is set once per inflated
                // row, since neither depends on the member.
                viewHolder.rlEmployInfo.setVisibility(View.VISIBLE);
                viewHolder.ivEmployPic = (ImageView) convertView.findViewById(R.id.iv_activity_mine_serving_order_detail_has_select_employ_pic);
                viewHolder.tvEmployName = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_name);
                viewHolder.tvEmployContact = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_contact);
                viewHolder.tvEmployWorkQuarters = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_quarters);
                viewHolder.tvEmployWorkYears = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_years);
                viewHolder.tvEmployCommunicateButton = (TextView) convertView.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button);
                viewHolder.tvEmployCommunicateButton.setText("  沟通  ");
                convertView.setTag(viewHolder);
            }
            //图片
            mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivEmployPic, mOptions, mReleaseBitmapUtils);
            viewHolder.tvEmployName.setText(orderGrabBean.str_member_serving_realname);//name
            viewHolder.tvEmployContact.setText(orderGrabBean.str_member_serving_mobile);//contact
            viewHolder.tvEmployWorkQuarters.setText(orderGrabBean.str_serving_grade_name);//quarters
            // String.valueOf stops setText from treating the integer as a resource id.
            viewHolder.tvEmployWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));//years

            //沟通按钮的点击处理
            viewHolder.tvEmployCommunicateButton.setOnClickListener(new MineServingOrderDetailChoseTeamLayoutView.CommunicateEmployeCandidateOnClickListener(context, orderGrabBean));

            return convertView;
        }

    }

    /**
     * 用来优化ListView的getView函数,创建的ViewHolder,具体参照adapter中ViewHolder的使用
     */
    private static class OrderGrabViewHolder {
        /**
         * Holds a row's views after a single round of findViewById calls; getView stores it as the
         * row's tag.
         */
        private ImageView ivEmployPic;
        private RelativeLayout rlEmployInfo;
        private TextView tvEmployName, tvEmployContact;
        private TextView tvEmployWorkQuarters, tvEmployWorkYears;
        private TextView tvEmployCommunicateButton;
    }


    @Override
    protected void onDestroy() {
        // Only a load that is still pending is cancelled; finished or already cancelled requests
        // are left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

}
