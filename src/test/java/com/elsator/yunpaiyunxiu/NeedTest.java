/*
 * Robolectric tests that drive the app's demand tab from end to end against a stub server:
 * browsing the video and picture catalogues, choosing a shooting area, opening packages, filling
 * in the order form, and paying for or cancelling the order. Each test starts screens through
 * AppDriver, follows the intents each screen starts, and waits on shown text or on server records
 * before it asserts, because replies arrive asynchronously. The orders the app writes are read
 * back from the server's "orders" list through order(). Tests share the server, the
 * "address_cache" cache entry (most set it before starting main), and the ShadowDialog and
 * ShadowToast "latest" values. Helpers therefore reset ShadowDialog before they wait for a new
 * dialog.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.UnPayOrderDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuPictureDetailPictureListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuProductPictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuProductVideoDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimePictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimeVideoDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.foamtrace.photopicker.PhotoPreviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NeedTest {

    /**
     * Stub server from AppDriver; tests read its lists and records with list() and find(), and
     * changes made to those objects show in later replies.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    @Test
    public void needTabShowsTheVideoAndPictureCatalogues() throws Exception {
        // The need tab fills its catalogue from a reply, so the test waits for one known entry
        // before it asserts the others.
        MainActivity main = AppDriver.startMain();
        main.findViewById(R.id.rb_main_tab_need).performClick();
        AppDriver.waitFor("the video catalogue", () -> AppDriver.texts(main).contains("企业形象片"));
        assertShows(main, "活动推荐", "产品宣传片", "企业视频", "活动视频", "婚礼跟拍", "年会拍摄");
        ((ViewPager) main.findViewById(R.id.vp_fragment_need_main)).setCurrentItem(1, false);
        // Page 1 is the picture catalogue; its content also arrives later, hence the second wait.
        AppDriver.waitFor("the picture catalogue", () -> AppDriver.texts(main).contains("美食摄影"));
        assertShows(main, "电商产品拍摄", "商业摄影", "人像摄影", "婚纱照", "个人写真");

        // A service added on the server shows on the next start, over the catalogue cached above.
        org.json.JSONArray services = server.list("need_services");
        // A new second-level entry under parent 1 is appended to the server's live list; seeing it
        // on a fresh start shows that the app fetches again and does not rely only on the cached
        // catalogue.
        services.put(new JSONObject("{\"service_id\": 13, \"service_parent_id\": 1, \"service_type\": 1, \"service_deep\": 2, \"service_name\": \"招商宣传片\"}"));
        try {
            MainActivity again = AppDriver.startMain();
            again.findViewById(R.id.rb_main_tab_need).performClick();
            AppDriver.waitFor("the changed catalogue", () -> AppDriver.texts(again).contains("招商宣传片"));
        } finally {
            // The appended entry is the last one, so removing the last index restores the list
            // even when the wait above fails.
            services.remove(services.length() - 1);
        }
    }

    @Test
    public void serviceAsksForTheAreaThenListsItsPackagesByStyle() {
        MainActivity main = AppDriver.startMain();
        main.findViewById(R.id.rb_main_tab_need).performClick();
        // Finds whichever catalogue list holds the service, waiting until it has loaded.
        ListView catalogue = catalogue(main, "产品宣传片");
        tapRow(catalogue, "产品宣传片");
        // With every wheel left at position 0 ("请选择"), the picker is refused with the province
        // message.
        pick(waitForPicker(), 0, 0, 0);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        tapRow(catalogue, "产品宣传片");
        // A province chosen but a city left at 0 is refused with the city message.
        pick(waitForPicker(), 2, 0, 0);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        tapRow(catalogue, "产品宣传片");
        // Province and city are chosen while the district stays at 0, and this is accepted; the
        // cache stores province, city and district ids joined by underscores, with 0 for no
        // district.
        pick(waitForPicker(), 1, 1, 0);
        assertEquals("11_1101_0", CacheUtils.getString("address_cache"));

        // Confirming the area starts the package menu screen, which follow() opens.
        Activity menu = AppDriver.follow(main);
        assertTrue(menu instanceof NeedMenuActivity);
        AppDriver.waitFor("the packages", () -> AppDriver.texts(menu).contains("时光宣传片套餐"));
        assertShows(menu, "服务套餐", "简约风格", "创意风格", "￥3000");
        ListView packages = menu.findViewById(R.id.lv_need_menu_content);
        // The first style lists two packages, with the product display package second (position
        // 1).
        assertEquals(2, packages.getAdapter().getCount());
        assertEquals(1, row(packages, "产品展示视频套餐"));
        RadioGroup styles = menu.findViewById(R.id.rg_need_menu_top);
        ((RadioButton) styles.getChildAt(1)).performClick();
        // Tapping the second style button reloads the list, which then holds a single package.
        AppDriver.waitFor("the second style", () -> AppDriver.texts(menu).contains("创意宣传片套餐"));
        assertEquals(1, packages.getAdapter().getCount());
    }

    @Test
    public void timePackagesCheckTheFormAndTakeAnUnpaidOrder() throws Exception {
        // A preset area lets the package screen show a full three-part place name without the
        // picker.
        CacheUtils.putString("address_cache", "11_1101_110105");
        // five formats: the second row holds the fourth and the fifth, in list order
        server.find("need_packages", "package_id", "101").put("package_format", new org.json.JSONArray("[1, 2, 3, 4, 11]"));
        MainActivity main = AppDriver.startMain();
        // Page 0 is the video catalogue.
        Activity video = openPackage(main, 0, "产品宣传片", "时光宣传片套餐");
        assertTrue(video instanceof NeedMenuTimeVideoDetailActivity);
        assertShows(video, "￥3000", "￥3600", "导演", "摄像师", "高级以上", "4K拍摄", "航拍镜头", "专业配音", "原创配乐", "北京市 北京市 朝阳区");
        String shown = AppDriver.texts(video);
        // The texts dump is also the failure message, so a failed order check prints what was on
        // screen.
        assertTrue(shown, shown.indexOf("原创配乐") < shown.indexOf("单反拍摄"));
        submit(video);
        // Each submit reports the first field still missing or wrong, in the order contact, phone,
        // phone format.
        assertEquals("请填联系人", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_need_menu_detail_linkman, "李四");
        submit(video);
        assertEquals("请填联系方式", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_need_menu_detail_phone_number, "12345");
        submit(video);
        // "12345" is rejected as a phone number, while a full mobile number and a dashed landline
        // (used later) are accepted.
        assertEquals("请填正确的联系方式", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_need_menu_detail_phone_number, "13900000001");
        // Clears the earlier started intents, so getNextStartedActivity below sees only the one
        // this submit starts.
        forgetStarted(video);
        submit(video);
        // While logged out, submitting starts the login screen instead of taking the order.
        assertEquals("logged out: the login screen first", LoginActivity.class.getName(),
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the form still holds the contact, and orderFrom submits it again.
        AppDriver.login("13800000001", "123456");
        JSONObject order = order(orderFrom(video, "13900000001", "上午拍摄"));
        // The stored order carries the member id expected for this login, state 0 (unpaid, as the
        // wallet test also checks) and the ￥3000 price rather than ￥3600.
        assertEquals(1, order.getInt("member_id_demand"));
        assertEquals(0, order.getInt("order_state_demand"));
        assertEquals("3000.00", order.getString("order_amount_demand"));
        assertEquals("documental", order.getString("order_type"));
        assertEquals("北京市 北京市 朝阳区", order.getString("order_qudi"));
        // The order carries two roles.
        assertEquals(2, order.getJSONArray("roles").length());

        // The same main screen is reused; openPackage taps the need tab again before it changes
        // page.
        Activity picture = openPackage(main, 1, "电商产品拍摄", "时光棚拍套餐");
        assertTrue(picture instanceof NeedMenuTimePictureDetailActivity);
        assertShows(picture, "摄影师", "修图师", "单反拍摄", "后期精修");
        type(picture, R.id.edt_need_menu_detail_linkman, "王五");
        // An empty remark is accepted.
        order = order(orderFrom(picture, "010-88886666", ""));
        assertEquals("1500.00", order.getString("order_amount_demand"));
        // Time picture packages are stored with a different order_type and service type name than
        // the video package.
        assertEquals("documentalonly", order.getString("order_type"));
        assertEquals("图片", order.getString("service_type_name"));
    }

    @Test
    public void productPackagesAskForTheNumberAndPriceEachItem() throws Exception {
        // A district of 0 makes the package screen show province and city only.
        CacheUtils.putString("address_cache", "44_4403_0");
        MainActivity main = AppDriver.startMain();
        // Logging in before the package opens lets the first valid submit take the order directly.
        AppDriver.login("13800000001", "123456");
        Activity video = openPackage(main, 0, "产品宣传片", "产品展示视频套餐");
        assertTrue(video instanceof NeedMenuProductVideoDetailActivity);
        assertShows(video, "广东省 深圳市", "小家电");
        type(video, R.id.edt_need_menu_detail_linkman, "赵六");
        type(video, R.id.edt_need_menu_detail_phone_number, "13900000002");
        submit(video);
        // Product packages also need a count: empty is refused with one message, and 0 with
        // another.
        assertEquals("请填写拍摄款数", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_need_menu_detail_product_number, "0");
        submit(video);
        assertEquals("请填写正确的拍摄款数", ShadowToast.getTextOfLatestToast());
        ((Spinner) video.findViewById(R.id.sp_need_menu_detail_product_list)).setSelection(1);
        // The spinner selection made just before this line decides the product type sent with the
        // order.
        type(video, R.id.edt_need_menu_detail_product_number, "3");
        Activity unpaid = submitted(video);
        // The unpaid screen fills in later; "3 款" shows the count has arrived.
        AppDriver.waitFor("the order", () -> AppDriver.texts(unpaid).contains("3 款"));
        assertShows(unpaid, "数码产品", "￥ 2400.00", "赵六", "13900000002");
        JSONObject order = order(unpaid.getIntent().getStringExtra("order_id_demand"));
        // Spinner position 1 is stored as commodity id 2.
        assertEquals(2, order.getInt("service_commodity_id"));
        assertEquals("documentalnoelection", order.getString("order_type"));

        Activity picture = openPackage(main, 1, "电商产品拍摄", "白底商品图套餐");
        assertTrue(picture instanceof NeedMenuProductPictureDetailActivity);
        // Ten items of the spinner's default product give a total of 600.00.
        type(picture, R.id.edt_need_menu_detail_product_number, "10");
        type(picture, R.id.edt_need_menu_detail_linkman, "赵六");
        order = order(orderFrom(picture, "13900000002", ""));
        assertEquals("服装鞋帽", order.getString("service_commodity_name"));
        assertEquals("600.00", order.getString("order_amount_demand"));
    }

    @Test
    public void shootingAreaChangesOnThePackageScreenAndGoesWithTheOrder() throws Exception {
        // No district is cached, so the area field reads "北京市 北京市" at first.
        CacheUtils.putString("address_cache", "11_1101_0");
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000001", "123456");
        Activity pack = openPackage(main, 1, "电商产品拍摄", "时光棚拍套餐");
        TextView area = pack.findViewById(R.id.tv_need_menu_detail_shoot_area);
        assertEquals("北京市 北京市", area.getText().toString());
        // Tapping the area field opens the same three-wheel picker, with the first wheel turned to
        // the cached province.
        area.performClick();
        AlertDialog picker = waitForPicker();
        // A wheel's shown label is displayedValues at its current value.
        assertEquals("北京市", wheel(picker, 0).getDisplayedValues()[wheel(picker, 0).getValue()]);
        // Changing the province without a city is refused, and the area stays as it was.
        pick(picker, 2, 0, 0);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        area.performClick();
        // All three wheels chosen: the field shows three names and the cache becomes
        // "32_3201_320102".
        pick(waitForPicker(), 2, 1, 1);
        assertEquals("江苏省 南京市 玄武区", area.getText().toString());
        assertEquals("32_3201_320102", CacheUtils.getString("address_cache"));
        type(pack, R.id.edt_need_menu_detail_linkman, "孙七");
        JSONObject order = order(orderFrom(pack, "13900000003", ""));
        // The order takes province_id and area_id from the first and third parts of that cache
        // value, 32 and 320102.
        assertEquals(32, order.getInt("province_id"));
        assertEquals(320102, order.getInt("area_id"));
        assertEquals("江苏省 南京市 玄武区", order.getString("order_qudi"));
    }

    @Test
    public void packagePicturesOpenFullScreenAndThePackageVideoPlays() {
        // Ordering is not needed here, so the test never logs in.
        CacheUtils.putString("address_cache", "11_1101_0");
        MainActivity main = AppDriver.startMain();
        Activity picture = openPackage(main, 1, "电商产品拍摄", "白底商品图套餐");
        ViewPager banner = picture.findViewById(R.id.vp_need_menu_picture_detail_topimage);
        // The banner adapter's private imageList holds the page views, read through reflection.
        List<View> slots = ReflectionHelpers.getField(banner.getAdapter(), "imageList");
        assertEquals("three pictures and two mirrors", 5, slots.size());
        // Slot 2 follows the leading mirror slot, so it shows picture 1 (zero-based); the preview
        // intent carries that index.
        slots.get(2).performClick();
        Intent preview = shadowOf(picture).peekNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, -1));
        assertTrue(preview.getBooleanExtra(PhotoPreviewActivity.EXTRA_READ_ONLY, false));
        // The photo list holds the real pictures only, so index 2 is the third picture.
        assertTrue(preview.getStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS).get(2).endsWith("/files/need/package_201_3.png"));
        Activity full = AppDriver.follow(picture);
        // Picture index 1 is shown as "2/3" in the full-screen counter.
        assertTrue(AppDriver.texts(full).contains("2/3"));

        Activity video = openPackage(main, 0, "产品宣传片", "时光宣传片套餐");
        // Tapping start sets the package video on the player and hides the cover image.
        video.findViewById(R.id.iv_video_player_startplay).performClick();
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.sp_video_player_player)).getChildAt(0);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/files/need/package_101.mp4"));
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_player_cover_image).getVisibility());
        // Firing the completion listener directly ends playback at once; the app then shows its
        // toast and the start button again.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertEquals("视频播放完了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video_player_startplay).getVisibility());
    }

    @Test
    public void unpaidOrderTakesAVoucherAndTheWalletsAnswerUnpaid() throws Exception {
        CacheUtils.putString("address_cache", "11_1101_0");
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000001", "123456");
        Activity pack = openPackage(main, 0, "产品宣传片", "时光宣传片套餐");
        type(pack, R.id.edt_need_menu_detail_linkman, "周八");
        type(pack, R.id.edt_need_menu_detail_phone_number, "13900000004");
        Activity unpaid = submitted(pack);
        String id = unpaid.getIntent().getStringExtra("order_id_demand");
        AppDriver.waitFor("the unpaid order", () -> AppDriver.texts(unpaid).contains("周八"));
        // The unpaid screen shows the order number the server assigned, read back from the stored
        // order.
        assertShows(unpaid, "支付订单", String.valueOf(order(id).getLong("order_sn_demand")), "产品宣传片", "￥ 3000.00");
        Spinner vouchers = unpaid.findViewById(R.id.sp_unpay_order_detail_cash_ticket_list);
        // Entry 0 means no voucher, and the 50 voucher is listed first after it.
        assertEquals("不使用现金券", vouchers.getAdapter().getItem(0).toString());
        assertEquals("50元现金券（满500元可用）", vouchers.getAdapter().getItem(1).toString());
        String offered = "";
        // Joins every spinner entry with ';' so that the check below can print the full list on
        // failure.
        for (int i = 0; i < vouchers.getAdapter().getCount(); i++) {
            offered += vouchers.getAdapter().getItem(i) + ";";
        }
        // The 200 voucher is offered, and those with the 300 and 1000 thresholds are not.
        assertTrue(offered, offered.contains("20元现金券（满200元可用）") && !offered.contains("满300元") && !offered.contains("满1000元"));
        vouchers.setSelection(1);
        // With the 50 voucher selected, 3000 − 50 gives the shown total of 2950.0.
        AppDriver.waitFor("the discount", () -> AppDriver.texts(unpaid).contains("￥ 2950.0"));
        assertShows(unpaid, "- ￥ 50.0");

        // Way 0 is WeChat; the request stores the chosen voucher id and the discounted amount on
        // the server order.
        pay(unpaid, 0);
        AppDriver.waitFor("the WeChat request", () -> "wxpay".equals(order(id).optString("payment_code")));
        assertEquals("1", order(id).getString("voucher_id"));
        assertEquals("2950.00", order(id).getString("pay_amount"));
        // Paying again with way 1 replaces payment_code with "alipay".
        pay(unpaid, 1);
        AppDriver.waitFor("the Alipay request", () -> "alipay".equals(order(id).optString("payment_code")));
        // Under Robolectric the real Alipay SDK answers at once with a failure code, which the app shows or broadcasts.
        AppDriver.waitFor("Alipay's answer", () -> java.util.Arrays.asList("重复请求", "网络异常", "支付结果确认中").contains(ShadowToast.getTextOfLatestToast())
                || shadowOf(unpaid.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "alipay_pay_order_fail".equals(i.getAction())));
        // After the remaining work settles, the order is still unpaid and the screen stays open.
        AppDriver.settle(500);
        assertEquals("the wallets answer unpaid", 0, order(id).getInt("order_state_demand"));
        assertFalse(unpaid.isFinishing());

    }

    @Test
    public void paidAndCancelledOrdersShowSoInTheOrderList() throws Exception {
        CacheUtils.putString("address_cache", "11_1101_0");
        MainActivity main = AppDriver.startMain();
        // This test logs in with a second account.
        AppDriver.login("13800000002", "123456");
        Activity unpaid = unpaidOrder(main, "吴九", "13900000005");
        String id = unpaid.getIntent().getStringExtra("order_id_demand");
        pay(unpaid, 0);
        AppDriver.waitFor("the WeChat request", () -> "wxpay".equals(order(id).optString("payment_code")));
        // The wallet's answer, as WXPayEntryActivity passes it on: here the test plays the paid wallet.
        order(id).put("order_state_demand", 1);
        // Clearing the latest dialog means the wait below can only end on a dialog that the
        // broadcast opens.
        ShadowDialog.reset();
        // setPackage keeps the broadcast inside the app's own package.
        unpaid.sendBroadcast(new Intent("wechatpay_pay_order_success").setPackage(unpaid.getPackageName()));
        AppDriver.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog paid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("微信支付成功", shadowOf(paid).getMessage().toString());
        // Confirming the success dialog finishes the screen; passTime(0) runs the posted work,
        // including starting the order list.
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.passTime(0);
        assertTrue(unpaid.isFinishing());
        Activity list = AppDriver.follow(unpaid);
        assertTrue(list instanceof MineOrderListActivity);
        // A paid order's row in the list offers "完善信息" as its action.
        assertEquals("完善信息", orderListAction(list, order(id)));

        Activity other = unpaidOrder(main, "郑十", "13900000006");
        String otherId = other.getIntent().getStringExtra("order_id_demand");
        ShadowDialog.reset();
        // The cancel control first asks for confirmation.
        other.findViewById(R.id.tv_unpay_order_detail_cancle_order_now).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除这笔订单吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling ends in a second dialog with the cancelled message, and the server marks
        // order_cancel as 1.
        AppDriver.waitFor("the cancellation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "订单已取消".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertEquals(1, order(otherId).getInt("order_cancel"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.passTime(0);
        assertTrue(other.isFinishing());
        // A new order list screen, started directly, shows "已取消" for the cancelled order.
        assertEquals("已取消", orderListAction(AppDriver.start(MineOrderListActivity.class, new Intent()), order(otherId)));
    }

    @Test
    public void pictureListShowsThePackagePicturesItIsGiven() {
        // A one-element array lets the anonymous callback hand its result back to the waiting
        // test.
        NeedFragmentMenuDetailPageItemBean[] bean = new NeedFragmentMenuDetailPageItemBean[1];
        NeedWebModel.get().getMenuDetailInfoById(31, 4, "11_1101_0", new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                bean[0] = (NeedFragmentMenuDetailPageItemBean) object;
            }

            @Override
            public void onError(String reason) {
            }
        });
        AppDriver.waitFor("the package", () -> bean[0] != null);
        // The package bean is passed whole as the "picture_list" extra; the list screen shows its
        // name and one row for each of the three pictures.
        Activity list = AppDriver.start(NeedMenuPictureDetailPictureListActivity.class, new Intent().putExtra("picture_list", bean[0]));
        assertShows(list, "白底商品图套餐");
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_need_menu_picture_detail_picture_list_view)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** The action the order list shows for this order. */
    private static String orderListAction(Activity list, JSONObject order) {
        // Holder array, so the lambda can keep the matching row it finds.
        MineOrderInfoItemBean.MineOrderInfoDetailItemBean[] row = new MineOrderInfoItemBean.MineOrderInfoDetailItemBean[1];
        AppDriver.waitFor("the order in the list", () -> {
            // The screen builds its list view on its first reply.
            ListView rows = list.findViewById(R.id.plv_order_fragment_main);
            // The list view or its adapter may still be missing before the first reply, so the
            // loop guards both on every poll.
            for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof MineOrderInfoItemBean.MineOrderInfoDetailItemBean
                        && ((MineOrderInfoItemBean.MineOrderInfoDetailItemBean) item).l_order_sn_demand == order.optLong("order_sn_demand")) {
                    row[0] = (MineOrderInfoItemBean.MineOrderInfoDetailItemBean) item;
                }
            }
            return row[0] != null;
        });
        // The action label comes from the row's order_state.
        return row[0].order_state.str_action;
    }

    /** From tab 2: the time picture package, ordered with this contact. */
    private static Activity unpaidOrder(MainActivity main, String contact, String phone) {
        // Uses the time picture package on page 1.
        Activity pack = openPackage(main, 1, "电商产品拍摄", "时光棚拍套餐");
        type(pack, R.id.edt_need_menu_detail_linkman, contact);
        type(pack, R.id.edt_need_menu_detail_phone_number, phone);
        Activity unpaid = submitted(pack);
        // The contact name appears once the unpaid screen has loaded the order.
        AppDriver.waitFor("the unpaid order", () -> AppDriver.texts(unpaid).contains(contact));
        return unpaid;
    }

    private JSONObject order(String id) {
        // Returns the server's live record, so calls made after a wait see updates, and put() on
        // it changes what the server answers.
        return server.find("orders", "order_id_demand", id);
    }

    private static void assertShows(Activity activity, String... shown) {
        // All shown texts are fetched once; each missing text fails with the whole dump in its
        // message.
        String texts = AppDriver.texts(activity);
        for (String text : shown) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    /** The catalogue page (of tab 2) that lists the service. */
    private static ListView catalogue(MainActivity main, String service) {
        // Every ListView under the pager is searched, because which page holds the service is not
        // known.
        ViewPager pages = main.findViewById(R.id.vp_fragment_need_main);
        ListView[] found = new ListView[1];
        AppDriver.waitFor("the catalogue with " + service, () -> {
            List<ListView> lists = new java.util.ArrayList<>();
            collect(pages, ListView.class, lists);
            for (ListView list : lists) {
                // A list whose adapter is not set yet is skipped; when several lists match, the
                // last one found is kept.
                if (list.getAdapter() != null && row(list, service) >= 0) {
                    found[0] = list;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Needs a set adapter; returns the first position whose title equals name, or -1 when none
     * does.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows whose bean class name starts with "NeedFragmentMainPage" are catalogue entries
            // titled by str_service_name; any other item is read as a package, titled by
            // str_package_name.
            String title = ReflectionHelpers.getField(item, item.getClass().getSimpleName().startsWith("NeedFragmentMainPage")
                    ? "str_service_name" : "str_package_name");
            if (name.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private static void tapRow(ListView list, String name) {
        int position = row(list, name);
        assertTrue(name + " listed", position >= 0);
        // Clicks with no row view and uses the position as the item id.
        list.performItemClick(null, position, position);
    }

    /** From tab 2 page (0 video, 1 picture): the service, then the package, with the area already chosen. */
    private static Activity openPackage(MainActivity main, int page, String service, String pack) {
        // Tapping the tab first lets this run from any screen state of main.
        main.findViewById(R.id.rb_main_tab_need).performClick();
        ((ViewPager) main.findViewById(R.id.vp_fragment_need_main)).setCurrentItem(page, false);
        tapRow(catalogue(main, service), service);
        Activity menu = AppDriver.follow(main);
        ListView packages = menu.findViewById(R.id.lv_need_menu_content);
        // Waits until the first style's packages have loaded.
        AppDriver.waitFor("the packages of " + service, () -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0);
        // Taps the style buttons in turn, stopping once the package is listed; if no style lists
        // it, tapRow fails.
        for (int i = 0; i < ((RadioGroup) menu.findViewById(R.id.rg_need_menu_top)).getChildCount() && row(packages, pack) < 0; i++) {
            ((RadioButton) ((RadioGroup) menu.findViewById(R.id.rg_need_menu_top)).getChildAt(i)).performClick();
        }
        tapRow(packages, pack);
        Activity detail = AppDriver.follow(menu);
        // The detail screen fills in its package name from a reply, so reaching it means the
        // package has loaded.
        AppDriver.waitFor("the package " + pack, () -> pack.equals(((TextView) detail.findViewById(R.id.tv_need_menu_detail_menu_name)).getText().toString()));
        return detail;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Drops the screens started before (the permission request at start ...), so the next one is this screen's. */
    private static void forgetStarted(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // queue until null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static void submit(Activity pack) {
        pack.findViewById(R.id.tv_need_menu_detail_submit_order).performClick();
    }

    /** Submits the filled form and opens the unpaid order screen it leads to. */
    private static Activity submitted(Activity pack) {
        // Draining first makes the peek below wait only for the intent from this submit.
        forgetStarted(pack);
        submit(pack);
        AppDriver.waitFor("the order to be taken", () -> shadowOf(pack).peekNextStartedActivity() != null);
        Activity unpaid = AppDriver.follow(pack);
        // On failure the message names the screen that opened and the latest toast, which is
        // usually the form's complaint.
        assertTrue(unpaid.getClass().getName() + ShadowToast.getTextOfLatestToast(), unpaid instanceof UnPayOrderDetailActivity);
        return unpaid;
    }

    /**
     * The contact must already be typed; this fills in the phone and remark, submits, and returns
     * the new order's id.
     */
    private static String orderFrom(Activity pack, String phone, String remark) {
        type(pack, R.id.edt_need_menu_detail_phone_number, phone);
        type(pack, R.id.edt_need_menu_detail_book_remark, remark);
        Activity unpaid = submitted(pack);
        // Waiting for the phone on screen makes sure the unpaid screen has loaded the order.
        AppDriver.waitFor("the unpaid order", () -> AppDriver.texts(unpaid).contains(phone));
        return unpaid.getIntent().getStringExtra("order_id_demand");
    }

    private static void pay(Activity unpaid, int way) {
        // Reset so that the latest dialog is the payment-way chooser opened below.
        ShadowDialog.reset();
        unpaid.findViewById(R.id.tv_unpay_order_detail_pay_order_now).performClick();
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        // Way 0 is WeChat and way 1 is Alipay, in this list order.
        assertEquals("微信支付", ways.getListView().getAdapter().getItem(0));
        assertEquals("支付宝", ways.getListView().getAdapter().getItem(1));
        shadowOf(ways).clickOnItem(way);
    }

    private static AlertDialog waitForPicker() {
        // Clears the latest-dialog record, then waits for a dialog to appear.
        ShadowDialog.reset();
        AppDriver.waitFor("the area picker", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Turns the three wheels to these positions (0 is "请选择") as a user does, then confirms. */
    private static void pick(AlertDialog picker, int... values) {
        // NumberPicker.setValue does not call the change listener, so each wheel's private
        // listener is fetched and called with the old and new values. Wheels are turned in order 0
        // to 2, so each listener runs before the next wheel is set.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheel(picker, i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (listener != null) {
                listener.onValueChange(wheel, old, values[i]);
            }
        }
        // Confirming, then passTime(0), runs the posted work the picker's result starts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.passTime(0);
    }

    private static NumberPicker wheel(AlertDialog picker, int index) {
        List<NumberPicker> wheels = new java.util.ArrayList<>();
        // Wheels are collected in view-tree order, and index picks from that order.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels.get(index);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        // Depth-first; the children of a matching view are not searched.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
