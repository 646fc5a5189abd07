/*
 * Shows a service provider the progress of one order: it reads the order id from the launching
 * intent, fetches the progress data, and fills a list of uploaded works plus a panel that offers
 * either an upload form or a waiting message. Loading, submitting a cloud address, approving an
 * upload and rejecting one each follow the same path. Each checks connectivity and login, shows a
 * loading dialog, sends a request through OrderDetailModel, and handles the reply on the UI
 * thread. After any successful submit or review, the activity broadcasts an update intent and
 * reloads the page, so the list and panel show the server's current state. The newest request is
 * kept so it can be cancelled when the activity is destroyed.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailProgressPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

/** 服务商：我的订单信息---查看进度的主界面
 */

public class MineServingOrderDetailViewProgressActivity extends BaseActivity {

    /**
     * List of uploaded works; its rows come from MainListAdapter, which reads ls_order_works.
     */
    private ModifiedListView lvMainList;

    /**
     * Latest successful server reply. initOtherView reads i_upload_type and str_serving_class_name
     * from it, and the adapter reads i_serving_responsible from it, so it must be set before
     * either runs.
     */
    private MineServingOrderDetailProgressPageInfoBean pageInfoBean;     //bean对象
    /**
     * Mirrors pageInfoBean.ls_order_works and is reassigned on each load. The adapter counts and
     * indexes this field, so it must be updated before notifyDataSetChanged is called.
     */
    private List<MineServingOrderDetailProgressPageInfoBean.OrderWorksBean> ls_order_works;

    private LinearLayout llUploadLayout,llUploadResult;
    private TextView tvUploadTitle,tvEnsureUpload;
    private EditText edtUploadUrl,edtUploadPsd;
    private TextView tvAuditingPass, tvAuditingWarning;
    private TextView tvTip;

    /**
     * Order id passed in by the launching intent; used for loading the page and for both upload
     * requests, while review requests use the id carried by each list item.
     */
    private String str_order_id_serving;
    /**
     * Holds only the most recently started request; each new call overwrites it, so onDestroy can
     * cancel at most that one.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * Created on the first successful load; later loads only notify it.
     */
    private MainListAdapter mainListAdapter;

