/*
 * Lets the user complete an order's shooting details. initData reads order_id_demand from the
 * intent, seeds requestItemInfoBean with it, starts loading the page bean through OrderDetailModel
 * and binds listeners; a missing id closes the screen instead. When the bean arrives, handler
 * message 1 runs initMainFace, which switches between a sample-delivery form (delivery time plus a
 * post-or-address choice) and a shooting form (shooting time and address). The date picker fills
 * selectedDate and the time label, checkEmpty validates, and submitInfo2Server sends the bean,
 * broadcasts a list refresh and shows a dialog that closes the screen. pageJsonRequest tracks
 * whichever request started last, for cancellation in onDestroy.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.DatePicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.bean.download.NeedMenuImproveOrderInformationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedMenuImproveOrderInformationRequestItemInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 完善订单信息
 */

public class NeedMenuImproveOrderInformationActivity extends BaseActivity
{
    //view
    private TextView tvPaySuccess;
    /**
     * initMainFace sets this label to delivery time or shooting time depending on the order.
     */
    private TextView tvSubmitTimeKey;   //交片时间;拍摄时间
    private TextView tvSubmitTime;
    private LinearLayout llProductSelectLayout;   //寄送样片层
    private RadioGroup rgMailSampleProduct;
    private RadioButton rbMailSamplePostive;
    private RadioButton rbMailSampleNegative;
    private LinearLayout llMainLayout;  //填写主层
    private LinearLayout llShootArea;  //拍摄地区
    private TextView tvShootArea;
    private LinearLayout llShootAddress;  //拍摄详细地址
    private EditText edtShootAddress;
    private TextView tvSaveNow; //立即保存
    private TextView tvSaveNotNow;  //暂不保存
    private TextView tvContactWithCustomerService;  //联系客服

    //类
    private NeedMenuImproveOrderInformationPageInfoBean pageItemBean;  //全局页面
    /**
     * Created only when an order id is present; the radio listener and the save action write into
     * it.
     */
    private NeedMenuImproveOrderInformationRequestItemInfoBean requestItemInfoBean; //提交实体类
    /**
     * Required intent extra; a missing or empty value finishes the activity before any request is
     * made.
     */
    private String order_id_demand; //订单id
    private Request<JSONObject> pageJsonRequest;
    private DatePicker datePicker;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stays empty until a day after today is accepted; on save it is copied into the submit bean
     * as str_shooting_start_time.
     */
    private String selectedDate = "";
    /**
     * The builder is kept after its first use, so the message passed on the first call is also the
     * one shown on later calls.
     */
    private AlertDialog.Builder improveOrderInformationSuccessDialog;   //提示

