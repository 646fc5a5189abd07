/*
 * Runs the serving-order screens of the provider account (member 2) under Robolectric against the
 * StubServer. openList logs in, opens the list from the mine tab and waits for rows. openDetail
 * then finds a serving order id in the adapters of every PullListView under the ViewPager, clicks
 * that row and follows to MineServingOrderDetailActivity. From the detail, tests move through the
 * cancel dialog, team choice, progress and upload review, and shipping screens. They check the
 * UI's texts, toasts and dialogs, and also the records the StubServer stored. The list field is
 * set only by openList, which every other helper needs first.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail.MineServingOrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean.MineServingOrderInfoDetailItemBean;
import com.elsator.yunpaiyunxiu.view.PullListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The provider's serving orders (member 2), from tab 4. */
@RunWith(RobolectricTestRunner.class)
public class ServingOrderTest {

    /**
     * The shared stub backend; tests read its orders to confirm what each action stored.
     */
    private StubServer server;
    /**
     * The serving order list activity, set by openList; lists(), rows() and openDetail all search
     * under it.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    @Test
    public void statePagesListTheOrdersAndAWaitingOneCanBeCancelled() throws Exception {
        openList();
        // rowsText joins each bean's state action text, so this waits until the merged pages carry
        // all four states, not until they are drawn.
        AppDriver.waitFor("every state on the 全部 page", () -> {
            String all = rowsText();
            return all.contains("服务中") && all.contains("待客户收货") && all.contains("已完成") && all.contains("未中包");
        });
        // a not-taken order offers no cancel, chat or team link, nor the customer's order number
        MineServingOrderDetailActivity notTakenDetail = openDetail(rows().stream().filter(r -> r.i_order_state_serving == 60).findFirst().get().i_order_id_serving);
        String notTaken = AppDriver.texts(notTakenDetail);
        assertTrue(notTaken, !notTaken.contains("取消订单") && !notTaken.contains("沟通") && !notTaken.contains("去选择")
                && !notTakenDetail.findViewById(R.id.ll_activity_mine_serving_order_detail_need_order_id).isShown());
        ((ViewPager) list.findViewById(R.id.vp_mine_serving_order_list_main)).setCurrentItem(1);
        // The pager is switched to the page at index 1 just before this. Any built list may match,
        // because the pager keeps several pages; the right one holds order 601 and nothing but
        // state-9 rows.
        AppDriver.waitFor("the 待确认 page", () -> lists().stream().anyMatch(v -> {
            List<MineServingOrderInfoDetailItemBean> rows = rows(v);
            return rows.stream().anyMatch(r -> r.i_order_id_serving == 601) && rows.stream().allMatch(r -> r.i_order_state_serving == 9);
        }));

        MineServingOrderDetailActivity detail = openDetail(601);
        detail.findViewById(R.id.tv_activity_mine_serving_order_detail_cancle_order).performClick();
        // The cancel button opens a confirmation AlertDialog, and its positive button sends the
        // cancel.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checks the server first: state 50 on the first grab of demand order 6 is what the cancel
        // is expected to store.
        AppDriver.waitFor("the cancel", () -> server.find("orders", "order_id_demand", "6").optJSONArray("grabs").optJSONObject(0).optInt("order_state_serving") == 50);
        // The confirmation may still be the latest dialog, so the wait demands a different,
        // showing AlertDialog that carries the cancelled message.
        AppDriver.waitFor("the cancel dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().equals("订单已取消"));
    }

    @Test
    public void responsibleChoosesTheTeamThenSeesIt() throws Exception {
        openList();
        MineServingOrderDetailActivity detail = openDetail(2001);
        // Order 2001 is one where the responsible provider still has to choose a team, so the
        // detail offers the choose link.
        assertTrue(AppDriver.texts(detail).contains("去选择"));
        // past 待确认 the customer's order number shows
        assertTrue(detail.findViewById(R.id.ll_activity_mine_serving_order_detail_need_order_id).isShown());
        detail.findViewById(R.id.tv_activity_mine_serving_order_detail_select_serving_look).performClick();
        // The choose screen is whatever activity the detail started; its candidates load
        // asynchronously.
        Activity chose = AppDriver.follow(detail);
        AppDriver.waitFor("the candidates", () -> AppDriver.texts(chose).contains("赵六"));
        // Before any candidate is ticked, neither the confirm action nor the selected panel is
        // shown.
        assertTrue(!AppDriver.texts(chose).contains("确认雇佣") && !chose.findViewById(R.id.ll_mine_serving_order_detail_chose_team_has_select).isShown());
        // The first ListView found depth-first inside the team pager is taken as the candidate
        // list.
        ListView candidates = findList(chose.findViewById(R.id.vp_mine_serving_order_detail_chose_team_main), ListView.class);
        View first = candidates.getAdapter().getView(0, null, candidates);
        // A fresh view of row 0 is built and its check box clicked; the next assert expects the
        // confirm action and selected panel to appear.
        first.findViewById(R.id.cb_activity_mine_serving_order_detail_list_item_employe_candidate).performClick();
        assertTrue(AppDriver.texts(chose).contains("确认雇佣") && chose.findViewById(R.id.ll_mine_serving_order_detail_chose_team_has_select).isShown());
        chose.findViewById(R.id.tv_mine_serving_order_detail_chose_team_ensure_employ).performClick();
        // The server flag is polled before the dialog, because the dialog only follows the stored
        // choice.
        AppDriver.waitFor("the team choice", () -> server.find("orders", "order_id_demand", "20").optInt("team_chosen") == 1);
        AppDriver.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().equals("数据提交成功"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject order = server.find("orders", "order_id_demand", "20");
        assertEquals(1, order.getInt("team_chosen"));
        // After ticking the first candidate row, the grab at index 1 of demand order 20 carries
        // the chosen mark.
        assertEquals(1, order.getJSONArray("grabs").getJSONObject(1).getInt("chosen"));
        // Confirming the success dialog starts the team screen from the choose screen. It must
        // list the ticked candidate and not the other one.
        Activity team = AppDriver.follow(chose);
        AppDriver.waitFor("the team", () -> AppDriver.texts(team).contains("赵六") && !AppDriver.texts(team).contains("孙七"));
    }

    @Test
    public void uploadSampleAndReviewATeamUpload() throws Exception {
        openList();
        // Order 2101 is in service, so its detail offers the progress screen.
        MineServingOrderDetailActivity detail = openDetail(2101);
        detail.findViewById(R.id.tv_activity_mine_serving_order_detail_in_serving_right_title).performClick();
        Activity progress = AppDriver.follow(detail);
        AppDriver.waitFor("the progress", () -> AppDriver.texts(progress).contains("上传水印作品"));
        // With the cloud address empty, the confirm click only shows a prompt toast.
        progress.findViewById(R.id.tv_mine_serving_order_detail_view_progress_ensure_upload).performClick();
        assertEquals("请输入云地址", ShadowToast.getTextOfLatestToast());
        ((EditText) progress.findViewById(R.id.edt_mine_serving_order_detail_view_progress_upload_url)).setText("https://pan.example/s/abc");
        ((EditText) progress.findViewById(R.id.edt_mine_serving_order_detail_view_progress_upload_psd)).setText("x1y2");
        // The address and password are filled in, so this click submits the upload.
        progress.findViewById(R.id.tv_mine_serving_order_detail_view_progress_ensure_upload).performClick();
        AppDriver.waitFor("the upload", () -> "作品提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.find("orders", "order_id_demand", "21");
        // The server keeps the exact address that was typed.
        assertEquals("https://pan.example/s/abc", order.getString("works_sample_cloud_url"));

        // the team's two uploads: the 摄像师's passes, the 剪辑师's is sent back with a reason
        ListView works = progress.findViewById(R.id.lv_mine_serving_order_detail_view_progress_main_list);
        // The list counts three rows once loaded, and the wait needs both an adapter and that
        // count before the team rows are searched.
        AppDriver.waitFor("the works list", () -> works.getAdapter() != null && works.getAdapter().getCount() == 3);
        teamUpload(works, "摄像师").findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_success).performClick();
        AppDriver.waitFor("the review", () -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        // Work 0 of demand order 21 now has state 1, the passed state.
        assertEquals(1, server.find("orders", "order_id_demand", "21").getJSONArray("works").getJSONObject(0).getInt("works_state"));
        // teamUpload builds fresh row views on each poll, so the label reflects the reloaded
        // adapter data.
        AppDriver.waitFor("the reloaded list", () -> text(teamUpload(works, "摄像师"), R.id.tv_mine_serving_order_detail_view_progress_item_auditing_pass).equals("负责人审核通过"));
        teamUpload(works, "剪辑师").findViewById(R.id.tv_mine_serving_order_detail_view_progress_item_auditing_fail).performClick();
        // The fail button opens a reason dialog, which becomes the latest dialog.
        Dialog reason = ShadowDialog.getLatestDialog();
        // Confirming with no reason typed only shows a prompt toast; nothing is sent.
        reason.findViewById(R.id.tv_auditing_not_pass_dialog_confirm).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.edt_auditing_not_pass_dialog_edittext)).setText("片头节奏太慢");
        reason.findViewById(R.id.tv_auditing_not_pass_dialog_confirm).performClick();
        // The row shows the typed reason as its suggestion once the list reloads.
        AppDriver.waitFor("the rejection", () -> text(teamUpload(works, "剪辑师"), R.id.tv_mine_serving_order_detail_view_progress_item_update_suggestion).equals("片头节奏太慢"));
        JSONObject rejected = server.find("orders", "order_id_demand", "21").getJSONArray("works").getJSONObject(1);
        // Work 1 is the rejected one and has state 2, with the reason stored as its remark.
        assertEquals(2, rejected.getInt("works_state"));
        assertEquals("片头节奏太慢", rejected.getString("works_cloud_remark"));
    }

    /**
     * Casts the view with the given id to TextView; an id missing from the row throws.
     */
    private static String text(View item, int id) {
        return ((android.widget.TextView) item.findViewById(id)).getText().toString();
    }

