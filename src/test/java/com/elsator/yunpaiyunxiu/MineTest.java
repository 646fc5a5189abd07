/*
 * Robolectric tests for the member tab's screens: wallet, bank card, withdrawal, records, cash
 * tickets, commission, certification, evaluations, works and chat. setUp starts the main screen.
 * openFromMine logs in with a phone number, switches to the member tab, drains earlier starts,
 * taps a row and follows the started intent. Assertions poll the screen's texts through see and
 * toast, and check the StubServer's data lists through find, so writes are confirmed on the server
 * side. Chat tests log several members in and out on the same main screen, and after every test
 * tearDown calls AppDriver.dropLateReplies.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet.MineWalletAddBankCardActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet.MineWalletWithdrawalProgressActivity;
import com.elsator.yunpaiyunxiu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationUnEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set before each test from AppDriver; its named lists are read and, in one test, extended
     * directly.
     */
    private StubServer server;
    /**
     * Started fresh in every setUp; all member-tab navigation, logins and logouts go through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        main = AppDriver.startMain();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    /** Logs in, goes to tab 4 and taps one of its rows; returns the screen it opens. */
    private Activity openFromMine(String phone, int row) {
        AppDriver.login(phone, "123456");
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        // The member's phone number on the tab shows that the login has reached it.
        AppDriver.waitFor("tab 4 to show the member", () -> AppDriver.texts(main).contains(phone));
        // Drains every queued start, such as those from start-up and login, so that the follow
        // after the tap gets the row's screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier screens (start-up, login) are not what this tap opens
        }
        main.findViewById(row).performClick();
        return AppDriver.follow(main);
    }

    /** Waits until the screen shows all the texts. */
    private static void see(Activity screen, String... texts) {
        try {
            // A failed wait is rethrown with the screen's current texts appended, so the failure
            // shows what was there instead.
            seeAll(screen, texts);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown:\n" + AppDriver.texts(screen));
        }
    }

    private static void seeAll(Activity screen, String... texts) {
        AppDriver.waitFor("the texts " + String.join(", ", texts), () -> {
            // Each poll first calls AppDriver.passTime(20), so work that is posted or delayed can
            // run between checks.
            AppDriver.passTime(20);
            String shown = AppDriver.texts(screen);
            // The first missing text fails this poll, so waitFor tries again.
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void toast(String text) {
        // Matches only when the latest toast has exactly this text; an earlier toast with the same
        // text would also satisfy it.
        AppDriver.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Time is passed after the click so that handlers it posts can run before the next step.
        AppDriver.passTime(20);
    }

    private static AlertDialog confirm(String message) {
        // Reads whichever alert dialog was shown last, so this must come after the dialog has
        // appeared.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.passTime(20);
        return dialog;
    }

    /**
     * The shown row of the list's data item. Without touch mode the list selects its first row, and a
     * later layout keeps that row at the top, above which the empty pull header is then left out.
     */
    private static View row(ListView list, int item) {
        // Example: one header, item 0 and first visible position 1 give child index 1 + 0 - 1 = 0.
        return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
    }

    private JSONObject find(String list, String field, Object value) {
        // The value is turned into a string so int ids and strings are looked up the same way;
        // null means no match, which assertNull relies on.
        return server.find(list, field, String.valueOf(value));
    }

    /**
     * Member 13800000001 has a balance but no bank card, so the withdrawal row must lead to adding
     * a card.
     */
    @Test
    public void walletShowsTheBalanceAndSendsACardlessUserToAddACard() {
        Activity wallet = openFromMine("13800000001", R.id.tv_fragment_mine_wallet);
        see(wallet, "我的钱包", "余额：￥1500.00");
        tap(wallet, R.id.tv_mine_wallet_withdrawal_application);
        // getNextStartedActivity consumes the start, so the next assertion sees only the progress
        // screen's start.
        assertEquals(MineWalletAddBankCardActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        tap(wallet, R.id.tv_mine_wallet_withdrawal_progress);
        assertEquals(MineWalletWithdrawalProgressActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Validation runs one field at a time: an empty name is reported first, then a rejected id
     * number, then a rejected card number. Each value is corrected in turn until the card is
     * accepted.
     */
    @Test
    public void bindABankCardWithChecksThenDeleteIt() {
        Activity wallet = openFromMine("13800000001", R.id.tv_fragment_mine_wallet);
        see(wallet, "余额：￥1500.00");
        tap(wallet, R.id.tv_mine_wallet_mine_bank_card);
        Activity add = AppDriver.follow(wallet);
        tap(add, R.id.tv_mine_wallet_add_bank_card_add_now);
        toast("持卡人名称为空");
        type(add, R.id.edt_mine_wallet_add_bank_card_user_name, "张三");
        type(add, R.id.edt_mine_wallet_add_bank_card_user_id_code, "110101199003074515");
        type(add, R.id.edt_mine_wallet_add_bank_card_card_number, "6222020200112233446");
        type(add, R.id.edt_mine_wallet_add_bank_card_bank_name, "中国建设银行上海浦东支行");
        tap(add, R.id.tv_mine_wallet_add_bank_card_add_now);
        toast("持卡人身份证号不正确");
        // Only the last digit of each number changes between the rejected and accepted values.
        type(add, R.id.edt_mine_wallet_add_bank_card_user_id_code, "110101199003074514");
        type(add, R.id.edt_mine_wallet_add_bank_card_card_number, "6222020200112233445");
        tap(add, R.id.tv_mine_wallet_add_bank_card_add_now);
        toast("银行卡号不正确");
        type(add, R.id.edt_mine_wallet_add_bank_card_card_number, "6222020200112233446");
        tap(add, R.id.tv_mine_wallet_add_bank_card_add_now);
        toast("银行卡添加成功！");
        // A successful add finishes the form and writes the card holder's name into member 1's
        // card record on the server.
        assertTrue(add.isFinishing());
        assertEquals("张三", find("mine_cards", "member_id", 1).optString("card_name"));

        // Before finishing, the form started the card screen, which is followed here.
        Activity card = AppDriver.follow(add);
        // The card screen masks the number and shows only its last four digits.
        see(card, "中国建设银行", "中国建设银行上海浦东支行", "**** **** **** 3446");
        tap(card, R.id.tv_activity_mine_wallet_show_bank_card_delete_card);
        confirm("确定删除这个银行卡吗？");
        toast("银行卡删除成功！");
        AppDriver.waitFor("the add pane", () -> card.findViewById(R.id.rl_activity_mine_wallet_show_bank_card_add_new_card).isShown());
        // Deleting the card removes member 1's record from the server.
        assertNull(find("mine_cards", "member_id", 1));
    }

    @Test
    public void withdrawThenSeeItInProgress() throws Exception {
        Activity wallet = openFromMine("13800000002", R.id.tv_fragment_mine_wallet);
        // Member 2 has a balance of 860 and a card ending in 3446.
        see(wallet, "余额：￥860.00");
        tap(wallet, R.id.tv_mine_wallet_withdrawal_application);
        Activity apply = AppDriver.follow(wallet);
        see(apply, "**** **** **** 3446", "￥200", "￥860");
        View over = apply.findViewById(R.id.tv_mine_wallet_withdrawal_application_withdraw_over);
        View now = apply.findViewById(R.id.tv_mine_wallet_withdrawal_application_withdraw_now);
        // 900 is more than the 860 balance, so the over-limit note shows and the withdraw button
        // stays disabled.
        type(apply, R.id.edt_mine_wallet_withdrawal_application_need_amount, "900");
        assertTrue(over.isShown());
        assertFalse(now.isEnabled());
        // This value is larger than an int can hold; the screen reports it as not a positive
        // integer and keeps the button off.
        type(apply, R.id.edt_mine_wallet_withdrawal_application_need_amount, "99999999999");
        toast("请输入正整数");
        assertFalse(now.isEnabled());
        // An empty amount also keeps the button disabled.
        type(apply, R.id.edt_mine_wallet_withdrawal_application_need_amount, "");
        assertFalse(now.isEnabled());
        type(apply, R.id.edt_mine_wallet_withdrawal_application_need_amount, "300");
        assertTrue(now.isEnabled());
        tap(apply, R.id.tv_mine_wallet_withdrawal_application_withdraw_now);
        AppDriver.waitFor("the withdrawal", apply::isFinishing);
        // Balance 860 - 300 = 560. Withdrawing_money goes from the 200 shown earlier to 200 + 300
        // = 500.
        assertEquals(560, find("mine_wallets", "member_id", 2).getInt("money"));
        assertEquals(500, find("mine_wallets", "member_id", 2).getInt("withdrawing_money"));

        Activity progress = AppDriver.follow(apply);
        // The progress screen lists the new request as pending next to a finished one.
        see(progress, "￥300", "处理中", "提现成功", "（尾号：3446）", "中国工商银行");
    }

    @Test
    public void transactionRecordsOnThreePages() {
        Activity wallet = openFromMine("13800000001", R.id.tv_fragment_mine_wallet);
        see(wallet, "余额：￥1500.00");
        tap(wallet, R.id.tv_mine_wallet_mine_business_record);
        Activity records = AppDriver.follow(wallet);
        see(records, "订单记录", "佣金记录", "提现记录", "需求方付款订单", "服务方订单得款", "￥680.00", "成功");
        ViewPager pager = records.findViewById(R.id.vp_mine_wallet_business_record_list_main);
        // Each page's rows are checked after switching the pager directly.
        pager.setCurrentItem(1);
        see(records, "服务方佣金", "需求方佣金", "￥60.00");
        pager.setCurrentItem(2);
        see(records, "提现", "￥100.00", "￥50.00");
    }

    @Test
    public void cashTicketsAndRedeemingACodeOnce() {
        Activity tickets = openFromMine("13800000001", R.id.tv_fragment_mine_cash_ticket);
        see(tickets, "我的现金券", "50元", "20元", "有效期：2024-01-01 至 2099-12-31", "满500元可用", "30元", "已使用", "100元", "15元", "已过期");
        tap(tickets, R.id.tv_mine_cash_ticket_take_out);
        Activity takeOut = AppDriver.follow(tickets);
        type(takeOut, R.id.edt_take_out_cash_ticket_number, "YP0000");
        tap(takeOut, R.id.tv_take_out_cash_ticket_take_out_button);
        toast("现金券码不正确");
        type(takeOut, R.id.edt_take_out_cash_ticket_number, "YP2024A");
        tap(takeOut, R.id.tv_take_out_cash_ticket_take_out_button);
        // The success dialog appears only after the server answers, so the test waits for it
        // before confirm reads the latest dialog.
        AppDriver.waitFor("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "现金券领取成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        confirm("现金券领取成功");
        assertTrue(takeOut.isFinishing());
        // The list screen must show the redeemed ticket once the redeem screen has finished.
        see(tickets, "88元", "满800元可用");

        tap(tickets, R.id.tv_mine_cash_ticket_take_out);
        Activity again = AppDriver.follow(tickets);
        type(again, R.id.edt_take_out_cash_ticket_number, "YP2024A");
        tap(again, R.id.tv_take_out_cash_ticket_take_out_button);
        toast("该现金券已被领取");
    }

    @Test
    public void commissionTeamReportRankingsAndShare() throws Exception {
        Activity home = openFromMine("13800000001", R.id.tv_fragment_mine_get_commision);
        see(home, "钱包余额：￥1500.00", "今日佣金：￥0", "累计佣金：￥94");

        tap(home, R.id.ll_mine_get_commision_team_report);
        Activity report = AppDriver.follow(home);
        see(report, "￥ 94.0", "3", "6");
        assertTrue(report.findViewById(R.id.tv_mine_get_commision_team_report_content_nodata).isShown());
        tap(report, R.id.tv_mine_get_commision_team_report_team_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, shown as 2024-05-03.
        picker.updateDate(2024, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        see(report, "2024-05-03", "48.5");
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // The picker offers only this year's dates, so when tomorrow is 1 January the future-date
        // check is skipped.
        if (tomorrow.get(java.util.Calendar.DAY_OF_YEAR) > 1) { // the picker offers this year only
            tap(report, R.id.tv_mine_get_commision_team_report_team_calendar);
            picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A date after today has no records, so the report shows this toast.
            toast("暂无记录");
        }

        tap(home, R.id.ll_mine_get_commision_record_ranking);
        Activity ranking = AppDriver.follow(home);
        see(ranking, "李四", "￥210.00", "张三", "￥94.00");
        tap(ranking, R.id.rb_mine_get_commision_record_ranking_top_title_team_number_ranking);
        // The team ranking is read from the pager's second child, and its adapter must hold two
        // rows.
        ListView teamPage = (ListView) ((ViewPager) ranking.findViewById(R.id.vp_mine_get_commision_record_ranking_list_main))
                .getChildAt(1).findViewById(R.id.lv_mine_get_commision_record_ranking_view);
        AppDriver.waitFor("the team ranking", () -> teamPage.getAdapter() != null && teamPage.getAdapter().getCount() == 2);

        tap(home, R.id.ll_mine_get_commision_promotion_make_money);
        Activity share = AppDriver.follow(home);
        see(share, "分享赚佣金");
        Intent[] sent = new Intent[1];
        AppDriver.waitFor("the QR code", () -> {
            // The share tap is repeated on every poll until a chooser carries an inner intent
            // whose text ends with the member's link.
            tap(share, R.id.tv_mine_get_commision_promotion_make_money_share_now);
            Intent chooser = shadowOf(share).getNextStartedActivity();
            sent[0] = chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            return sent[0] != null && sent[0].getStringExtra(Intent.EXTRA_TEXT).endsWith("index.html?from=1");
        });
        // The shared image is loaded from its stream URL and decoded as a QR code with ZXing, and
        // its text must appear in the shared message.
        java.awt.image.BufferedImage qr = javax.imageio.ImageIO.read(new java.net.URL(sent[0].getParcelableExtra(Intent.EXTRA_STREAM).toString()));
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT), sent[0].getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // Opening the chooser is no result; WeChat's answer to WXEntryActivity is.
        assertTrue(ShadowLog.getLogsForTag("plat").isEmpty());
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // AppDriver builds an intent carrying the success response, and starting WXEntryActivity
        // with it makes the app log "platformWEIXIN".
        Robolectric.buildActivity(WXEntryActivity.class, AppDriver.fromWeChat(".wxapi.WXEntryActivity", answer)).setup();
        assertEquals("platformWEIXIN", ShadowLog.getLogsForTag("plat").get(0).msg);
    }

    @Test
    public void certificationByProfession() {
        Activity certification = openFromMine("13800000001", R.id.tv_fragment_mine_attestation);
        see(certification, "我的认证", "张三", "已认证(4)", "未认证(1)", "摄像师", "婚礼跟拍", "企业宣传片", "剪辑师", "短视频剪辑");
        tap(certification, R.id.rb_activity_mine_attestation_picture_type);
        see(certification, "摄影师", "个人写真", "产品摄影");
    }

    @Test
    public void evaluationsAboutMeMineAndPending() {
        Activity evaluations = openFromMine("13800000001", R.id.tv_fragment_mine_evaluation);
        see(evaluations, "对我的评价", "5.0", "李四", "准时到场，沟通顺畅");
        ListView aboutMe = evaluations.findViewById(R.id.plv_mine_evaluation_aimed_me_view_main);
        // Header and footer views are left out of the count, leaving the two evaluations of this
        // member.
        assertEquals(2, aboutMe.getCount() - aboutMe.getHeaderViewsCount() - aboutMe.getFooterViewsCount());
        tap(evaluations, R.id.rb_activity_mine_evaluation_mine_evaluation);
        ListView pending = evaluations.findViewById(R.id.plv_mine_evaluation_list_un_evaluated);
        // Orders 9002 and 9001 await evaluation, and 9003 must not be offered.
        AppDriver.waitFor("the orders to evaluate", () -> pendingOrders(pending).contains(9002));
        assertTrue(pendingOrders(pending).contains(9001));
        assertFalse(pendingOrders(pending).contains(9003));
        int wedding = pendingOrders(pending).indexOf(9002);
        // Selecting the row scrolls it into view so that it exists as a child; time is then passed
        // for the layout before row finds it.
        pending.setSelection(pending.getHeaderViewsCount() + wedding);
        AppDriver.passTime(50);
        row(pending, wedding).findViewById(R.id.tv_item_mine_evaluation_list_un_evaluated_evaluate).performClick();
        Activity evaluate = AppDriver.follow(evaluations);
        see(evaluate, "李四", "摄像师", "专业细致");
        ((android.widget.RatingBar) evaluate.findViewById(R.id.rb_activity_demand_evalute_serving_ratingbar)).setRating(5);
        type(evaluate, R.id.edt_activity_demand_evalute_serving_book_remark, "婚礼全程拍得很感人");
        tap(evaluate, R.id.tv_activity_demand_evalute_serving_submit_evalution_button);
        // The stored comment is polled on the server first; then the screen must hide its submit
        // button, showing the evaluation read-only.
        AppDriver.waitFor("the stored evaluation", () -> find("ord_comments", "comment_order", 9002) != null);
        AppDriver.waitFor("the read-only reload", () -> evaluate.findViewById(R.id.tv_activity_demand_evalute_serving_submit_evalution_button).getVisibility() != View.VISIBLE);
        tap(evaluations, R.id.rb_mine_evaluation_list_has_evaluated);
        // another class's evaluation may come first in the same minute, so the rows are read, not the screen
        ListView evaluated = evaluations.findViewById(R.id.plv_mine_evaluation_list_has_evaluated);
        AppDriver.waitFor("the new evaluation in 已评价", () -> {
            // Adapter items are scanned for a comment bean with the new text, so ordering among
            // other comments does not matter.
            for (int i = 0; evaluated.getAdapter() != null && i < evaluated.getAdapter().getCount(); i++) {
                Object item = evaluated.getAdapter().getItem(i);
                if (item instanceof ViewServingEvaluationPageInfoBean.CommentServingInfoBean
                        && "婚礼全程拍得很感人".equals(((ViewServingEvaluationPageInfoBean.CommentServingInfoBean) item).str_comment_content)) {
                    return true;
                }
            }
            return false;
        });
        // The evaluated order must also leave the pending list.
        AppDriver.waitFor("the order to leave 待评价", () -> !pendingOrders(pending).contains(9002));
        // the checked tab looks different from the other
        assertTrue(((TextView) evaluations.findViewById(R.id.rb_mine_evaluation_list_has_evaluated)).getCurrentTextColor()
                != ((TextView) evaluations.findViewById(R.id.rb_mine_evaluation_list_un_evaluated)).getCurrentTextColor());
    }

    /** The orders the 待评价 list offers, in its order. */
    private static java.util.List<Integer> pendingOrders(ListView list) {
        java.util.List<Integer> orders = new java.util.ArrayList<>();
        // Only order beans are collected; other adapter items are skipped. A list without an
        // adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MineEvaluationUnEvaluatedItemBean) {
                orders.add(((MineEvaluationUnEvaluatedItemBean) list.getAdapter().getItem(i)).i_order_id_demand);
            }
        }
        return orders;
    }

    @Test
    public void myWorksOnTwoPagesAndDeleteOne() throws Exception {
        // A work for member 1 is added to the server's data before the screen loads, so it can be
        // deleted without touching the seeded works.
        server.list("ord_articles").put(new JSONObject().put("article_id", 599).put("member_id", 1).put("article_type", 1)
                .put("article_title", "待删除的样片").put("article_time", "2024-06-30").put("article_defaultpic", "").put("article_photo", new JSONArray()));
        Activity works = openFromMine("13800000001", R.id.tv_fragment_mine_works);
        see(works, "我的作品", "待删除的样片", "企业年会快剪");
        ListView videos = (ListView) ((ViewPager) works.findViewById(R.id.vp_activity_mine_evaluation_main)).getChildAt(0)
                .findViewById(R.id.plv_order_fragment_main);
        // The added work is the first data row of the video page; its delete button asks for
        // confirmation.
        row(videos, 0).findViewById(R.id.tv_layout_mine_works_list_item_delete).performClick();
        confirm("确定删除这个作品吗？");
        // Time is passed on every poll until the deleted work's title has left the screen.
        AppDriver.waitFor("the row to go", () -> {
            AppDriver.passTime(20);
            return !AppDriver.texts(works).contains("待删除的样片");
        });
        see(works, "企业年会快剪", "海边婚礼跟拍");
        assertNull(find("ord_articles", "article_id", 599));
        // The position passed equals the header count, which is the first data item; its detail
        // screen shows "当天出片".
        videos.performItemClick(row(videos, 0), videos.getHeaderViewsCount(), 0);
        see(AppDriver.follow(works), "当天出片");
        // This radio button switches the works screen to its photo page.
        tap(works, R.id.rb_activity_mine_evaluation_mine_evaluation);
        see(works, "我的照片作品", "森系个人写真", "手工皂产品图");
    }

    @Test
    public void chatBetweenTwoMembersOnOneDevice() {
        // 张三 writes to 李四 from 我的好友, then logs out.
        Activity friends = openFromMine("13800000001", R.id.tv_fragment_mine_chat_friend);
        see(friends, "我的好友", "李四", "云拍客服");
        Activity chat = chatWith(friends);
        see(chat, "李四");
        say(chat, "明天下午三点在公园门口集合");
        say(chat, "记得带上身份证");
        logOut(friends, chat);

        // 李四 logs in and opens 我的好友: the list shows what came in meanwhile.
        friends = openFromMine("13800000002", R.id.tv_fragment_mine_chat_friend);
        see(friends, "张三", "记得带上身份证");
        chat = chatWith(friends);
        see(chat, "张三", "明天下午三点在公园门口集合", "记得带上身份证");
        // Pulled down, the chat shows the earlier talks the server keeps, and no message twice.
        pullDown(chat.findViewById(R.id.lv_fragment_mine_single_ease_chat_messages));
        see(chat, "你好，拍摄时间定在周六可以吗？", "可以，上午九点见", "明天下午三点在公园门口集合");
        // A split with limit -1 keeps empty trailing parts, so n occurrences give n + 1 parts. One
        // occurrence gives 2 parts, and 2 - 1 = 1.
        assertEquals(1, AppDriver.texts(chat).split("记得带上身份证", -1).length - 1);
        say(chat, "好的，不见不散");
        logOut(friends, chat);

        // 李四's answer reaches 张三.
        friends = openFromMine("13800000001", R.id.tv_fragment_mine_chat_friend);
        see(friends, "李四", "好的，不见不散");
        see(chatWith(friends), "记得带上身份证", "好的，不见不散");
    }

    private static Activity chatWith(Activity friends) {
        ListView list = friends.findViewById(R.id.lv_chat_mine_friend_list);
        // The first friend row is clicked at position 0, and the chat it starts is followed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return AppDriver.follow(friends);
    }

    /** Sends a message and waits until the app has handed it to the server. */
    private void say(Activity chat, String message) {
        type(chat, R.id.edt_fragment_mine_single_ease_chat_input, message);
        tap(chat, R.id.tv_fragment_mine_single_ease_chat_send);
        see(chat, message);
        // The newest entry in the server's talk list must hold this message before the test goes
        // on.
        AppDriver.waitFor("the message on the server", () -> {
            JSONArray talks = server.list("mine_talks");
            return message.equals(talks.optJSONObject(talks.length() - 1).optString("bodies_msg"));
        });
    }

    /** 设置 → 退出登录; the system then destroys the screens the logout closed. */
    private void logOut(Activity... screens) {
        // Settings is opened from the main screen, and its logout button is tapped.
        main.findViewById(R.id.tv_fragment_mine_settings).performClick();
        AppDriver.follow(main).findViewById(R.id.tv_activity_settings_logout).performClick();
        for (Activity screen : screens) {
            assertTrue(screen.isFinishing());
            // A finished activity is not destroyed here on its own, so onDestroy is run for each
            // closed screen, as a device would after finish.
            new Instrumentation().callActivityOnDestroy(screen);
        }
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View list) {
        long time = SystemClock.uptimeMillis();
        // Four events sharing one down time, 50 ms apart: down at y 10, moves to 100 and 300, then
        // up at 300, all at x 100.
        float[] ys = {10, 100, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void chatWithoutAMemberIdStopsAtItsMessage() {
        AppDriver.login("13800000001", "123456");
        // Dialogs from the login are cleared so that the null check below concerns only the chat
        // screen.
        ShadowDialog.reset();
        SingleChatActivity chat = AppDriver.start(SingleChatActivity.class, new Intent());
        // Without a member id in its intent, the chat screen shows this toast, finishes, and opens
        // no dialog.
        assertEquals("数据获取错误", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
