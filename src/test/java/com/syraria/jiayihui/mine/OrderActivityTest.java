/*
 * Drives the orders screen, a ViewPager whose tabs each hold a pull-to-refresh list, against the
 * test backend. open starts the screen at a tab through the "index" extra and waits until no shown
 * dialog is still showing. list reaches a tab's list through the pager adapter's fragment, and
 * labels reads each row's status through the adapter that the header wrapper holds. The tests
 * cover what each tab lists, paging by pull-up and reloading page 1 on return, rows left counted
 * while a reload empties the list, an unknown session, cancelling an unpaid order, and reused row
 * views.
 */
package com.syraria.jiayihui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.PayDetailsActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static boolean loaded() {
        // True once no dialog shown so far is still showing; if no dialog has been shown at all,
        // it is true at once.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The orders screen opened at the tab at index, as the Me tab opens it, once every tab's loading dialog is gone. */
    private static ActivityController<OrderActivity> open(int index) {
        // The tab index goes as a String extra, not an int, so 2 is sent as "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("index", "" + index);
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        TestSupport.waitFor(OrderActivityTest::loaded);
        // Checks that the pager has actually moved to the requested tab.
        assertEquals(index, controller.get().order_vp.getCurrentItem());
        return controller;
    }

    private static PullToRefreshListView list(OrderActivity activity, int index) {
        // getItem returns the tab's fragment, whose view must already exist here; all_lv is the
        // list inside that view.
        return (PullToRefreshListView) ((FragmentPagerAdapter) activity.order_vp.getAdapter()).getItem(index)
                .getView().findViewById(R.id.all_lv);
    }

    /** The list of the tab at index, once loaded. */
    private static ListView tab(int index) {
        // Opens a new screen on each call, so every tab read comes from a fresh load.
        return list(open(index).get(), index).getRefreshableView();
    }

    /** The status labels of the rows a tab shows. */
    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Rows are read only through the HeaderViewListAdapter's wrapped adapter; any other
        // adapter, or a null wrapped one, yields an empty list.
        if (list.getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                // Each row is built with no view to reuse, so the labels reflect the data rather
                // than recycled views.
                labels.add(text(rows.getView(i, null, list), R.id.order_title));
            }
        }
        return labels;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String unpaid(String token) throws Exception {
        // Buys through the purchase endpoint with payment channel "2" and returns the new order's
        // id under "d"; nothing pays for it, so it stays unpaid.
        return TestSupport.post("/api/v1/auth/purchase/23", token, "contact", "王伟", "contact_phone", "13812345678",
                "payment_channel", "2").getJSONObject("d").getString("id");
    }

    /**
     * Each tab lists its kind; a pull-up adds page 2 below the rows in view, and coming back from an order shows the
     * list from page 1 again.
     */
    @Test
    public void eachTabListsTheOrdersOfItsKind() throws Exception {
        // After login and the one new unpaid order, the first tab's first page holds 10 rows.
        unpaid(TestSupport.login().getString("token"));
        ActivityController<OrderActivity> controller = open(0);
        PullToRefreshListView list = list(controller.get(), 0);
        ListView rows = list.getRefreshableView();
        assertEquals(10, labels(rows).size());
        // Tabs 1 to 4 list 1, 9, 1 and 1 orders, 12 in all, which is the count the first tab
        // reaches once page 2 is added.
        assertEquals(Arrays.asList("待付款"), labels(tab(1)));
        assertEquals(Arrays.asList("已邮寄", "等待录入资料", "已获取会诊结果", "服务中", "服务中", "等待预约解读报告时间",
                "请邮寄完成采样基因样本", "等待录入资料", "等待录入资料"), labels(tab(2)));
        assertEquals(Arrays.asList("已完成"), labels(tab(3)));
        assertEquals(Arrays.asList("退款中"), labels(tab(4)));

        // 滑到底再上拉
        TestSupport.pullUp(list);
        // Page 2 brings the first tab from 10 to 12 rows appended below, so the list stays
        // scrolled past its first row.
        TestSupport.waitFor(() -> labels(rows).size() == 12);
        assertTrue(rows.getFirstVisiblePosition() > 0);

        // Pausing and resuming reloads page 1 only: 10 rows again, with the new unpaid order
        // first.
        controller.pause().resume();
        TestSupport.waitFor(() -> labels(rows).size() > 0);
        assertEquals(10, labels(rows).size());
        assertEquals("待付款", labels(rows).get(0));
    }

    /** Pulling a tab down, or coming back to it, leaves no stale row counted while it reloads. */
    @Test
    @Config(qualifiers = "h800dp") // a phone's height: room for the pull header
    public void aReloadingTabCountsNoStaleRows() throws Exception {
        unpaid(TestSupport.login().getString("token"));
        // For each of the five tabs, a pull-down refresh must leave the helper reporting 0 once
        // the reload has emptied the list, and then rows must come back.
        for (int index = 0; index <= 4; index++) {
            ActivityController<OrderActivity> controller = open(index);
            PullToRefreshListView list = list(controller.get(), index);
            ListView rows = list.getRefreshableView();
            TestSupport.dragDown(list);
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
            TestSupport.waitFor(() -> labels(rows).size() > 0);

            // Coming back through pause and resume must likewise report 0 while that tab reloads.
            controller.pause().resume();
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        }
    }

    /**
     * A session the backend no longer knows sends the member to log in again; when it ends while the orders are shown
     * and the member leaves before the reload's answer, nothing opens.
     */
    @Test
    public void anUnknownSessionOpensTheLogin() throws Exception {
        TestSupport.login();
        ActivityController<OrderActivity> left = open(0);
        // The stored token is replaced by one the backend does not know, after the screen has
        // already loaded with the real one.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        TestSupport.dragDown(list(left.get(), 0));
        // stepped up to the reload's emptying: its answer is still to come
        TestSupport.rowsCountedOnceEmptied(list(left.get(), 0).getRefreshableView());
        // The screen is destroyed before the refused reload answers; after 3 seconds by the clock,
        // the application must not have started any activity.
        left.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A new screen that loads with the unknown token does open LoginActivity.
        Robolectric.buildActivity(OrderActivity.class).setup();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetails() throws Exception {
        String token = TestSupport.login().getString("token");
        String id = unpaid(token);
        ListView list = tab(1);
        list.performItemClick(null, 1, 1);
        // The click opens the order's details; the intent carries the new order's id under
        // "order_id".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("order_id"));
        PayDetailsActivity details = Robolectric.buildActivity(PayDetailsActivity.class, intent).setup().get();
        View screen = details.getWindow().getDecorView();
        // The details show a countdown beginning with "29:"; waiting for it also waits for the
        // details to load.
        TestSupport.waitFor(() -> text(screen, R.id.time).startsWith("29:"));
        assertEquals("待付款", text(screen, R.id.status_pay_name));
        assertEquals("￥599.0", text(screen, R.id.top_money));

        // Cancelling finishes the details screen, after which the backend reports status id 1, the
        // unpaid tab is empty and the first tab lists "已取消" first.
        details.findViewById(R.id.pay_cancel).performClick();
        TestSupport.waitFor(details::isFinishing);
        assertEquals(1, TestSupport.get("/api/v1/auth/member/order/" + id, token).getJSONObject("d").getJSONObject("status").getInt("id"));
        assertEquals(Arrays.asList(), labels(tab(1)));
        assertEquals("已取消", labels(tab(0)).get(0));
    }

    /** A row view scrolled off and reused for another order shows that order's own label, name, money and text size. */
    @Test
    public void aReusedRowShowsOnlyItsOwnOrder() throws Exception {
        TestSupport.login();
        ListView list = tab(0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // For every pair of rows, the view built for row from is passed as the reused view for row
        // to and must match a freshly built row to in the text and text size of five fields; from
        // equal to to covers reusing a row's own view.
        for (int from = 0; from < rows.getCount(); from++) {
            for (int to = 0; to < rows.getCount(); to++) {
                View own = rows.getView(to, null, list);
                View reused = rows.getView(to, rows.getView(from, null, list), list);
                for (int id : new int[] {R.id.order_title, R.id.order_name, R.id.order_money, R.id.order_content, R.id.order_time}) {
                    TextView expected = own.findViewById(id);
                    TextView shown = reused.findViewById(id);
                    assertEquals("row " + from + " reused for " + to, expected.getText().toString(), shown.getText().toString());
                    assertEquals("row " + from + " reused for " + to, expected.getTextSize(), shown.getTextSize(), 0);
                }
            }
        }
    }
}
