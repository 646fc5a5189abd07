/*
 * Robolectric tests drive the customer's order list, opened from the main screen's mine tab,
 * through each order's follow-up screens against a StubServer. They check both what the screens
 * show (texts, toasts, dialogs, started activities) and the order records the server holds, read
 * back with server.find. Every test first calls openList, which logs in and stores the list
 * activity in the shared list field that tapRow and openDetail read. tapRow pages through the list
 * until it finds an order id, taps it and follows the screen it starts. Results that arrive later
 * are polled with AppDriver.waitFor rather than asserted at once.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalNoSelectionActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.NeedMenuImproveOrderInformationActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean.MineOrderInfoDetailItemBean;
import com.foamtrace.photopicker.PhotoPickerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** The customer's orders (member 1), from tab 4. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Taken afresh from AppDriver in setUp; tests read stored rows through find(table, column,
     * value).
     */
    private StubServer server;
    /**
     * The order-list activity set by openList; it is null until then, so tapRow, openDetail and
     * the row loops need openList to run first.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, as JUnit @After methods do.
        AppDriver.dropLateReplies();
    }

    /**
     * Collects the action label of each order row, then taps rows whose state leads to a toast, to
     * one of two detail screens, or to the information form of a product order.
     */
    @Test
    public void myOrdersOpenTheScreenOfEachRowsState() throws Exception {
        openList();
        StringBuilder actions = new StringBuilder();
        ListView rows = list.findViewById(R.id.plv_order_fragment_main);
        // The adapter also holds non-order items (a header and a footer, see the count check in
        // hireAProviderOnEveryOrderType), so only MineOrderInfoDetailItemBean items are read.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof MineOrderInfoDetailItemBean) {
                actions.append(((MineOrderInfoDetailItemBean) rows.getAdapter().getItem(i)).order_state.str_action).append(',');
            }
        }
        String texts = actions.toString();
        // The joined labels are the failure message, so a missing label shows which ones were
        // present.
        assertTrue(texts, texts.contains("去支付") && texts.contains("完善信息") && texts.contains("已取消") && texts.contains("选择服务方"));
        // Order 32 starts no screen, so tapRow returns null here and only the toast is checked.
        tapRow(32);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(tapRow(34) instanceof MineOrderDetailDocumentalNoSelectionActivity);
        assertTrue(tapRow(46) instanceof MineOrderDetailDocumentalActivity);
        // a product order: the delivery time and 快递/自送 show, the shooting area and address do not
        Activity improve = tapRow(31);
        assertTrue(improve instanceof NeedMenuImproveOrderInformationActivity);
        // The form fills in after loading, so the test waits for the delivery-time label before
        // checking that the shooting area is absent.
        AppDriver.waitFor("the order information", () -> AppDriver.texts(improve).contains("交片时间："));
        assertTrue(!AppDriver.texts(improve).contains("北京市 朝阳区"));
        View save = improve.findViewById(R.id.tv_need_menu_improve_order_information_save_now);
        save.performClick();
        // Saving with no time gives only the toast; the date is picked next.
        assertEquals("请输入交片时间", ShadowToast.getTextOfLatestToast());
        // pickDate returns the year it set, so the stored date can be built from it.
        int year = pickDate(improve);
        save.performClick();
        JSONObject order = server.find("orders", "order_id_demand", "31");
        // The record changes some time after the second save, so the state is polled until it
        // reads 10.
        AppDriver.waitFor("the stored information", () -> order.optInt("order_state_demand") == 10);
        // The stored form is year-03-15, whereas pickDate checks the screen's label in its own
        // year/month/day layout.
        assertEquals(year + "-03-15", order.getString("shooting_start_time"));
        // This product order stores 1 here; the shooting order 38 in the next test stores 0.
        assertEquals(1, order.getInt("send_by_post"));
    }

    /**
     * Order 38 is a shooting order: its area is filled in from the server, and saving checks first
     * the time and then the address, one toast each.
     */
    @Test
    public void completeTheOrderInformationAfterPaying() throws Exception {
        openList();
        Activity improve = tapRow(38);
        // Waits for the loaded area text before saving, since the time-label check and the save
        // steps depend on the loaded form.
        AppDriver.waitFor("the order information", () -> "北京市 朝阳区".equals(((android.widget.TextView)
                improve.findViewById(R.id.tv_need_menu_improve_order_information_shoot_area)).getText().toString()));
        assertTrue(AppDriver.texts(improve).contains("拍摄时间："));
        View save = improve.findViewById(R.id.tv_need_menu_improve_order_information_save_now);
        save.performClick();
        assertEquals("请输入拍摄时间", ShadowToast.getTextOfLatestToast());
        int year = pickDate(improve);
        save.performClick();
        // With the date set, the address is the next missing field.
        assertEquals("请输入拍摄地址", ShadowToast.getTextOfLatestToast());
        ((EditText) improve.findViewById(R.id.edt_need_menu_improve_order_information_shoot_address)).setText("北京市东城区王府井1号");
        save.performClick();
        JSONObject order = server.find("orders", "order_id_demand", "38");
        AppDriver.waitFor("the stored information", () -> order.optInt("order_state_demand") == 10);
        // The state and the success AlertDialog are awaited separately; the dialog must be showing
        // and carry the success message.
        AppDriver.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "订单信息完善成功！".equals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        assertEquals(10, order.getInt("order_state_demand"));
        assertEquals(year + "-03-15", order.getString("shooting_start_time"));
        assertEquals("北京市东城区王府井1号", order.getString("order_address"));
        assertEquals(0, order.getInt("send_by_post"));
    }

    /**
     * Hires the first candidate on four orders of different types and checks the state and
     * next-step text that each type reaches.
     */
    @Test
    public void hireAProviderOnEveryOrderType() throws Exception {
        openList();
        Activity detail = openDetail(33, "李四");
        assertTrue(AppDriver.texts(detail).contains("已有2人抢单"));
        detail.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
        // Confirming with no candidate ticked only gives this toast and changes nothing.
        assertEquals("请选择勾选一位服务方", ShadowToast.getTextOfLatestToast());
        hireFirst(detail);
        AppDriver.waitFor("the hired provider", () -> server.find("orders", "order_id_demand", "33").optInt("order_state_demand") == 20);
        AppDriver.waitFor("the next step", () -> AppDriver.texts(detail).contains("等待服务方提交剪辑作品"));
        // The first candidate of order 33 is member 2, the one hireFirst ticks.
        assertEquals(2, server.find("orders", "order_id_demand", "33").getInt("hired_member"));

        Activity noElection = openDetail(34, "赵六");
        hireFirst(noElection);
        // Order 34 goes to state 30, not 20 as order 33 did, and its next-step text differs.
        AppDriver.waitFor("the hired provider", () -> server.find("orders", "order_id_demand", "34").optInt("order_state_demand") == 30);
        AppDriver.waitFor("the next step", () -> AppDriver.texts(noElection).contains("等待服务方提交作品"));

        // Each row holds the order id, the expected state and the expected next-step text; both
        // orders hire member 5.
        String[][] others = {{"35", "30", "等待服务方提交作品"}, {"39", "20", "等待服务方提交剪辑作品"}}; // documentalonly, documentalnoinkind
        for (String[] other : others) {
            Activity next = openDetail(Integer.parseInt(other[0]), "孙七");
            hireFirst(next);
            // The lambda reads other, which is effectively final within each loop turn.
            AppDriver.waitFor("the next step", () -> AppDriver.texts(next).contains(other[2]));
            JSONObject order = server.find("orders", "order_id_demand", other[0]);
            assertEquals(5, order.getInt("hired_member"));
            assertEquals(Integer.parseInt(other[1]), order.getInt("order_state_demand"));
        }
        // 39 sits on the second page: after the change the list reloads from its first page.
        ListView rows = list.findViewById(R.id.plv_order_fragment_main);
        // Index 1 is the first order after the header; order 30 there shows the list starts again
        // from its first page, not from the page that held 39.
        AppDriver.waitFor("the list from its first page", () -> rows.getAdapter().getCount() == 10 // header, 8 orders, footer
                && rows.getAdapter().getItem(1) instanceof MineOrderInfoDetailItemBean
                && ((MineOrderInfoDetailItemBean) rows.getAdapter().getItem(1)).i_order_id_demand == 30);
    }

    /**
     * Order 40 passes review and moves on, order 41 is rejected with an opinion, and order 44
     * passes straight to the finished state 50.
     */
    @Test
    public void reviewSubmittedWorksPassAndReject() throws Exception {
        openList();
        Activity pass = openDetail(40, "https://pan.example/s/402");
        pass.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success).performClick();
        AppDriver.waitFor("the pass", () -> server.find("orders", "order_id_demand", "40").optInt("order_state_demand") == 30);
        AppDriver.waitFor("the works step", () -> AppDriver.texts(pass).contains("等待服务方提交作品"));

        Activity reject = openDetail(41, "https://pan.example/s/412");
        reject.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_fail).performClick();
        // The fail click opens the rejection dialog, which is then the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_auditing_not_pass_dialog_confirm).performClick();
        // An empty opinion is refused with a toast before anything is sent.
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_auditing_not_pass_dialog_edittext)).setText("画面偏暗，请调亮");
        dialog.findViewById(R.id.tv_auditing_not_pass_dialog_confirm).performClick();
        AppDriver.waitFor("the rejection", () -> AppDriver.texts(reject).contains("画面偏暗，请调亮"));
        JSONObject order = server.find("orders", "order_id_demand", "41");
        // After rejection the order keeps cloud state 2 and its first work gets works_state 5.
        assertEquals(2, order.getInt("works_cloud_state"));
        assertEquals(5, order.getJSONArray("works").getJSONObject(0).getInt("works_state"));

        Activity only = openDetail(44, "https://pan.example/s/441");
        only.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success).performClick();
        AppDriver.waitFor("the finish", () -> server.find("orders", "order_id_demand", "44").optInt("order_state_demand") == 50);
    }

    /**
     * Accepting works on order 42 asks for a delivery address, confirming receipt on 43 finishes
     * it, and order 45 finishes without an address.
     */
    @Test
    public void acceptWorksWithAnAddressThenConfirmReceipt() throws Exception {
        openList();
        Activity detail = openDetail(42, "https://pan.example/s/421");
        detail.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_linkman);
        EditText phone = dialog.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_contact);
        View confirm = dialog.findViewById(R.id.tv_mine_order_detail_confirm_works_fill_address_confirm);
        // The dialog checks its fields in this order: name, phone present, phone format, detail
        // address; each empty or bad field stops at its own toast.
        confirm.performClick();
        assertEquals("请输入收货人名称", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        confirm.performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        confirm.performClick();
        // A 5-digit number fails the format check, while the 11-digit number below passes it.
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        confirm.performClick();
        assertEquals("请输入您的详细收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_detail_address)).setText("北京市海淀区中关村1号");
        confirm.performClick();
        AppDriver.waitFor("the address step", () -> AppDriver.texts(detail).contains("等待服务方邮寄实物！"));
        JSONObject order = server.find("orders", "order_id_demand", "42");
        // With an address given the order waits at state 40, and the phone is stored under
        // address_info.
        assertEquals(40, order.getInt("order_state_demand"));
        assertEquals("13800000001", order.getJSONObject("address_info").getString("address_phone"));

        Activity receive = openDetail(43, "SF1234567890");
        receive.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
        // Confirming receipt on order 43 sets state 50 and inkind_state 3, and the button turns
        // into the evaluate action.
        AppDriver.waitFor("the receipt", () -> server.find("orders", "order_id_demand", "43").optInt("order_state_demand") == 50);
        AppDriver.waitFor("the receipt shown", () -> AppDriver.texts(receive).contains("去评价"));
        assertEquals(3, server.find("orders", "order_id_demand", "43").getInt("inkind_state"));

        // documentalnoinkind: the works are accepted without an address, and 去评价 opens the evaluation once
        Activity noInkind = openDetail(45, "https://pan.example/s/451");
        noInkind.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success).performClick();
        AppDriver.waitFor("the finish", () -> AppDriver.texts(noInkind).contains("去评价"));
        assertEquals(50, server.find("orders", "order_id_demand", "45").getInt("order_state_demand"));
        // The confirm button now opens the evaluation.
        noInkind.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
        int opened = 0;
        // Drains every started intent, so a second start of the evaluation screen would count 2
        // and fail the check.
        for (Intent next; (next = shadowOf(noInkind).getNextStartedActivity()) != null; ) {
            opened += DemandEvaluteServingActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    /**
     * Walks the evaluation form through offline, a failing token route, a refused evaluation and a
     * lost network, then a good submit with new pictures, and finally checks the stored comment
     * and the read-only view.
     */
    @Test
    public void evaluateAFinishedOrderThenViewIt() throws Exception {
        openList();
        Activity detail = openDetail(46, "去评价");
        // Offline the form does not load, and it offers no submit.
        HomeTest.setOnline(false);
        detail.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
        // Offline, the followed evaluation screen does not show its submit button.
        assertTrue(!AppDriver.follow(detail).findViewById(R.id.tv_activity_demand_evalute_serving_submit_evalution_button).isShown());
        HomeTest.setOnline(true);
        // The picture upload token fails at first (a server error).
        java.util.Map<String, StubServer.Route> routes = AppDriver.routes(server);
        // The replacement throws on every call, so each token request fails on the server side.
        StubServer.Route token = routes.put("/android/Qiniuyun/upToken", call -> {
            throw new IllegalStateException("token store down");
        });
        detail.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
        Activity evaluate = AppDriver.follow(detail);
        AppDriver.waitFor("the evaluation form", () -> AppDriver.texts(evaluate).contains("专业细致"));
        View submit = evaluate.findViewById(R.id.tv_activity_demand_evalute_serving_submit_evalution_button);
        submit.performClick();
        // Validation checks the rating first, then the text; the tag picked next and the remark
        // fill the text.
        assertEquals("请输入评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.rb_activity_demand_evalute_serving_ratingbar)).setRating(4);
        submit.performClick();
        assertEquals("请输入文字评论", ShadowToast.getTextOfLatestToast());
        OrderHallTest.clickText(evaluate, "专业细致");
        ((EditText) evaluate.findViewById(R.id.edt_activity_demand_evalute_serving_book_remark)).setText("拍得很专业");
        // The storage and camera permissions are granted before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Three 6-pixel pictures; the later set is 4 pixels wide so the stored pictures can be
        // told apart.
        pick(evaluate, picture("q1", 6), picture("q2", 6), picture("q3", 6));
        AdapterView<?> grid = evaluate.findViewById(R.id.gv_activity_demand_evalute_serving_picture_list);
        assertEquals(3, grid.getAdapter().getCount());
        // A submit whose token is refused, or that finds no network, closes its loading dialog.
        submit.performClick();
        // With the token refused, the loading dialog closes once the failure arrives.
        AppDriver.waitFor("the refused token to close the dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
        HomeTest.setOnline(false);
        submit.performClick();
        // Offline, the dialog is already closed when the click returns, so no wait is needed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        HomeTest.setOnline(true);
        // The next submit gets a token and uploads the pictures, but the server refuses the evaluation.
        routes.put("/android/Qiniuyun/upToken", token);
        StubServer.Route add = routes.put("/android/comment/commentAdd.html", call -> StubServer.error("评价失败"));
        // This submit gets a token and uploads, and the comment route replies with the error,
        // whose text becomes the toast.
        submit.performClick();
        AppDriver.waitFor("the refused evaluation", () -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        HomeTest.setOnline(false);
        submit.performClick();
        AppDriver.waitFor("the lost network to close the dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
        HomeTest.setOnline(true);
        routes.put("/android/comment/commentAdd.html", add);
        // The user picks other pictures (4 px wide): only these are uploaded and sent.
        pick(evaluate, picture("p1", 4), picture("p2", 4), picture("p3", 4));
        submit.performClick();
        // The order's show flag turning 1 marks the stored evaluation; the comment row is then
        // found by its order id.
        AppDriver.waitFor("the stored evaluation", () -> server.find("orders", "order_id_demand", "46").optInt("show") == 1);
        JSONObject comment = server.find("ord_comments", "comment_order", "46");
        assertEquals(4, comment.getInt("comment_score"));
        // comment_type_id is compared as a string, while score and service id are read as ints.
        assertEquals("2", comment.getString("comment_type_id"));
        assertEquals(4, comment.getInt("comment_service_id"));
        // The picture field joins URLs with a pipe; it is escaped because split takes a regular
        // expression, where a bare pipe would split between every character.
        String[] pictures = comment.getString("comment_picture").split("\\|");
        assertEquals(3, pictures.length);
        for (String url : pictures) {
            // Each stored URL is fetched and must answer 200, so the upload really reached the
            // server.
            HttpURLConnection stored = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, stored.getResponseCode());
        }
        // After success the form turns read-only: it shows the view-comment label and no submit
        // text.
        AppDriver.waitFor("the read-only evaluation", () -> AppDriver.texts(evaluate).contains("查看评论"));
        assertTrue(!AppDriver.texts(evaluate).contains("提交评价"));
        // The grid now lists the stored URLs in the same order as the comment field.
        AppDriver.waitFor("its pictures", () -> grid.getAdapter().getCount() == 3 && pictures[2].equals(grid.getAdapter().getItem(2)));
        AppDriver.waitFor("its pictures shown (4 px wide as uploaded, not the placeholder)", () -> {
            for (int i = 0; i < 3; i++) {
                android.graphics.drawable.Drawable shown = ((android.widget.ImageView) grid.getChildAt(i)
                        .findViewById(R.id.iv_activity_demand_evalute_serving_picture_item)).getDrawable();
                // A BitmapDrawable 4 pixels wide means the uploaded picture is shown rather than a
                // placeholder.
                if (!(shown instanceof android.graphics.drawable.BitmapDrawable) || ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth() != 4) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * From a candidate on order 36, opens a chat and sends a message, then the provider's works
     * page, one picture list, one video and the evaluation list, which pages in as it scrolls.
     */
    @Test
    public void providerWorksEvaluationsAndChatFromACandidate() {
        openList();
        Activity detail = openDetail(36, "赵六");
        ListView candidates = detail.findViewById(R.id.lv_activity_mine_order_detail_order_grab);
        // The row view is built from the adapter directly, so its buttons can be clicked without
        // laying out the list.
        View row = candidates.getAdapter().getView(0, null, candidates);
        row.findViewById(R.id.tv_activity_mine_order_detail_list_item_communicate_employe_candidate).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the candidate's member id, 4, which the stored message must also
        // target.
        assertEquals(4, chat.getIntExtra("serving_opus_works_member_id", 0));
        // The chat screen is started from the captured intent itself.
        Activity talk = AppDriver.start(SingleChatActivity.class, chat);
        AppDriver.waitFor("the chat with 赵六", () -> AppDriver.texts(talk).contains("赵六"));
        ((EditText) talk.findViewById(R.id.edt_fragment_mine_single_ease_chat_input)).setText("请问周六有空吗");
        talk.findViewById(R.id.tv_fragment_mine_single_ease_chat_send).performClick();
        // The message must both show in the chat and be stored with to_member_id 4.
        AppDriver.waitFor("the message shown and stored", () -> AppDriver.texts(talk).contains("请问周六有空吗")
                && server.find("mine_talks", "bodies_msg", "请问周六有空吗") != null
                && server.find("mine_talks", "bodies_msg", "请问周六有空吗").optInt("to_member_id") == 4);

        // The view-works button of the same candidate row opens the works page.
        row.findViewById(R.id.tv_activity_mine_order_detail_list_item_view_opus_button).performClick();
        Activity works = AppDriver.follow(detail);
        assertTrue(works instanceof ServingOpusWorksActivity);
        AppDriver.waitFor("the works page", () -> AppDriver.texts(works).contains("赵六") && AppDriver.texts(works).contains("企业形象片"));
        // the rating shows one star per grade
        ListView grades = works.findViewById(R.id.lv_activity_serving_opus_works_video_list);
        ViewGroup grade = (ViewGroup) grades.getAdapter().getView(0, null, grades);
        int stars = 0;
        for (int i = 0; i < grade.getChildCount(); i++) {
            View star = grade.getChildAt(i);
            // Counts only visible ImageViews that hold a drawable, so hidden or empty stars are
            // left out.
            stars += star instanceof android.widget.ImageView && star.getVisibility() == View.VISIBLE && ((android.widget.ImageView) star).getDrawable() != null ? 1 : 0;
        }
        // The star count must equal the first item's grade id.
        assertEquals(((com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean.ServiceMediaBean) grades.getAdapter().getItem(0)).i_serving_grade_id, stars);
        AdapterView<?> pictureCells = works.findViewById(R.id.gv_activity_serving_opus_works_upload_picture_list);
        // Clicking the first picture cell opens the picture list, which holds 2 pictures.
        pictureCells.performItemClick(pictureCells.getAdapter().getView(0, null, pictureCells), 0, 0);
        Activity pictures = AppDriver.follow(works);
        AdapterView<?> photos = pictures.findViewById(R.id.lv_activity_serving_opus_works_picture_list_view);
        AppDriver.waitFor("the picture list", () -> AppDriver.texts(pictures).contains("产品静物图") && photos.getAdapter() != null);
        assertEquals(2, photos.getAdapter().getCount());
        // Picture URLs are built on the server's base URL, so they depend on the running
        // StubServer.
        assertEquals(server.baseUrl() + "/files/ord/works_5_2.png", photos.getAdapter().getItem(1));
        AdapterView<?> videoCells = works.findViewById(R.id.gv_activity_serving_opus_works_upload_video_list);
        videoCells.performItemClick(videoCells.getAdapter().getView(0, null, videoCells), 0, 0);
        Activity video = AppDriver.follow(works);
        AppDriver.waitFor("the video page", () -> AppDriver.texts(video).contains("科技公司形象片"));
        // Starting playback sets the video URI and hides the cover image.
        video.findViewById(R.id.iv_video_player_startplay).performClick();
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.sp_video_player_player)).getChildAt(0);
        assertEquals(server.baseUrl() + "/files/ord/works_4.mp4", shadowOf(player).getVideoURIString());
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_player_cover_image).getVisibility());

        works.findViewById(R.id.ll_activity_serving_opus_works_judge_number).performClick();
        Activity evaluations = AppDriver.follow(works);
        ListView comments = evaluations.findViewById(R.id.lv_activity_view_serving_evaluation_list);
        AppDriver.waitFor("the evaluations page", () -> AppDriver.texts(evaluations).contains("查看全部") && comments.getAdapter() != null);
        // The first page holds 8 evaluations, while the count label shows more than 8.
        assertEquals(8, comments.getAdapter().getCount());
        android.widget.ScrollView scroll = evaluations.findViewById(R.id.sv_activity_view_serving_evaluation_main_mainface);
        int all = Integer.parseInt(((android.widget.TextView) evaluations.findViewById(R.id.tv_activity_view_serving_evaluation_judge_number)).getText().toString());
        assertTrue(all > 8);
        // Each poll scrolls to the bottom of the scroll view's content, which loads the next page,
        // until the list holds all of them.
        AppDriver.waitFor("the next evaluations", () -> {
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            return comments.getAdapter().getCount() == all;
        });
    }

    /** Chooses the pictures in the evaluation form's picker, as the picker screen returns them. */
    private static void pick(Activity evaluate, String... paths) {
        // Opens the picker, checks it allows at most 3 pictures, and hands back the paths under
        // select_result as the picker's OK result.
        evaluate.findViewById(R.id.tv_activity_demand_evalute_serving_select_picture_button).performClick();
        Intent picker = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(3, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, 0));
        shadowOf(evaluate).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Writes a size-by-size PNG named name.png into the cache directory and returns its path; the
     * same name overwrites the earlier file.
     */
    private static String picture(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Picks 15 March of next year as the shooting or delivery time, on the row the user sees. */
    private static int pickDate(Activity improve) {
        // The time row must be visible; both the shooting and the delivery form use this same
        // view.
        View time = improve.findViewById(R.id.tv_need_menu_improve_order_information_submit_time);
        assertTrue(time.isShown());
        time.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        // DatePickerDialog months start at 0, so 2 is March; the year is one ahead of the current
        // year.
        picker.updateDate(year, 2, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Time is advanced before the label is read.
        AppDriver.passTime(100);
        assertEquals(year + "年03月15日", ((android.widget.TextView) time).getText().toString());
        return year;
    }

    /**
     * Logs in with the test account, opens the mine tab and its order entry, follows to the list
     * and stores it in list; the list counts as loaded once its adapter has more than 4 items.
     */
    private void openList() {
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000001", "123456");
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        main.findViewById(R.id.tv_fragment_mine_order).performClick();
        list = AppDriver.follow(main);
        AppDriver.waitFor("my orders", () -> list.findViewById(R.id.plv_order_fragment_main) != null
                && ((ListView) list.findViewById(R.id.plv_order_fragment_main)).getAdapter() != null
                && ((ListView) list.findViewById(R.id.plv_order_fragment_main)).getAdapter().getCount() > 4);
    }

    /** Taps the row of the order (loading more pages as needed) and opens the screen it starts, if any. */
    private Activity tapRow(int orderIdDemand) {
        // Makes up to 5 passes; each scans the loaded rows for the order id, and if the id is not
        // found it clicks the first child of the last adapter item (the load-more footer) and
        // waits for the count to grow. For example, order 39 on the second page is found in the
        // second pass. If five passes find nothing, it fails with the id.
        ListView view = list.findViewById(R.id.plv_order_fragment_main);
        for (int round = 0; round < 5; round++) {
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                Object item = view.getAdapter().getItem(i);
                if (item instanceof MineOrderInfoDetailItemBean && ((MineOrderInfoDetailItemBean) item).i_order_id_demand == orderIdDemand) {
                    view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                    // Peeking leaves the intent in place for AppDriver.follow; a tap that starts
                    // nothing returns null.
                    return shadowOf(list).peekNextStartedActivity() == null ? null : AppDriver.follow(list);
                }
            }
            int count = view.getAdapter().getCount();
            android.view.ViewGroup footer = (android.view.ViewGroup) view.getAdapter().getView(count - 1, null, view);
            footer.getChildAt(0).performClick();
            AppDriver.waitFor("more orders", () -> view.getAdapter().getCount() > count);
        }
        throw new AssertionError("no order " + orderIdDemand);
    }

    /**
     * Taps the order's row and waits until its detail screen shows the given text, such as a
     * candidate's name, a link or a tracking number.
     */
    private Activity openDetail(int orderIdDemand, String shows) {
        Activity detail = tapRow(orderIdDemand);
        AppDriver.waitFor("the order's detail", () -> AppDriver.texts(detail).contains(shows));
        return detail;
    }

    /**
     * Ticks the checkbox of the first candidate row, then presses confirm, so the first candidate
     * listed is the one hired.
     */
    private static void hireFirst(Activity detail) {
        ListView candidates = detail.findViewById(R.id.lv_activity_mine_order_detail_order_grab);
        candidates.getAdapter().getView(0, null, candidates).findViewById(R.id.cb_activity_mine_order_detail_list_item_employe_candidate).performClick();
        detail.findViewById(R.id.tv_activity_mine_order_detail_confirm_button).performClick();
    }
}
