/*
 * Exercises the last booking step, ConfirmPayActivity, using intents shaped like those the
 * person-selection step sends and a real test backend. checkUp and dental each log in and keep the
 * token in a field that newestOrder reads, so one of them must run before any order lookup. A
 * submit ticks a payment radio button and clicks confirm_re4. The newest order is then read back
 * to check the fee, date or slots, hospital, person, additions and payment channel. A refusal is
 * shown by the latest toast and by the newest order id staying the same.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.AddressBean;
import com.syraria.jiayihui.mine.AddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPayActivityTest {

    /**
     * Set by checkUp and dental from the login response and sent by newestOrder, so it is null
     * until one of those helpers has run.
     */
    private String token;

    /** The confirm step as SelectPeopleActivity opens it for a check-up at 康宁 with one addition. */
    private Intent checkUp() throws Exception {
        token = TestSupport.login().getString("token");
        // An address is stored for this user so that the address picker has a row to choose later.
        BookingSteps.addAddress(token);
        // The price is in yuan here, 829.0, and the stored total_fee later reads back as 82900.
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class).putExtra("service_id", "5")
                .putExtra("name", "张三").putExtra("phone", "13912345678").putExtra("birthday", "1980-01-01")
                .putExtra("contact_information", "110101198001010011").putExtra("price", "829.0")
                .putExtra("family_id", BookingSteps.addPerson(token, "张三", "1980-01-01", "2"))
                .putExtra("package_id_true", "501").putExtra("filter", "1").putExtra("title", "成人基础体检")
                .putExtra("date", "2030-1-8").putExtra("shop_name", "康宁健康管理中心").putExtra("shop_id", "52")
                .putExtra("service_additions", "521").putExtra("service_package_additions", "521");
    }

    /** The confirm step as SelectPeopleActivity opens it after three dental slots at 童乐儿童口腔 (the clinic as package_id). */
    private Intent dental() throws Exception {
        token = TestSupport.login().getString("token");
        // Unlike checkUp, this intent adds no address and no phone or birthday extras. The three
        // tooth_time extras are the slots that end up joined in the order's consume field.
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class).putExtra("service_id", "7")
                .putExtra("name", "张三").putExtra("family_id", BookingSteps.addPerson(token, "张三", "1980-01-01", "2"))
                .putExtra("price", "28000").putExtra("package_id", "72").putExtra("package_id_true", "701")
                .putExtra("filter", "0").putExtra("title", "口腔检查").putExtra("shop_name", "童乐儿童口腔")
                .putExtra("tooth_time1", "2030-01-08-09:30").putExtra("tooth_time2", "2030-01-09-10:30")
                .putExtra("tooth_time3", "2030-01-10-14:30");
    }

    private JSONObject newestOrder() throws Exception {
        // Element 0 of the first page is taken as the most recent order. Comparing its id before
        // and after a submit shows whether an order was created.
        return TestSupport.get("/api/v1/auth/member/order?page=1", token).getJSONArray("d").getJSONObject(0);
    }

    private static void submit(ConfirmPayActivity screen, int payWay) {
        // The payment way must be ticked before confirm_re4 is clicked; otherwise the screen stops
        // at asking for one, as the refusal test shows.
        screen.findViewById(payWay).performClick();
        screen.confirm_re4.performClick();
    }

    @Test
    public void confirmsACheckUpThatStaysUnpaid() throws Exception {
        ConfirmPayActivity screen = Robolectric.buildActivity(ConfirmPayActivity.class, checkUp()).setup().get();
        assertEquals("￥829.0", screen.confirm_money.getText().toString());
        screen.confirm_edit.performClick();
        Intent toAddress = shadowOf(screen).getNextStartedActivity();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, toAddress).setup().get();
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.add_lv)).getRefreshableView();
        // The predicate accepts any address, so the row added by checkUp is chosen once the list
        // has loaded.
        BookingSteps.tapRow(list, BookingSteps.waitForRow(list, AddressBean.DBean.class, a -> true));
        addresses.findViewById(R.id.add_save).performClick();
        // The address picker's result is delivered to the confirm screen by hand through
        // receiveResult.
        shadowOf(screen).receiveResult(toAddress, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The address is shown with the street first and then city and district.
        assertEquals("建国路1号北京市朝阳区", screen.confirm_add.getText().toString());

        submit(screen, R.id.confirm_rb_yin);
        // Order creation is awaited by polling until an activity is started. The orders are only
        // read after that, because the backend has replied by then.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JSONObject order = newestOrder();
        assertEquals(5, order.getInt("service_id"));
        // 829.0 yuan is stored in total_fee as 82900, a hundred times the price.
        assertEquals(82900, order.getInt("total_fee"));
        assertEquals("2030-1-8", order.getString("consume"));
        assertEquals(52, order.getJSONObject("extra").getJSONObject("hospital").getInt("id"));
        assertEquals("张三", order.getJSONObject("extra").getJSONObject("family").getString("name"));
        assertEquals("521", order.getJSONObject("extra").getString("service_additions"));

        Intent toUnionPay = shadowOf(screen).getNextStartedActivity();
        // The UnionPay transaction number begins with the order number minus its first two
        // characters.
        assertTrue(toUnionPay.getStringExtra("tn").startsWith(order.getString("order_no").substring(2)));
        com.unionpay.uppay.PayActivity unionPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, toUnionPay).setup().get();
        // After the UnionPay result is delivered, the confirm screen opens PayDetailsActivity for
        // the new order, and the order stays 待付款.
        shadowOf(screen).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order.getString("id"), details.getStringExtra("order_id"));
        assertEquals("待付款", newestOrder().getJSONObject("status").getString("name"));
    }

    @Test
    public void confirmsDentalSlotsThroughAlipayUnpaid() throws Exception {
        ConfirmPayActivity screen = Robolectric.buildActivity(ConfirmPayActivity.class, dental()).setup().get();
        // A dental booking shows its first slot in the time field.
        assertEquals("2030-01-08-09:30", screen.confirm__time.getText().toString());
        submit(screen, R.id.confirm_rb_zhi);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JSONObject order = newestOrder();
        assertEquals(PayDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(72, order.getJSONObject("extra").getJSONObject("hospital").getInt("id"));
        assertEquals(28000, order.getInt("total_fee"));
        // All three slots are joined with commas into consume. The 28000 price is stored
        // unchanged, and package_id 72 becomes the hospital.
        assertEquals("2030-01-08-09:30,2030-01-09-10:30,2030-01-10-14:30", order.getString("consume"));
        assertEquals("支付宝", order.getString("payment_channel"));
        assertEquals("待付款", order.getJSONObject("status").getString("name"));
    }

    @Test
    public void leavesAWeChatOrderUnpaidWithoutWeChat() throws Exception {
        ConfirmPayActivity screen = Robolectric.buildActivity(ConfirmPayActivity.class, dental()).setup().get();
        String before = newestOrder().getString("id");
        submit(screen, R.id.confirm_rb_wei);
        // Even without WeChat installed, the order is created before this toast, so the newest id
        // changes while the order stays unpaid.
        TestSupport.waitFor(() -> "请安装微信应用程序！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = newestOrder();
        assertTrue(!before.equals(order.getString("id")));
        assertEquals("微信", order.getString("payment_channel"));
        assertEquals("待付款", order.getJSONObject("status").getString("name"));
    }

    /** The screen's own checks come first; an order that names no person served is refused by the backend with its message. */
    @Test
    public void refusesAnOrderWithoutAnAddressAPaymentWayOrAPerson() throws Exception {
        ConfirmPayActivity checkUp = Robolectric.buildActivity(ConfirmPayActivity.class, checkUp()).setup().get();
        // checkUp stored an address but none was picked on screen, so the submit below is refused
        // locally with no new order.
        String before = newestOrder().getString("id");
        submit(checkUp, R.id.confirm_rb_yin);
        assertEquals("请填写！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, newestOrder().getString("id"));

        Intent withoutPerson = dental();
        withoutPerson.removeExtra("family_id");
        withoutPerson.removeExtra("name");
        ConfirmPayActivity dental = Robolectric.buildActivity(ConfirmPayActivity.class, withoutPerson).setup().get();
        before = newestOrder().getString("id");
        dental.confirm_re4.performClick();
        // With no payment way ticked, the click stops at the screen's own check.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        submit(dental, R.id.confirm_rb_zhi);
        // This message comes from the backend after the request, so it is awaited. The newest id
        // staying unchanged shows that the refused order was not stored.
        TestSupport.waitFor(() -> "请选择服务对象".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, newestOrder().getString("id"));
        assertNull(shadowOf(dental).getNextStartedActivity());

        // 阳性备案 for a child (filter 2): contact and mobile typed, no address picked yet
        ConfirmPayActivity child = Robolectric.buildActivity(ConfirmPayActivity.class,
                dental().putExtra("service_id", "6").putExtra("filter", "2")).setup().get();
        child.confirm_parent_ed.setText("张三");
        child.confirm_parent_ed2.setText("13912345678");
        before = newestOrder().getString("id");
        submit(child, R.id.confirm_rb_zhi);
        assertEquals("请填写！", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any pending work, so an order request posted after the toast
        // would appear in the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, newestOrder().getString("id"));
    }
}