    /** The row of a team member's upload, found by its title. */
    private static View teamUpload(ListView works, String servingClass) {
        // Builds each row afresh from the adapter and returns the first whose title starts with
        // the serving class. This lets a caller re-read the row after a reload.
        for (int i = 0; i < works.getAdapter().getCount(); i++) {
            View item = works.getAdapter().getView(i, null, works);
            if (text(item, R.id.tv_mine_serving_order_detail_view_progress_item_upload_title).startsWith(servingClass)) {
                return item;
            }
        }
        throw new AssertionError("no upload of " + servingClass);
    }

    @Test
    public void shipThePhysicalWorks() throws Exception {
        openList();
        // Order 2201 waits for the provider to ship the physical works, so the detail offers the
        // ship-now action.
        MineServingOrderDetailActivity detail = openDetail(2201);
        assertTrue(AppDriver.texts(detail).contains("立刻发货"));
        detail.findViewById(R.id.tv_activity_mine_serving_order_detail_wait_customer_receiving_right_title).performClick();
        Activity transport = AppDriver.follow(detail);
        // The transport screen loads the demand side's address asynchronously.
        AppDriver.waitFor("the address", () -> AppDriver.texts(transport).contains("北京市朝阳区建国路22号"));
        assertTrue(AppDriver.texts(transport).contains("请及时将实物发往需求方"));
        // Opens the delivery dialog. The second spinner entry is picked next, and scheduled time
        // is advanced so the selection's posted callback runs before confirm.
        transport.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_delivery_immediate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_mine_serving_order_detail_transport_delivery_way_dialog_list)).setSelection(1);
        AppDriver.passTime(100);
        // Without a tracking number, the confirm only shows a prompt toast.
        dialog.findViewById(R.id.tv_mine_serving_order_detail_transport_delivery_way_dialog_confirm).performClick();
        assertEquals("请输入快递编号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_mine_serving_order_detail_transport_delivery_way_dialog_serial_number)).setText("YT998877");
        dialog.findViewById(R.id.tv_mine_serving_order_detail_transport_delivery_way_dialog_confirm).performClick();
        // The number appears on the screen once shipping is stored, and inkind_state 1 is checked
        // on demand order 22.
        AppDriver.waitFor("the shipping", () -> AppDriver.texts(transport).contains("YT998877"));
        assertEquals(1, server.find("orders", "order_id_demand", "22").getInt("inkind_state"));
    }

    /**
     * Starts MainActivity and then logs in as member 2 before opening the mine tab's serving order
     * entry. It follows the started list activity and waits until any built page has rows.
     */
    private void openList() {
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000002", "123456");
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        main.findViewById(R.id.tv_fragment_mine_serving_order).performClick();
        list = AppDriver.follow(main);
        AppDriver.waitFor("the serving orders", () -> !rows().isEmpty());
    }

    /**
     * Searches every built page's list in pager order and clicks the first adapter item with the
     * id. Index i is already an adapter position, headers included, so no shift is needed. The
     * method waits until the detail's texts contain 北京, taken as loaded, and throws if no loaded
     * row matches.
     */
    private MineServingOrderDetailActivity openDetail(int orderIdServing) {
        for (PullListView view : lists()) {
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                Object item = view.getAdapter().getItem(i);
                if (item instanceof MineServingOrderInfoDetailItemBean && ((MineServingOrderInfoDetailItemBean) item).i_order_id_serving == orderIdServing) {
                    view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                    MineServingOrderDetailActivity detail = (MineServingOrderDetailActivity) AppDriver.follow(list);
                    AppDriver.waitFor("the serving order", () -> AppDriver.texts(detail).contains("北京"));
                    return detail;
                }
            }
        }
        throw new AssertionError("no serving order " + orderIdServing);
    }

    /**
     * Depth-first search under the ViewPager; only pages the pager has already built are found.
     */
    private List<PullListView> lists() {
        List<PullListView> found = new ArrayList<>();
        collect(list.findViewById(R.id.vp_mine_serving_order_list_main), PullListView.class, found);
        return found;
    }

    /**
     * Merges the beans of all built pages, so one order can appear once per page that lists it.
     */
    private List<MineServingOrderInfoDetailItemBean> rows() {
        List<MineServingOrderInfoDetailItemBean> rows = new ArrayList<>();
        for (PullListView view : lists()) {
            rows.addAll(rows(view));
        }
        return rows;
    }

    /**
     * Skips items that are not beans, such as headers or footers; a list with no adapter yet gives
     * an empty result.
     */
    private static List<MineServingOrderInfoDetailItemBean> rows(PullListView view) {
        List<MineServingOrderInfoDetailItemBean> rows = new ArrayList<>();
        {
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                if (view.getAdapter().getItem(i) instanceof MineServingOrderInfoDetailItemBean) {
                    rows.add((MineServingOrderInfoDetailItemBean) view.getAdapter().getItem(i));
                }
            }
        }
        return rows;
    }

    /**
     * Reads each bean's state action text, not the drawn row, one per line.
     */
    private String rowsText() {
        StringBuilder out = new StringBuilder();
        for (MineServingOrderInfoDetailItemBean row : rows()) {
            out.append(row.order_state.str_action).append('\n');
        }
        return out.toString();
    }

    /**
     * Returns the first match in depth-first order; it throws when nothing under root has that
     * type.
     */
    private static <T extends View> T findList(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.get(0);
    }

    /**
     * Matches by isInstance, so subclasses count and the root itself can match.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