    @Override
    public View initView() {
        // Binds the top-level upload form and result views once; initOtherView later decides which
        // of them are visible.
        View view = inflater.inflate(R.layout.activity_mine_serving_order_detail_view_progress, null);
        lvMainList = (ModifiedListView) view.findViewById(R.id.lv_mine_serving_order_detail_view_progress_main_list);
        llUploadLayout = (LinearLayout) view.findViewById(R.id.ll_mine_serving_order_detail_view_progress_upload_layout);
        tvUploadTitle = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_progress_upload_title);
        edtUploadUrl = (EditText) view.findViewById(R.id.edt_mine_serving_order_detail_view_progress_upload_url);
        edtUploadPsd = (EditText) view.findViewById(R.id.edt_mine_serving_order_detail_view_progress_upload_psd);
        tvEnsureUpload = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_progress_ensure_upload);
        llUploadResult = (LinearLayout) view.findViewById(R.id.ll_mine_serving_order_detail_view_progress_upload_result);
        tvAuditingPass = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_progress_auditing_pass);
        tvAuditingWarning = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_progress_auditing_warning);
        tvTip = (TextView) view.findViewById(R.id.tv_mine_serving_order_detail_view_progress_tip);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "查看进度页面";
        setTitle("查看进度");

        // The order id is required; without it no request could be built, so the screen closes
        // right away.
        str_order_id_serving = getIntent().getStringExtra("order_id_serving");
        if (TextUtils.isEmpty(str_order_id_serving)) {
            CommonUtils.showMsg(context, "订单发生错误，数据获取失败");
            context.finish();
            return;
        }

        // The listener is registered only when a valid id exists, because the upload button
        // submits against this id.
        getDataFromNet();
        initListener();
    }


    private Dialog auditingNotPassDialog;
    /**
     * The confirm button of the reject dialog reads this field when pressed, so it always acts on
     * the item the dialog was most recently opened for.
     */
    private MineServingOrderDetailProgressPageInfoBean.OrderWorksBean auditingItemBean; // 正在审核的作品
    private EditText edtDialogContent;
    private TextView tvDialogCancle, tvDialogConfirm;

    /**
     * Fetches the progress page for str_order_id_serving. If there is no network it only shows a
     * message. If the user is not logged in, it opens LoginActivity and sends no request.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);

            //请求回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // A null result is ignored. For a non-null one, the bean is stored here and
                    // the views are refreshed inside runOnUiThread, because the callback is not
                    // assumed to run on the UI thread.
                    if (object != null) {
                        pageInfoBean = (MineServingOrderDetailProgressPageInfoBean) object;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ls_order_works is reassigned before initMainFace so the adapter
                                // sees the new list when it is attached or notified.
                                hidLoadingDialog();

                                //刷新界面
                                ls_order_works = pageInfoBean.ls_order_works;
                                initMainFace();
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

            // The returned request is kept so onDestroy can cancel it if the page closes first.
            pageJsonRequest = OrderDetailModel.get().viewCurProgressForMineServingOrderByOrderId(str_order_id_serving, requestHandler);
        }
    }


    //刷新主界面
    private void initMainFace() {
        // The first load attaches a new adapter; later reloads reuse it and ask the list to redraw
        // from the updated ls_order_works.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter();
            lvMainList.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.notifyDataSetChanged();
        }

        //刷新其他view
        initOtherView();
    }


    //刷新其他view
    private void initOtherView() {
        // Every top-level panel is hidden first so a reload never leaves views from the previous
        // state visible.
        llUploadLayout.setVisibility(View.GONE);
        llUploadResult.setVisibility(View.GONE);
        tvAuditingWarning.setVisibility(View.GONE);
        tvAuditingPass.setVisibility(View.GONE);

        // Only types 1 and 2 show the upload form, and these are the only types submitWorks2Server
        // sends. Types 3 and 4 show a waiting line built from the service class name, e.g. type 4
        // with the name "A" gives "等待A上传水印作品". Any other value leaves every panel hidden.
        switch (pageInfoBean.i_upload_type) {
            //上传作品或素材：供服务人员上传
            case 1:
                llUploadLayout.setVisibility(View.VISIBLE);
                tvUploadTitle.setText("上传作品或素材");
                break;

            //上传水印作品：供服务人员上传
            case 2:
                llUploadLayout.setVisibility(View.VISIBLE);
                tvUploadTitle.setText("上传水印作品");
                break;

            //等待服务人员上传作品或素材
            case 3:
                llUploadResult.setVisibility(View.VISIBLE);
                tvAuditingWarning.setVisibility(View.VISIBLE);
                tvAuditingWarning.setText("等待" + pageInfoBean.str_serving_class_name + "上传作品或素材");
                break;

            //服务人员等待上传水印作品
            case 4:
                llUploadResult.setVisibility(View.VISIBLE);
                tvAuditingWarning.setVisibility(View.VISIBLE);
                tvAuditingWarning.setText("等待" + pageInfoBean.str_serving_class_name + "上传水印作品");
                break;
        }
    }


    private void initListener() {
        // Only the top-level upload button goes through the activity's onClick; row buttons get
        // their own listeners in getView.
        tvEnsureUpload.setOnClickListener(this);
    }



    /*******************************服务方：查看进度列表用到的适配器begin************************************/
    private class MainListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 before the first load, while ls_order_works is still null.
            return ls_order_works != null ? ls_order_works.size() : 0;
        }

        @Override
        public MineServingOrderDetailProgressPageInfoBean.OrderWorksBean getItem(int position) {
            return ls_order_works != null ? ls_order_works.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean = getItem(position);
            MainListViewHolder viewHolder;

            if (convertView != null) {
                // A recycled row carries its holder in the tag. Its texts are cleared before new
                // values are written.
                viewHolder = (MainListViewHolder) convertView.getTag();

                //复用view时先清空旧内容
                viewHolder.tvUploadTitle.setText("");
                viewHolder.edtUploadUrl.setText("");
                viewHolder.edtUploadPsd.setText("");
            } else {
                viewHolder = new MainListViewHolder();
                convertView = inflater.inflate(R.layout.layout_mine_serving_order_detail_view_progress_item, null);
                viewHolder.tvUploadTitle = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_upload_title);
                viewHolder.llUploadLayout = (LinearLayout) convertView.findViewById(R.id.ll_mine_serving_order_detail_view_progress_item_upload_layout);
                viewHolder.edtUploadUrl = (EditText) convertView.findViewById(R.id.edt_mine_serving_order_detail_view_progress_item_upload_url);
                viewHolder.edtUploadPsd = (EditText) convertView.findViewById(R.id.edt_mine_serving_order_detail_view_progress_item_upload_psd);

                viewHolder.llAuditingResult = (LinearLayout) convertView.findViewById(R.id.ll_mine_serving_order_detail_view_progress_item_upload_result);
                viewHolder.tvAuditingPass = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_pass);
                viewHolder.tvAuditingWarning = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_warning);
                viewHolder.llAuditingWarning = (LinearLayout) convertView.findViewById(R.id.ll_mine_serving_order_detail_view_progress_item_upload_warning);
                viewHolder.tvUpdateSuggestion = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_update_suggestion);

                viewHolder.rlAuditingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mine_serving_order_detail_view_progress_item_auditing);
                viewHolder.tvAuditingFail = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_fail);
                viewHolder.tvAuditingSuccess = (TextView) convertView.findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_success);

                convertView.setTag(viewHolder);
            }

            //赋值
            viewHolder.tvUploadTitle.setText(getUploadTitle(itemBean));
            // The cloud address and password are shown in the row's fields; hidOrShowViews decides
            // whether that block is visible.
            viewHolder.edtUploadUrl.setText(itemBean.str_works_cloud_url);
            viewHolder.edtUploadPsd.setText(itemBean.str_works_cloud_psd);

            //hid or show views
            hidOrShowViews(viewHolder, itemBean);

            // Fresh listeners are bound on every call, so a recycled row's buttons act on the item
            // now at this position, not the one it showed before.
            viewHolder.tvAuditingFail.setOnClickListener(new MainAuditingOnClickListener(itemBean));
            viewHolder.tvAuditingSuccess.setOnClickListener(new MainAuditingOnClickListener(itemBean));


            return convertView;
        }

        /**
         * Visibility follows i_works_state: all six parts are hidden, then the case turns on only
         * what that state needs. An unknown state leaves them all hidden. Panel visibility is
         * reset on every call, which matters because rows are recycled.
         */
        private void hidOrShowViews(MainListViewHolder viewHolder, MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean) {
            //默认情况下：全部隐藏
            viewHolder.llUploadLayout.setVisibility(View.GONE);
            viewHolder.llAuditingResult.setVisibility(View.GONE);
            viewHolder.llAuditingWarning.setVisibility(View.GONE);
            viewHolder.rlAuditingLayout.setVisibility(View.GONE);
            viewHolder.tvAuditingPass.setVisibility(View.GONE);
            viewHolder.tvAuditingWarning.setVisibility(View.GONE);

            //根据具体状态进行显示
            switch (itemBean.i_works_state) {
                //已上传，负责人审核通过
                case 1:
                    // State 1 shows the uploaded address with a passed label.
                    viewHolder.llUploadLayout.setVisibility(View.VISIBLE);
                    viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingPass.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingPass.setText("负责人审核通过");
                    break;

                //已上传，负责人审核未通过
                case 2:
                    // States 2 and 5 (rejected) hide the address and show the warning together
                    // with the rejection remark from str_works_cloud_remark.
                    viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                    viewHolder.llAuditingWarning.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setText("负责人审核未通过");
                    viewHolder.tvUpdateSuggestion.setText(itemBean.str_works_cloud_remark);
                    break;

                //等待服务方负责人审核
                case 3:
                    // In state 3, only a user marked as responsible (i_serving_responsible == 1)
                    // gets the approve and reject buttons; anyone else sees a read-only waiting
                    // label.
                    viewHolder.llUploadLayout.setVisibility(View.VISIBLE);

                    //负责人可操作---显示审核
                    if (pageInfoBean.i_serving_responsible == 1) {
                        viewHolder.rlAuditingLayout.setVisibility(View.VISIBLE);
                    }
                    //不是负责人---只可查看
                    else {
                        viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                        viewHolder.tvAuditingWarning.setVisibility(View.VISIBLE);
                        viewHolder.tvAuditingWarning.setText("等待负责人审核");
                    }
                    break;

                //服务方负责人审核通过；需求方审核通过
                case 4:
                    // State 4 means both sides approved; the address stays visible with a passed
                    // label.
                    viewHolder.llUploadLayout.setVisibility(View.VISIBLE);
                    viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingPass.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingPass.setText("负责人审核通过，需求方审核通过");
                    break;

                //服务方负责人审核通过；需求方审核未通过
                case 5:
                    viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                    viewHolder.llAuditingWarning.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setText("负责人审核通过，需求方审核未通过");
                    viewHolder.tvUpdateSuggestion.setText(itemBean.str_works_cloud_remark);
                    break;

                //服务方负责人审核通过；等待需求方审核
                case 6:
                    // State 6 keeps the address visible while the warning line shows that the
                    // requester has not yet reviewed.
                    viewHolder.llUploadLayout.setVisibility(View.VISIBLE);

                    viewHolder.llAuditingResult.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setVisibility(View.VISIBLE);
                    viewHolder.tvAuditingWarning.setText("负责人审核通过，等待需求方审核");
                    break;
            }
        }
    }


    /**
     * Caches one row's views in the row tag so findViewById runs only when a row is first
     * inflated.
     */
    private static class MainListViewHolder {
        public TextView tvUploadTitle;
        public LinearLayout llUploadLayout;
        public EditText edtUploadUrl,edtUploadPsd;

        public LinearLayout llAuditingResult;
        public TextView tvAuditingPass, tvAuditingWarning;

        public LinearLayout llAuditingWarning;
        public TextView tvUpdateSuggestion;

        public RelativeLayout rlAuditingLayout;
        public TextView tvAuditingFail,tvAuditingSuccess;
    }

    //获取上传标题
    private static String getUploadTitle(MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean) {
        // The title starts with the item's service class name, so that name must not be null,
        // because StringBuilder's String constructor throws on null.
        StringBuilder strBuilder = new StringBuilder(itemBean.str_serving_class_name);

        // Types 1 and 3 append the works-or-materials suffix, and types 2 and 4 the watermarked
        // suffix. For example, name "B" with type 4 gives "B上传的带水印的作品". Any other type yields only
        // the name.
        switch (itemBean.i_works_type) {
            //作品或素材
            case 1:
            case 3:
                strBuilder.append("上传的作品或素材");
                break;

            //水印作品
            case 2:
            case 4:
                strBuilder.append("上传的带水印的作品");
                break;
        }
        return strBuilder.toString();
    }

    /*******************************服务方：查看进度列表用到的适配器end************************************/





    //审核不通过时填写意见的dialog框
    private void showAuditingNotPassDialog(final MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean) {
        // The dialog and its views are built once and reused on later calls. Whatever was typed
        // into edtDialogContent last time is still there when it reopens; the upload it rejects
        // is the one it was opened for this time.
        auditingItemBean = itemBean;
        // The first call builds the dialog: it is shown before setContentView so the custom layout
        // takes over the already-created dialog window.
        if (auditingNotPassDialog == null) {
            View layoutView = inflater.inflate(R.layout.layout_auditing_not_pass_edittext, null);
            auditingNotPassDialog = new AlertDialog.Builder(context).create();
            auditingNotPassDialog.show();

            auditingNotPassDialog.setContentView(layoutView);
            // Back and outside taps cannot close it; only the cancel or confirm buttons dismiss
            // it.
            auditingNotPassDialog.setCancelable(false);

            edtDialogContent = (EditText) layoutView.findViewById(R.id.edt_auditing_not_pass_dialog_edittext);
            tvDialogCancle = (TextView) layoutView.findViewById(R.id.tv_auditing_not_pass_dialog_cancle);
            tvDialogConfirm = (TextView) layoutView.findViewById(R.id.tv_auditing_not_pass_dialog_confirm);

            tvDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auditingNotPassDialog.dismiss();
                }
            });

            tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so input of only spaces counts as empty and keeps the
                    // dialog open with a prompt.
                    String strContent = edtDialogContent.getText().toString().trim();
                    if (TextUtils.isEmpty(strContent)) {
                        CommonUtils.showMsg(context, "请输入您的意见");
                    } else {
                        // The request is started before dismissing. The item comes from
                        // auditingItemBean, not from this method's parameter, because the listener
                        // is created only once.
                        auditingNotPassForMineServingOrder(auditingItemBean, strContent);
                        auditingNotPassDialog.dismiss();
                    }
                }
            });
        } else {
            // Later calls only reshow the existing dialog; the keyboard flag below is cleared
            // again each time it is shown.
            auditingNotPassDialog.show();
        }

        //让弹框中的输入框可以弹出键盘
        auditingNotPassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }




    @Override
    public void onClick(View view) {
        // The base class handles its own click ids first; this switch handles only the upload
        // button.
        super.onClick(view);

        switch (view.getId()) {
            //上传作品或水印作品
            case R.id.tv_mine_serving_order_detail_view_progress_ensure_upload:
                // The password is sent as typed and may be empty; only the address is validated.
                String str_address = edtUploadUrl.getText().toString();
                String str_psd = edtUploadPsd.getText().toString();
                // The address must be longer than 5 characters: "abcde" (5) is rejected, "abcdef"
                // (6) is submitted.
                if (TextUtils.isEmpty(str_address) || str_address.length() <= 5) {
                    CommonUtils.showMsg(context, "请输入云地址");
                } else {
                    // The upload kind comes from the page's current i_upload_type, which decides
                    // which server method submitWorks2Server calls.
                    submitWorks2Server(str_address, str_psd, pageInfoBean.i_upload_type);
                }
                break;

        }
    }



    //上传数据
    private void submitWorks2Server(String str_address, String str_psd, final int i_upload_type) {
        // Sends the cloud address and password for this order, using the same network and login
        // checks as getDataFromNet.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据上传中...");

            //请求回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                // The success text shown is the server's reply object converted to
                                // a string.
                                CommonUtils.showMsg(context, object.toString());
                                // Broadcasting "mine_serving_order_detail_update_info" lets
                                // receivers registered for that action refresh, and getDataFromNet
                                // then reloads this page so the panel and list show the new state.
                                context.sendBroadcast(new Intent("mine_serving_order_detail_update_info"));

                                //重新刷新页面,重置进度情况：
                                getDataFromNet();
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

            //作品或素材
            if (i_upload_type == 1) {
                // Type 1 submits the works-or-materials upload.
                pageJsonRequest = OrderDetailModel.get().submitWorkForMineServingOrder(str_order_id_serving, str_address, str_psd, requestHandler);
            }
            //带水印的作品
            else if (i_upload_type == 2) {
                // Type 2 submits the watermarked sample upload; for any other type no request is
                // sent.
                pageJsonRequest = OrderDetailModel.get().submitSampleWorkForMineServingOrder(str_order_id_serving, str_address, str_psd, requestHandler);
            }
        }
    }




    //负责人审核未通过---有理由提交
    private void auditingNotPassForMineServingOrder(final MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean, String str_failure_causes) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");

            //请求回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                CommonUtils.showMsg(context, object.toString());
                                context.sendBroadcast(new Intent("mine_serving_order_detail_update_info"));

                                //重新刷新页面,重置进度情况：
                                getDataFromNet();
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

            // The request is keyed by the item's own order id (converted to a string) and works
            // type, not by str_order_id_serving, so the decision applies to that specific upload.
            pageJsonRequest = OrderDetailModel.get().auditingNotPassForMineServingOrder(String.valueOf(itemBean.i_order_id_serving), itemBean.i_works_type, str_failure_causes, requestHandler);
        }
    }


    //负责人审核通过
    private void auditingPassForMineServingOrder(final MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");

            //请求回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                CommonUtils.showMsg(context, object.toString());
                                context.sendBroadcast(new Intent("mine_serving_order_detail_update_info"));

                                //重新刷新页面,重置进度情况：
                                getDataFromNet();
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

            // Uses the same item id and works type as the rejection request.
            pageJsonRequest = OrderDetailModel.get().auditingPassForMineServingOrder(String.valueOf(itemBean.i_order_id_serving), itemBean.i_works_type, requestHandler);
        }
    }





    /**
     * Binds one list item to its row's approve and reject buttons; a new instance is created on
     * every getView call so the item stays current when rows are recycled.
     */
    private class MainAuditingOnClickListener implements View.OnClickListener {
        private MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean;

        public MainAuditingOnClickListener(MineServingOrderDetailProgressPageInfoBean.OrderWorksBean itemBean) {
            this.itemBean = itemBean;
        }

        @Override
        public void onClick(View view) {
            // The reject button opens the reason dialog first, while the approve button sends its
            // request straight away.
            switch (view.getId()) {
                //不通过
                case R.id.tv_mine_serving_order_detail_view_progress_item_auditing_fail:
                    showAuditingNotPassDialog(itemBean);
                    break;

                //通过
                case R.id.tv_mine_serving_order_detail_view_progress_item_auditing_success:
                    auditingPassForMineServingOrder(itemBean);
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        //销毁请求
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            // Only a request still running is cancelled, so that its callback does not try to
            // update views of a closed screen.
            pageJsonRequest.cancel();
        }
        // The base class teardown runs after cancelling the request.
        super.onDestroy();
    }
}
