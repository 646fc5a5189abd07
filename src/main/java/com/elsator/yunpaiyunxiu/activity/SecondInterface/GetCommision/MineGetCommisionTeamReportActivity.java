/*
 * Shows a team commission report. On start it checks network and login, then asks
 * GetCommisionModel for the report page for selectedDate. The callback stores the result in
 * pageInfoBean and posts message 1 (data) or 2 (nothing or failure) to handler. handler hides the
 * loading dialog, and for message 1 initMainFace copies the totals and the single team entry into
 * the views. Tapping the calendar label opens a date picker built on first use; a chosen day that
 * is not after now becomes selectedDate and starts a fresh request, and onDestroy cancels a
 * request still running.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.GetCommision;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.DatePicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionTeamReportPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.GetCommisionModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 我的提成-团队报表
 */
public class MineGetCommisionTeamReportActivity extends BaseActivity
{
    private TextView tvMineCommision;   //我的提成
    private TextView tvTeamNumber;  //当前团队人数
    private TextView tvTeamOrderNumber; //团队订单数
    private TextView tvTeamCalendar;  //选择日期
    private LinearLayout llTeamContent;   //团队数据主体
    private TextView tvTeamContentTime; //时间
    private TextView tvTeamContentTeamNumber;   //团队人数
    private TextView tvTeamContentRecommendOrderNumber; //推荐订单数
    private TextView tvTeamContentMineCommission;   //我的提成
    private TextView tvContentNodata;   //空数据
    //类
    private DatePicker datePicker;
    /**
     * Captured when the activity is constructed and never refreshed; it gives the picker's
     * preselected day and the top year of its range.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Empty until a day is accepted in the picker, so the first load passes an empty date to the
     * model.
     */
    private String selectedDate = "";
    /**
     * Keeps the last started request so onDestroy can cancel it.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * 全局bean
     */
    private MineGetCommisionTeamReportPageInfoBean pageInfoBean;

    @Override
    public View initView()
    {
        // The returned root view is the one whose children are bound to the fields below.
        View view = inflater.inflate(R.layout.activity_mine_get_commision_team_report, null);
        tvMineCommision = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_mine_commision);
        tvTeamNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_number);
        tvTeamOrderNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_order_number);
        tvTeamCalendar = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_calendar);
        tvMineCommision = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_mine_commision);
        tvTeamNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_number);
        tvTeamOrderNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_order_number);
        tvTeamCalendar = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_calendar);
        llTeamContent = (LinearLayout) view.findViewById(R.id.ll_mine_get_commision_team_report_team_content);
        tvTeamContentTime = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_content_time);
        tvTeamContentTeamNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_content_team_number);
        tvTeamContentRecommendOrderNumber = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_content_recommend_order_number);
        tvTeamContentMineCommission = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_team_content_mine_commission);
        tvContentNodata = (TextView) view.findViewById(R.id.tv_mine_get_commision_team_report_content_nodata);
        return view;
    }

    @Override
    public void initData()
    {
        super.initData();
        screenName = "团队报表页面";
        setTitle("团队报表");
        // getDataFromNet only starts the request; the calendar listener is bound right after,
        // whatever the request's outcome.
        getDataFromNet();
        initListener();
    }

    public void getDataFromNet()
    {
        // Network and login are checked before the loading dialog appears, so an early return
        // leaves no dialog to hide.
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        if (!BaseWebService.checkLogin())
        {
            // When not logged in, the login screen opens and this request is dropped; nothing
            // shown here retries it after login.
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog(null);
        final RequestCallBackHandler requestHandler = new RequestCallBackHandler()
        {
            @Override
            public void onSuccess(Object object)
            {
                if (object != null)
                {
                    // A non-null result is cast to the page bean before message 1 is sent, so
                    // initMainFace always sees it assigned.
                    pageInfoBean = (MineGetCommisionTeamReportPageInfoBean) object;
                    // UI work goes through handler by code: 1 renders the page, 2 only hides the
                    // loading dialog.
                    handler.sendEmptyMessage(1);
                } else
                    handler.sendEmptyMessage(2);
            }

            @Override
            public void onError(String reason)
            {
                // On error the dialog is hidden and the reason shown; values already on screen
                // from an earlier load stay as they were.
                handler.sendEmptyMessage(2);
                CommonUtils.showMsg(context, reason);
            }
        };
        pageJsonRequest = GetCommisionModel.get().getCommisionTeamReportPageData(selectedDate, requestHandler);
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's Looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
            }
        }
    };

    private void initMainFace()
    {
        tvMineCommision.setText("￥ " + pageInfoBean.d_myprofit);
        tvTeamNumber.setText(String.valueOf(pageInfoBean.i_team_nums));
        tvTeamOrderNumber.setText(String.valueOf(pageInfoBean.i_team_order_nums));
        //判断是否有团队数据
        if (pageInfoBean.teamlist == null)
        {
            // teamlist holds a single entry, not a list; when it is null the team block is hidden
            // and the no-data text is shown instead.
            llTeamContent.setVisibility(View.GONE);
            tvContentNodata.setVisibility(View.VISIBLE);
        } else
        {
            llTeamContent.setVisibility(View.VISIBLE);
            tvContentNodata.setVisibility(View.GONE);
            //有数据的情况下
            MineGetCommisionTeamReportPageInfoBean.TeamlistBean teamlistBean = pageInfoBean.teamlist;
            tvTeamContentTime.setText(teamlistBean.str_reg_date);
            tvTeamContentTeamNumber.setText(String.valueOf(teamlistBean.i_team_nums));
            tvTeamContentRecommendOrderNumber.setText(String.valueOf(teamlistBean.i_lowers_order_nums));
            tvTeamContentMineCommission.setText(String.valueOf(teamlistBean.d_lowers_profit));
        }
    }

    /**
     * 事件绑定
     */
    private void initListener()
    {
        tvTeamCalendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.tv_mine_get_commision_team_report_team_calendar:  //选择日历
                // The picker and its listener are built on the first tap only and reused
                // afterwards, so later taps keep the last picked day.
                if (datePicker == null)
                {
                    datePicker = new DatePicker(context);
                    datePicker.setTitleText("日期选择");
                    // Years run from 2012 to the year held in calendar; the month adds 1 because
                    // Calendar months start at 0 (March is 2 and is shown as 3).
                    datePicker.setRangeYear(2012, calendar.get(Calendar.YEAR));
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
                                // Parsing gives midnight of the picked day, so picking today
                                // passes (now is later than midnight) while any later day shows
                                // the no-records message.
                                Date selected = sdf.parse(str_selectedDate);
                                Date now = new Date();
                                //判断是否超过当前时间
                                if (now.compareTo(selected) < 0)
                                    CommonUtils.showMsg(context, "暂无记录");
                                else
                                {
                                    // The accepted date is stored before the call so
                                    // getDataFromNet sends it.
                                    selectedDate = str_selectedDate;
                                    getDataFromNet();
                                }
                            } catch (Exception ex)
                            {
                                // A parse failure is only logged; selectedDate and the views stay
                                // unchanged.
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                datePicker.show();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Only a request that is still pending is cancelled; finished or already cancelled ones
        // are left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished())
            pageJsonRequest.cancel();
        super.onDestroy();
    }
}
