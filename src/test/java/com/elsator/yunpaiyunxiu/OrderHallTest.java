/*
 * Runs the order hall tab of MainActivity under Robolectric against the StubServer. Each test
 * opens the hall through openHall, which sets the hall and list fields that every other helper
 * reads, so openHall must run first. The helpers read order beans from the list's adapter, not
 * from the drawn screen. Paging goes through loadMore, which taps the footer and polls until more
 * beans arrive; openDetail and rowButton page forward this way until the wanted serving order id
 * is loaded. Grab tests then check the row or detail screen, the latest toast and the grab record
 * the server stored.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.OrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentOrderItemBean;
import com.elsator.yunpaiyunxiu.fragment.OrderFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The order hall (tab 1), grabbing from the list and from the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderHallTest {

    /**
     * The shared stub backend from AppDriver; tests read its stored orders to confirm what a grab
     * wrote.
     */
    private StubServer server;
    private MainActivity main;
    /**
     * Root view of the OrderFragment, set by openHall; filter tags and sort tabs are searched
     * under it.
     */
    private View hall;
    /**
     * Assigned inside openHall's wait condition once the first page has built it; beans() calls
     * list.getAdapter(), so any helper used before openHall fails on null.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    @Test
    public void hallFiltersSortsAndPages() throws Exception {
        // The hall is opened logged out. The first page holds eight orders, and row 0 is checked
        // by the texts it shows.
        openHall(null);
        assertEquals(8, beans().size());
        String first = rowTexts(0);
        assertTrue(first, first.contains("产品宣传片") && first.contains("3天") && first.contains("￥1800.00") && first.contains("导演"));
        // paging: tap the footer until a page comes back empty
        int count;
        // The loop ends only when a footer tap adds no rows, so count ends as the total over all
        // pages; count > 8 proves at least one more page arrived.
        do {
            count = beans().size();
            loadMore();
        } while (beans().size() > count);
        assertTrue(count > 8);

        // order type tag 产品摄影 (service 3): only its roles, with the mail-sample text
        clickText(hall, "按订单类型");
        // The filter tags are looked up by view id, and the id used is the value the wait below
        // expects in every row (service 3 here, profession 11 further down).
        hall.findViewById(3).performClick();
        // The reload is asynchronous, so this polls. The !isEmpty guard matters because allMatch
        // on an empty list is true and would pass before any rows arrive.
        AppDriver.waitFor("the type filter", () -> !beans().isEmpty() && allMatch(b -> b.i_service_id == 3));
        assertTrue(rowTexts(0).contains("需求方愿意邮寄样品给您拍摄"));
        // profession tag 导演 (11)
        clickText(hall, "按岗位");
        hall.findViewById(11).performClick();
        AppDriver.waitFor("the profession filter", () -> !beans().isEmpty() && allMatch(b -> b.str_serving_class_name.equals("导演")));
        // price, ascending then descending
        clickText(hall, "按价格");
        // The first tap sorts ascending. sorted(1) needs more than two rows so the order is
        // actually tested, and the tab label gains an arrow, read as the third text starting with
        // 按.
        AppDriver.waitFor("the ascending price order", () -> beans().size() > 2 && sorted(1));
        assertEquals("按价格↑", textOfTab(3));
        // Tapping the relabelled tab flips the order, so the wait now expects descending amounts.
        clickText(hall, "按价格↑");
        AppDriver.waitFor("the descending price order", () -> beans().size() > 2 && sorted(-1));
    }

    @Test
    public void grabFromTheListNeedsLoginThenShowsGrabbed() throws Exception {
        openHall(null);
        // Logged out, the grab button starts LoginActivity rather than grabbing, which the next
        // line checks through the shadow's next started activity.
        TextView grab = rowButton(502);
        grab.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppDriver.login("13800000002", "123456");
        // Logging in reloads the hall, so the test waits for rows again before looking up order
        // 502.
        AppDriver.waitFor("the reload after login", () -> !beans().isEmpty());
        grab = rowButton(502);
        assertEquals("抢单", grab.getText().toString());
        grab.performClick();
        // Copied into an effectively final local so the lambda can read it; the wait expects this
        // same view's text to change after the click.
        TextView button = grab;
        AppDriver.waitFor("the grab", () -> "已抢单".equals(button.getText().toString()));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!button.isEnabled());
        // Member 2 is the account logged in above. The grab is stored on demand order 5 under
        // serving order 502, the row that was tapped.
        JSONObject order = server.find("orders", "order_id_demand", "5");
        assertEquals(2, order.getJSONArray("grabs").getJSONObject(0).getInt("member_id"));
        assertEquals(502, order.getJSONArray("grabs").getJSONObject(0).getInt("order_id_serving"));
    }

    @Test
    public void detailShowsTheOrderAndGrabsIt() throws Exception {
        openHall("13800000002");
        // openDetail pages forward until serving order 302 is loaded, then opens its detail.
        OrderDetailActivity detail = openDetail(302);
        String texts = AppDriver.texts(detail);
        assertTrue(texts, texts.contains("企业形象片") && texts.contains("剪辑师") && texts.contains("1000.00元"));
        detail.findViewById(R.id.tv_order_detail_get_order_now).performClick();
        // The success panel turning visible marks a finished grab; the toast is checked only after
        // that.
        AppDriver.waitFor("the grab", () -> detail.findViewById(R.id.ll_order_detail_get_order_success).getVisibility() == View.VISIBLE);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // the hall hears the broadcast and reloads: the row now reads 已抢单
        AppDriver.waitFor("the hall to show the grab", () -> "已抢单".equals(rowButton(302).getText().toString()));
    }

    @Test
    public void ownOrderCannotBeGrabbed() {
        openHall("13800000001");
        // Serving order 3701 belongs to the account logged in above, so the grab must be refused.
        OrderDetailActivity detail = openDetail(3701);
        detail.findViewById(R.id.tv_order_detail_get_order_now).performClick();
        AppDriver.waitFor("the refusal", () -> "不能抢自己的订单".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the success panel is still hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order_detail_get_order_success).getVisibility());
    }

    private void openHall(String phone) {
        // logged in before the start, so the hall's refresh on login can't cross a later "more"
        if (phone != null) {
            AppDriver.login(phone, "123456");
        }
        main = AppDriver.startMain();
        main.findViewById(R.id.rb_main_tab_order).performClick();
        OrderFragment fragment = null;
        // All fragments are scanned and the last OrderFragment wins; the assert fails if tapping
        // the tab added none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                fragment = (OrderFragment) f;
            }
        }
        assertNotNull(fragment);
        hall = fragment.getView();
        // the list is built when the first page arrives
        AppDriver.waitFor("the hall's orders", () -> (list = hall.findViewById(R.id.plv_order_fragment_main)) != null && !beans().isEmpty());
    }

    /**
     * Pages until the id is in the adapter, failing if a page adds nothing, then clicks its row
     * and follows the started OrderDetailActivity. It returns once the detail's texts contain 元,
     * which is taken as the loaded price.
     */
    private OrderDetailActivity openDetail(int orderIdServing) {
        while (position(orderIdServing) < 0) {
            int count = beans().size();
            loadMore();
            assertTrue("no hall row " + orderIdServing, beans().size() > count);
        }
        // Bean indexes skip header items, so the header count is added to get the adapter
        // position; with one header, bean 0 is adapter position 1.
        int position = position(orderIdServing) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        OrderDetailActivity detail = (OrderDetailActivity) AppDriver.follow(main);
        AppDriver.waitFor("the order detail", () -> AppDriver.texts(detail).contains("元"));
        return detail;
    }

    /**
     * The footer is the adapter's last item, and tapping its first child asks for the next page.
     */
    private void loadMore() {
        ListAdapter adapter = list.getAdapter();
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
        int count = beans().size();
        footer.getChildAt(0).performClick();
        // Polls for up to 3000 ms. Each round runs a wait, advances scheduled time by 20 ms and
        // sleeps 30 ms of real time. If the count never grows, it returns without failing and
        // leaves the decision to the caller.
        long end = System.currentTimeMillis() + 3000;
        while (beans().size() == count && System.currentTimeMillis() < end) {
            AppDriver.waitFor("the next page", () -> true);
            AppDriver.passTime(20);
            sleep();
        }
        AppDriver.waitFor("the next page", () -> true);
    }

    /**
     * Package-private so other tests can share it; an interrupt during the 30 ms pause becomes a
     * test failure.
     */
    static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Rebuilt from the adapter on every call, so it reflects the latest page or reload. Header and
     * footer items are skipped because they are not order beans, and a list with no adapter yet
     * gives an empty result.
     */
    private List<OrderFragmentOrderItemBean> beans() {
        List<OrderFragmentOrderItemBean> beans = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof OrderFragmentOrderItemBean) {
                beans.add((OrderFragmentOrderItemBean) adapter.getItem(i));
            }
        }
        return beans;
    }

    private boolean allMatch(java.util.function.Predicate<OrderFragmentOrderItemBean> test) {
        return beans().stream().allMatch(test);
    }

    /**
     * direction 1 means ascending and -1 descending. Each adjacent compare is multiplied by it:
     * amounts 800 then 1200 give +1, which passes for 1 and fails for -1. Equal amounts give 0 and
     * pass either way. A non-numeric amount string throws.
     */
    private boolean sorted(int direction) {
        List<OrderFragmentOrderItemBean> beans = beans();
        for (int i = 1; i < beans.size(); i++) {
            if (Double.compare(Double.parseDouble(beans.get(i).str_order_amount_serving), Double.parseDouble(beans.get(i - 1).str_order_amount_serving)) * direction < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the bean index, not the adapter position, or -1 while the order is not loaded yet.
     */
    private int position(int orderIdServing) {
        List<OrderFragmentOrderItemBean> beans = beans();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).i_order_id_serving == orderIdServing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a new row view for a bean index, shifted past the headers, so it shows the adapter's
     * current data for that order.
     */
    private View row(int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Pages with loadMore for as long as the id is missing, then returns the grab button of a
     * freshly built row.
     */
    private TextView rowButton(int orderIdServing) {
        while (position(orderIdServing) < 0) {
            loadMore();
        }
        return row(position(orderIdServing)).findViewById(R.id.tv_order_fragment_get_order_now);
    }

    private String rowTexts(int index) {
        StringBuilder out = new StringBuilder();
        collect(row(index), out);
        return out.toString();
    }

    /**
     * Depth-first walk that skips a view whose visibility is not VISIBLE, together with its whole
     * subtree. Each non-empty TextView text is appended with a newline, so rowTexts reads only
     * what the row shows.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Collects every TextView under the hall whose text starts with 按, in tree order, and returns
     * the index-th one counting from 1; textOfTab(3) reads list element 2.
     */
    private String textOfTab(int index) {
        List<TextView> tabs = new ArrayList<>();
        findTexts(hall, "按", tabs);
        return tabs.get(index - 1).getText().toString();
    }

    /**
     * Gathers texts that start with the given text, but clicks only the first exact match in tree
     * order; with no exact match it throws.
     */
    static void clickText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        findTexts(root, text, found);
        for (TextView view : found) {
            if (view.getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    /**
     * Searches the whole window from the decor view, so dialogs outside the activity's window are
     * not reached.
     */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Prefix match on any TextView, including subclasses such as buttons and edit fields; a view
     * matching the prefix is still descended into if it is a group.
     */
    private static void findTexts(View view, String start, List<TextView> into) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTexts(((ViewGroup) view).getChildAt(i), start, into);
            }
        }
    }
}
