/*
 * Exercises the order-details screen and the screens it leads to: additions, choosing a person and
 * an address, payment, status history, follow-ups, chat, tracking number, survey and report time.
 * Most tests first look up a member order of a given service and status through the order
 * endpoints. They then drive the UI under Robolectric and read the order back to check what
 * changed. Every test starts from a fresh login, and the helpers reuse its token for their
 * requests. Screens are chained by building each activity from the intent the previous one
 * started, and asynchronous loads are awaited with TestSupport.waitFor on visible text or the
 * finishing state.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.ExtraAddData;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayDetailsActivityTest {

    /**
     * Session token from the login before each test; every backend helper below sends it.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        token = TestSupport.login().getString("token");
    }

    /** The member's orders of the tab's filter, as the stand-in holds them. */
    private JSONArray orders(int filter) throws Exception {
        // Only page 1 is fetched, so a caller sees just the first page of that tab.
        return TestSupport.get("/api/v1/auth/member/order?filter=" + filter + "&page=1", token).getJSONArray("d");
    }

    /** The id of the member's order of that service in that status. */
    private String order(int service, int status) throws Exception {
        // Walks the unfiltered list page by page until a match; a page with no orders fails the
        // assertion, which is what ends the loop when nothing matches.
        for (int page = 1; ; page++) {
            JSONArray d = TestSupport.get("/api/v1/auth/member/order?filter=0&page=" + page, token).getJSONArray("d");
            assertTrue("no order of service " + service + " in status " + status, d.length() > 0);
            for (int i = 0; i < d.length(); i++) {
                JSONObject o = d.getJSONObject(i);
                // Both the service id and the id inside the nested status object must match; the
                // first match in page order wins.
                if (o.getInt("service_id") == service && o.getJSONObject("status").getInt("id") == status) {
                    return o.getString("id");
                }
            }
        }
    }

    private JSONObject held(String id) throws Exception {
        // The order as the backend holds it, read after the UI acts to confirm the change reached
        // it.
        return TestSupport.get("/api/v1/auth/member/order/" + id, token).getJSONObject("d");
    }

    private int status(String id) {
        try {
            // Any failure becomes an AssertionError, so this method throws no checked exception
            // and a failed read fails the test; it is polled inside a waitFor condition below.
            return held(id).getJSONObject("status").getInt("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the type whether it was built bare with extras or taken
        // from a started intent, so both kinds build the right activity.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the window's decor view, so this overload reads the same text as the view
        // overload.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The details of an order, opened by its id as its callers open them, once loaded. */
    private static PayDetailsActivity details(String id) {
        PayDetailsActivity details = start(PayDetailsActivity.class, new Intent().putExtra("order_id", id));
        // A non-empty pay_sign is taken as the sign that the order has loaded, so callers assert
        // on a filled screen.
        TestSupport.waitFor(() -> text(details, R.id.pay_sign).length() > 0);
        return details;
    }

    /** Taps a button and builds the screen it started. */
    private static <T extends Activity> T tap(Activity from, int button, Class<T> next) {
        from.findViewById(button).performClick();
        return started(from, next);
    }

    private static <T extends Activity> T started(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear mismatch if the click started a different screen, before trying to
        // build it.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return start(next, intent);
    }

    /** The rows a pull-to-refresh list shows once loaded, without its header and footer. */
    private static ListView rows(PullToRefreshListView list, int count) {
        ListView rows = list.getRefreshableView();
        // The adapter counts a header and a footer besides the data rows, so one expected person
        // means waiting for a count of 3.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count + 2);
        return rows;
    }

    private String person() throws Exception {
        // Adds a family member and answers its id, which is later compared with the person stored
        // on the order.
        return TestSupport.post("/api/v1/auth/member/family", token, "name", "赵敏", "gender", "1", "birthday", "1990-03-02",
                "identity_number", "110101199003020021", "contact_information", "13912345678", "relation", "1")
                .getJSONObject("d").getString("id");
    }

    private String address() throws Exception {
        // Adds a delivery address and answers its id, which pickAddress hands back to the pay
        // screen.
        return TestSupport.post("/api/v1/auth/member/address", token, "detail", "北京市朝阳区￥建国路1号", "contact", "赵敏",
                "contact_information", "13912345678").getJSONObject("d").getString("id");
    }

    /** Picks the address on the pay screen, answered as the address list answers it. */
    private static void pickAddress(ConfirmPayActivity confirm, String address) {
        confirm.findViewById(R.id.confirm_edit).performClick();
        // The started address-list intent is answered with request code 1 and the extras add, the
        // address id, and address_add, its text.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), 1,
                new Intent().putExtra("add", address).putExtra("address_add", "北京市朝阳区建国路1号"));
    }

    @Test
    public void confirmingReceipt() throws Exception {
        // The order of service 19 in status 8 must show 已邮寄 with btn_re4 visible; after btn_get
        // the backend status must read 6.
        String id = order(19, 8);
        PayDetailsActivity details = details(id);
        assertEquals("已邮寄", text(details, R.id.status_name));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_re4).getVisibility());
        details.findViewById(R.id.btn_get).performClick();
        TestSupport.waitFor(() -> "已完成".equals(text(details, R.id.status_name)));
        assertEquals(6, status(id));
    }

    @Test
    public void buyingAdditionsForAGroupOrder() throws Exception {
        // Person and address are created before the screens open, so the person list holds the one
        // row waited for below and the address can be picked.
        String person = person();
        String address = address();
        String id = order(5, 20);
        PayDetailsActivity details = details(id);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_re6).getVisibility());

        AddExtraActivity extra = tap(details, R.id.btn_buy, AddExtraActivity.class);
        // A one-element array lets the lambda record a row index; the loop keeps the last row
        // whose item is the addition with id 531.
        int[] row = {-1};
        TestSupport.waitFor(() -> {
            Adapter adapter = extra.extra_lv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof ExtraAddData && ((ExtraAddData) adapter.getItem(i)).getId().equals("531")) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // Builds that row's view outside the list and clicks its add icon to choose the addition.
        extra.extra_lv.getAdapter().getView(row[0], null, extra.extra_lv).findViewById(R.id.add_icon).performClick();
        SelectPeopleActivity people = tap(extra, R.id.add_next, SelectPeopleActivity.class);
        ListView persons = rows(people.findViewById(R.id.people_lv), 1);
        // Position 1 is the first person, past the header at 0.
        persons.performItemClick(null, 1, 1);
        ConfirmPayActivity confirm = tap(people, R.id.next, ConfirmPayActivity.class);
        pickAddress(confirm, address);
        confirm.findViewById(R.id.confirm_rb_zhi).performClick();
        confirm.findViewById(R.id.confirm_re4).performClick();

        // Another started screen is taken as the sign that the submit has created the new order.
        TestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The first order under filter 1 must be the one handed to the started screen, have the
        // group order as its parent and carry the chosen person.
        JSONObject added = orders(1).getJSONObject(0);
        assertEquals(added.getString("id"), shadowOf(confirm).getNextStartedActivity().getStringExtra("order_id"));
        assertEquals(Integer.parseInt(id), added.getInt("parent_id"));
        assertEquals(8000, added.getInt("total_fee"));
        assertEquals(person, added.getJSONObject("extra").getJSONObject("family").getString("id"));
    }

    /** The person picked for a group order and the address go onto the order, which then waits for its service. */
    @Test
    public void choosingThePersonForAGroupOrder() throws Exception {
        String person = person();
        String address = address();
        String id = order(5, 20);
        // btn_buy2 goes straight to choosing a person, without picking any additions.
        SelectPeopleActivity people = tap(details(id), R.id.btn_buy2, SelectPeopleActivity.class);
        rows(people.findViewById(R.id.people_lv), 1).performItemClick(null, 1, 1);
        ConfirmPayActivity confirm = tap(people, R.id.next, ConfirmPayActivity.class);
        pickAddress(confirm, address);
        // Submitted with no payment option chosen; here the confirm screen finishes instead of
        // starting another one.
        confirm.findViewById(R.id.confirm_re4).performClick();
        TestSupport.waitFor(confirm::isFinishing);
        JSONObject order = held(id);
        // The group order itself is updated in place: status 10, with the person and address ids
        // in its extra object.
        assertEquals(10, order.getJSONObject("status").getInt("id"));
        assertEquals(person, order.getJSONObject("extra").getJSONObject("family").getString("id"));
        assertEquals(address, order.getJSONObject("extra").getJSONObject("address").getString("id"));
    }

    @Test
    public void buyingAgain() throws Exception {
        PayDetailsActivity details = details(order(18, 6));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_again).getVisibility());
        ConfirmPayActivity confirm = tap(details, R.id.btn_again, ConfirmPayActivity.class);
        confirm.findViewById(R.id.confirm_rb_zhi).performClick();
        confirm.findViewById(R.id.confirm_re4).performClick();
        TestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        JSONArray unpaid = orders(1);
        // Exactly one order must wait under filter 1, and it must be the one handed to the next
        // screen, with the expected subject and address detail.
        assertEquals(1, unpaid.length());
        assertEquals(unpaid.getJSONObject(0).getString("id"), shadowOf(confirm).getNextStartedActivity().getStringExtra("order_id"));
        assertEquals("艾灸寄送", unpaid.getJSONObject(0).getString("subject"));
        assertEquals("建国路88号1单元101￥北京市北京市朝阳区",
                unpaid.getJSONObject(0).getJSONObject("extra").getJSONObject("address").getString("detail"));
    }

    @Test
    public void statusHistory() throws Exception {
        PayDetailsActivity details = details(order(18, 6));
        // Tapping the top area opens the status history, which is read row by row from freshly
        // built views.
        StatusActivity status = tap(details, R.id.top, StatusActivity.class);
        ListView list = status.findViewById(R.id.status_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.status_name));
        }
        assertEquals(Arrays.asList("已完成", "等待获取后续反馈", "已邮寄，等待收货", "等待匹配健管师", "待付款"), names);
    }

    @Test
    public void followUpsAndOneFollowUp() throws Exception {
        PayDetailsActivity details = details(order(18, 6));
        FollowActivity follow = tap(details, R.id.btn_opp, FollowActivity.class);
        PullToRefreshListView list = follow.findViewById(R.id.follow_lv);
        // Two follow-ups, so the adapter counts four with the header and footer.
        ListView rows = rows(list, 2);
        TestSupport.dragDown(list);
        // Right after the pull the list must count 0, and then it fills again with the same two
        // rows.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        rows(list, 2);
        // Position 2 is the second follow-up, past the header at 0.
        assertEquals("两周回访：睡眠改善明显，请继续保持。", text(rows.getAdapter().getView(2, null, rows), R.id.follow_content));
        // Position 1, the first follow-up, opens its own screen.
        rows.performItemClick(null, 1, 1);
        FollowSecondActivity one = started(follow, FollowSecondActivity.class);
        assertEquals("已收到您的艾灸反馈，建议每日艾灸一次，每次20分钟。", text(one, R.id.follow_information));
    }

    /** A session the backend no longer knows opens the login from the follow-ups, with no loading dialog left over them. */
    @Test
    public void followUpsWithAnUnknownSession() throws Exception {
        String id = order(18, 6);
        // Overwrites the token saved by the login, so the follow-ups screen loads with a session
        // the backend does not know.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        FollowActivity follow = start(FollowActivity.class, new Intent().putExtra("order_id", id));
        TestSupport.waitFor(() -> shadowOf(follow).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The chat with the doctor of a question-and-answer order opens with that doctor kept for the chat screen. */
    @Test
    public void consultingTheDoctorOfTheOrder() throws Exception {
        PayDetailsActivity details = details(order(24, 5));
        details.findViewById(R.id.btn_consult).performClick();
        // Besides the started rong-scheme intent, the doctor's id, name and icon must already be
        // in shared preferences when the click returns.
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("2", SharedPreferencesUtils.getString(app, "doc_id", ""));
        assertEquals("刘芳", SharedPreferencesUtils.getString(app, "doc_name", ""));
        assertEquals("https://files.example/img/photo.png", SharedPreferencesUtils.getString(app, "doc_icon", ""));
    }

    @Test
    public void sendingATrackingNumber() throws Exception {
        String id = order(6, 38);
        PayDetailsActivity details = details(id);
        SendAddActivity send = tap(details, R.id.btn_send, SendAddActivity.class);
        // Before anything is typed, the send screen shows the address the sample goes to.
        assertEquals("北京市海淀区中关村大街27号基因检测实验室", text(send, R.id.add_address));
        // Saving with no tracking number only raises a toast and keeps the screen open.
        send.findViewById(R.id.send_save).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        ((TextView) send.findViewById(R.id.add_get_id)).setText("SF1234567890");
        send.findViewById(R.id.send_save).performClick();
        TestSupport.waitFor(send::isFinishing);
        // The typed number is stored on the order, and its status moves to 36.
        assertEquals("SF1234567890", held(id).getString("customer_express_no"));
        assertEquals(36, status(id));
    }

    @Test
    public void satisfactionSurveySent() throws Exception {
        String id = order(18, 6);
        PayDetailsActivity details = details(id);
        OpinionActivity opinion = tap(details, R.id.btn_sele, OpinionActivity.class);
        ListView list = opinion.findViewById(R.id.opinion_lv);
        // Waits until both questions are laid out as rows; row 1 is the second question.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("服务人员是否专业？", text(list.getChildAt(1), R.id.opinion_tv));
        list.getChildAt(0).findViewById(R.id.opinion_rb1).performClick();
        list.getChildAt(1).findViewById(R.id.opinion_rb3).performClick();
        // a row's view reused for the other question on scrolling shows that question's own answer
        View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertTrue(((RadioButton) reused.findViewById(R.id.opinion_rb3)).isChecked());
        assertTrue(((RadioButton) list.getAdapter().getView(0, reused, list).findViewById(R.id.opinion_rb1)).isChecked());
        opinion.findViewById(R.id.btn_complete).performClick();
        // The backend is polled until status 7; the stored result lists one value per question, in
        // question order.
        TestSupport.waitFor(() -> status(id) == 7);
        assertEquals(Arrays.asList("1", "6"), Arrays.asList(held(id).getString("assess_result").split(",")));
    }

    /** A report time chosen from the ones offered moves the order on to the reading of its report. */
    @Test
    public void choosingAReportTime() throws Exception {
        String id = order(5, 37);
        PayDetailsActivity details = details(id);
        details.findViewById(R.id.btn_order).performClick();
        // The report time is chosen in an alert dialog, and its second time row is both read and
        // clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("工作日 14:00-15:00", text(dialog.getWindow().getDecorView(), R.id.dialog_time2));
        dialog.findViewById(R.id.dialog_time2).performClick();
        TestSupport.waitFor(() -> "等待解读".equals(text(details, R.id.status_name)));
        // The chosen text is stored exactly as it is shown.
        assertEquals("工作日 14:00-15:00", held(id).getString("report_time"));
    }

    /** Completing the whole service moves the order under the tab of orders to review. */
    @Test
    public void completingTheService() throws Exception {
        String id = order(16, 24);
        PayDetailsActivity details = details(id);
        details.findViewById(R.id.btn_complete).performClick();
        TestSupport.waitFor(() -> "已完成".equals(text(details, R.id.status_name)));
        JSONArray review = orders(3);
        // Filter 3 then holds two orders, the one just completed first.
        assertEquals(2, review.length());
        assertEquals(id, review.getJSONObject(0).getString("id"));
    }

    /** An unpaid order whose countdown runs out is cancelled as its cancel button does; the next one keeps its own time. */
    @Test
    public void anUnpaidOrderRunsOutOfTime() throws Exception {
        // Two purchases of service 23 make two unpaid orders.
        TestSupport.post("/api/v1/auth/purchase/23", token, "contact", "王伟", "contact_phone", "13812345678", "payment_channel", "2");
        TestSupport.post("/api/v1/auth/purchase/23", token, "contact", "王伟", "contact_phone", "13812345678", "payment_channel", "2");
        String id = orders(1).getJSONObject(0).getString("id");
        String other = orders(1).getJSONObject(1).getString("id");
        PayDetailsActivity details = details(id);
        // Setting the countdown to one second lets it run out during the wait instead of after its
        // full time.
        details.minute = 0;
        details.second = 1;
        TestSupport.waitFor(details::isFinishing);
        assertEquals(1, status(id));

        PayDetailsActivity next = details(other);
        // The other order's countdown still starts at 29 minutes and its status stays 4, so the
        // shortened timer did not carry over to a new screen.
        TestSupport.waitFor(() -> text(next, R.id.time).startsWith("29:"));
        assertFalse(next.isFinishing());
        assertEquals(4, status(other));
    }

    /** The additions fee of an order of additions is what its additions cost before the order's discount. */
    @Test
    public void anAdditionsOrderShowsWhatItsAdditionsCost() throws Exception {
        // Orders additions 61 and 62 on top of the order of service 6 in status 38.
        TestSupport.post("/api/v1/auth/purchase/6/addition", token, "parent_id", order(6, 38),
                "hospital_additions", "61,62", "payment_channel", "2");
        JSONObject added = orders(1).getJSONObject(0);
        // 66310 is 95% of 69800, the ￥698.0 that the screen shows as the additions fee.
        assertEquals(66310, added.getInt("total_fee"));
        PayDetailsActivity details = details(added.getString("id"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.top_re3).getVisibility());
        assertEquals("￥698.0", text(details, R.id.combo_submoney));
    }

    /** A cancelled order, its details shown again on return, still lists each step of its service once. */
    @Test
    public void statusHistoryAfterComingBack() throws Exception {
        TestSupport.post("/api/v1/auth/purchase/23", token, "contact", "王伟", "contact_phone", "13812345678", "payment_channel", "2");
        String id = orders(1).getJSONObject(0).getString("id");
        PayDetailsActivity unpaid = details(id);
        // Cancels the new unpaid order, so the history to check ends in a cancelled step.
        unpaid.findViewById(R.id.pay_cancel).performClick();
        TestSupport.waitFor(unpaid::isFinishing);

        // Built through a controller so the same instance can be paused and resumed.
        ActivityController<PayDetailsActivity> controller = Robolectric.buildActivity(PayDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayDetailsActivity.class).putExtra("order_id", id)).setup();
        PayDetailsActivity details = controller.get();
        TestSupport.waitFor(() -> "已取消".equals(text(details, R.id.status_name)));
        ((TextView) details.findViewById(R.id.status_name)).setText("");
        controller.pause().resume();
        TestSupport.waitFor(() -> "已取消".equals(text(details, R.id.status_name)));
        StatusActivity status = tap(details, R.id.top, StatusActivity.class);
        // Five rows: loading on create and again on resume must not list any step twice.
        assertEquals(5, ((ListView) status.findViewById(R.id.status_lv)).getAdapter().getCount());
    }

    /** The survey opened before the order's questions came asks for answers on completing. */
    @Test
    public void surveyWithoutQuestions() throws Exception {
        // Opened and completed at once, before the questions arrive from the backend.
        OpinionActivity opinion = start(OpinionActivity.class, new Intent().putExtra("order_id", order(18, 6)));
        opinion.findViewById(R.id.btn_complete).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());
    }
}