    @Override
    public View initView()
    {
        View view = inflater.inflate(R.layout.activity_need_menu_improve_order_information, null);
        tvPaySuccess = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_pay_success);
        tvSubmitTimeKey = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_submit_time_key);
        tvSubmitTime = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_submit_time);
        llProductSelectLayout = (LinearLayout) view.findViewById(R.id.ll_need_menu_improve_order_information_product_select_layout);
        rgMailSampleProduct = (RadioGroup) view.findViewById(R.id.rg_need_menu_improve_order_information_mail_sample_product);
        rbMailSamplePostive = (RadioButton) view.findViewById(R.id.rb_need_menu_improve_order_information_mail_sample_postive);
        rbMailSampleNegative = (RadioButton) view.findViewById(R.id.rb_need_menu_improve_order_information_mail_sample_negative);
        llMainLayout = (LinearLayout) view.findViewById(R.id.ll_need_menu_improve_order_information_main_layout);
        llShootArea = (LinearLayout) view.findViewById(R.id.ll_need_menu_improve_order_information_shoot_area);
        tvShootArea = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_shoot_area);
        llShootAddress = (LinearLayout) view.findViewById(R.id.ll_need_menu_improve_order_information_shoot_address);
        edtShootAddress = (EditText) view.findViewById(R.id.edt_need_menu_improve_order_information_shoot_address);
        tvSaveNow = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_save_now);
        tvSaveNotNow = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_save_not_now);
        tvContactWithCustomerService = (TextView) view.findViewById(R.id.tv_need_menu_improve_order_information_contact_with_customer_service);
        // Setting the flags outright replaces any earlier paint flags, leaving underline plus
        // anti-aliasing.
        tvContactWithCustomerService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        return view;
    }

    @Override
    public void initData()
    {
        super.initData();
        screenName = "完善订单信息界面";
        setTitle("完善订单信息");
        order_id_demand = getIntent().getStringExtra("order_id_demand");
        if (TextUtils.isEmpty(order_id_demand))
        {
            CommonUtils.showMsg(context, "订单信息获取出现错误");
            // The screen closes without binding listeners or creating requestItemInfoBean.
            context.finish();
        } else
        {
            requestItemInfoBean = new NeedMenuImproveOrderInformationRequestItemInfoBean();
            requestItemInfoBean.str_order_id_demand = order_id_demand;  //存放
            // This only starts the request; listeners are bound next whether or not it could
            // start.
            getDataFromNet();
            initListener();
        }
    }

    /**
     * 服务器获取初始界面数据
     */
    private void getDataFromNet()
    {
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        if (!BaseWebService.checkLogin())
        {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog(null);
        // The request is kept in pageJsonRequest, which submitInfo2Server later overwrites.
        pageJsonRequest = OrderDetailModel.get().getUpdateOrderPageInfoById(order_id_demand, new RequestCallBackHandler()
        {
            @Override
            public void onSuccess(Object object)
            {
                if (object != null)
                {
                    // A non-null result is cast to the page bean and rendered via message 1; a
                    // null result only hides the dialog.
                    pageItemBean = (NeedMenuImproveOrderInformationPageInfoBean) object;
                    handler.sendEmptyMessage(1);
                } else
                    handler.sendEmptyMessage(2);
            }

            @Override
            public void onError(String reason)
            {
                CommonUtils.showMsg(context, reason);
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 点击事件绑定
     */
    private void initListener()
    {
        tvSubmitTime.setOnClickListener(this);
        tvSaveNow.setOnClickListener(this);
        tvSaveNotNow.setOnClickListener(this);
        tvContactWithCustomerService.setOnClickListener(this);
        rgMailSampleProduct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                // Choosing post hides the address form and sets i_send_by_post to 1; the other
                // button shows it and sets 0, which checkEmpty uses to decide whether an address
                // is required.
                if (checkedId == rbMailSamplePostive.getId()) //快递
                {
                    llMainLayout.setVisibility(View.GONE);
                    requestItemInfoBean.i_send_by_post = 1;
                } else
                {
                    llMainLayout.setVisibility(View.VISIBLE);
                    requestItemInfoBean.i_send_by_post = 0;
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1: //初始界面
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2: //隐藏加载框
                    hidLoadingDialog();
                    break;
            }
        }
    };

    private void initMainFace()
    {
        //定义拍摄地区
        tvShootArea.setText(pageItemBean.str_order_qudi);
        //判断是否有商品
        if (!StringUtils.isNullOrEmpty(pageItemBean.str_service_commodity_name))   //邮寄样片
        {
            // When the order has a service commodity name, the delivery choice is shown, the
            // address form hidden and the label set to delivery time; checking the post button
            // then fires the group listener, which sets i_send_by_post to 1.
            llProductSelectLayout.setVisibility(View.VISIBLE);
            llMainLayout.setVisibility(View.GONE);
            tvSubmitTimeKey.setText("交片时间：");
            //快递单布局处理
            rbMailSamplePostive.setChecked(true);
        } else
        {
            // Without a commodity name the delivery choice is hidden, llMainLayout keeps its
            // layout visibility and the label reads shooting time.
            llProductSelectLayout.setVisibility(View.GONE);
            tvSubmitTimeKey.setText("拍摄时间：");
        }
    }

    /**
     * 触发事件
     *
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.tv_need_menu_improve_order_information_submit_time:   //交片时间/拍摄时间
                // The picker is built on the first tap only and reused afterwards.
                if (datePicker == null)
                {
                    datePicker = new DatePicker(context);
                    datePicker.setTitleText("请选择交片时间时间");
                    int currentYear = calendar.get(Calendar.YEAR);
                    // Only the current and next year can be picked; the month adds 1 because
                    // Calendar months start at 0.
                    datePicker.setRangeYear(currentYear, currentYear + 1);
                    datePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener()
                    {
                        @Override
                        public void onDatePicked(String year, String month, String day)
                        {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String str_selectedDate = year + "-" + month + "-" + day;
                            try
                            {
                                // Parsing gives midnight of the picked day, and now is at or after
                                // today's midnight, so today is rejected with the at-least-one-day
                                // message while tomorrow or later is accepted.
                                Date selected = sdf.parse(str_selectedDate);
                                Date now = new Date();
                                //判断是否超过当前时间
                                if (now.compareTo(selected) >= 0)
                                    CommonUtils.showMsg(context, "至少要一天完成");
                                else
                                {
                                    selectedDate = str_selectedDate;
                                    // The label shows the date in year-month-day characters, while
                                    // selectedDate keeps the dash form that is sent to the server.
                                    tvSubmitTime.setText(year + "年" + month + "月" + day + "日");
                                }
                            } catch (Exception ex)
                            {
                                // A parse failure is only logged; the label and selectedDate keep
                                // their previous values.
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                datePicker.show();
                break;
            case R.id.tv_need_menu_improve_order_information_save_now: //立即保存
                //检测信息
                if (checkEmpty())
                {
                    // Reached only after checkEmpty passes; the address is read even when post is
                    // chosen and is sent as typed, possibly empty.
                    String shootAddress = edtShootAddress.getText().toString();
                    requestItemInfoBean.str_shooting_start_time = selectedDate;
                    requestItemInfoBean.str_order_address = shootAddress;
                    submitInfo2Server();
                }
                break;
            case R.id.tv_need_menu_improve_order_information_save_not_now: //暂不保存
                context.finish();
                break;
            case R.id.tv_need_menu_improve_order_information_contact_with_customer_service: //联系客服
                Intent intent = new Intent(context, SingleChatActivity.class);
                // The chat screen receives a fixed int as the member id extra.
                intent.putExtra("serving_opus_works_member_id", 88888);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 为上传以前检测信息
     *
     * @return boolean
     */
    private boolean checkEmpty()
    {
        boolean flag = true;
        String msg = "";
        // The time is read from the label, which the picker fills only when it accepts a day, so a
        // non-empty label goes with a set selectedDate.
        String strSubmitTime = tvSubmitTime.getText().toString();
        String shootAddress = edtShootAddress.getText().toString();
        //判断是否有商品
        if (pageItemBean != null && !StringUtils.isNullOrEmpty(pageItemBean.str_service_commodity_name))    //邮寄样片
        {
            // Delivery order: a time is always required, an address only when i_send_by_post is 0;
            // for example, post chosen with an empty address passes.
            if (StringUtils.isNullOrEmpty(strSubmitTime))
            {
                msg = "请输入交片时间";
                flag = false;
            } else if (requestItemInfoBean.i_send_by_post == 0 && StringUtils.isNullOrEmpty(shootAddress))
            {
                msg = "请输入拍摄地址";
                flag = false;
            }
        } else  //判断拍摄时间、拍摄地址
        {
            // Shooting orders, and the case where the page bean has not loaded yet, require both a
            // time and an address.
            if (StringUtils.isNullOrEmpty(strSubmitTime))
            {
                msg = "请输入拍摄时间";
                flag = false;
            } else if (StringUtils.isNullOrEmpty(shootAddress))
            {
                msg = "请输入拍摄地址";
                flag = false;
            }
        }
        // Only the message for the first missing field is shown.
        if (!flag)
            CommonUtils.showMsg(context, msg);
        return flag;
    }

    /**
     * 提交信息到服务器
     */
    private void submitInfo2Server()
    {
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        if (!BaseWebService.checkLogin())
        {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The loading dialog appears only after the network and login checks, so their early
        // returns leave no dialog behind.
        showLoadingDialog("数据提交中...");
        final RequestCallBackHandler requestHandler = new RequestCallBackHandler()
        {
            @Override
            public void onSuccess(Object object)
            {
                // The success steps are posted with runOnUiThread: hide the dialog, broadcast the
                // refresh action, then show the closing dialog.
                context.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hidLoadingDialog();
                        // Receivers registered for the action mine_order_list_update_info get the
                        // chance to refresh order lists.
                        context.sendBroadcast(new Intent("mine_order_list_update_info"));
                        showImproveOrderInformationSuccessDialog("订单信息完善成功！");
                    }
                });
            }

            @Override
            public void onError(String reason)
            {
                CommonUtils.showMsg(context, reason);
                // On error only the dialog is hidden via message 2, leaving the form filled for
                // another try.
                handler.sendEmptyMessage(2);
            }
        };
        // Overwrites the page request reference, so onDestroy can only cancel this submit.
        pageJsonRequest = OrderDetailModel.get().updateMineOrderById(requestItemInfoBean, requestHandler);
    }

    /**
     * 提示更改状态
     *
     * @param msg
     */
    public void showImproveOrderInformationSuccessDialog(String msg)
    {
        if (improveOrderInformationSuccessDialog == null)
        {
            improveOrderInformationSuccessDialog = new AlertDialog.Builder(context);
            improveOrderInformationSuccessDialog.setMessage(msg);
            // Not cancelable, so its button is the only way out, and that button dismisses the
            // dialog and finishes the activity.
            improveOrderInformationSuccessDialog.setCancelable(false);
            improveOrderInformationSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    context.finish();
                }
            });
        }
        improveOrderInformationSuccessDialog.show();
    }

    @Override
    protected void onDestroy()
    {
        // Only a request still pending is cancelled; finished or already cancelled ones are left
        // alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished())
            pageJsonRequest.cancel();
        super.onDestroy();
    }
}
