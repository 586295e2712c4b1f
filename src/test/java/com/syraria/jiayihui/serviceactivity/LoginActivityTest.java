/*
 * Tests LoginActivity's login by SMS code against the backend that TestSupport.startBackend
 * starts. open types a mobile into a fresh login screen; logIn also asks for a code, waits for the
 * screen to fill it in, taps 登录 and waits for the screen to finish; started lists the activities
 * it opened. The checks cover the saved token, mobile and service line, which screens open with
 * and without a saved city, the refusal of a wrong number or code, and how OrderDetailActivity's
 * list empties and reloads.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same application context the activities use, so SharedPreferencesUtils reads here what
     * the screens saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity open(String mobile) {
        TestSupport.startBackend();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(mobile);
        return activity;
    }

    /** Asks for a code, waits until the screen fills it in, and taps 登录. */
    private LoginActivity logIn(String mobile) {
        LoginActivity activity = open(mobile);
        EditText code = activity.findViewById(R.id.login_code);
        activity.findViewById(R.id.login_code_btn).performClick();
        // The code field is filled in by the screen itself once the code request has been
        // answered.
        TestSupport.waitFor(() -> code.length() > 0);
        activity.findViewById(R.id.login).performClick();
        TestSupport.waitFor(activity::isFinishing);
        return activity;
    }

    private List<String> started(LoginActivity activity) {
        List<String> names = new ArrayList<>();
        // Inserting each name at the front reverses the order in which intents are taken off the
        // shadow, so the list reads in start order.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void logsInBySmsCodeAndOpensTheMainScreenWithTheCityChoiceOnTop() throws Exception {
        String mobile = TestSupport.newMobile();
        LoginActivity activity = logIn(mobile);

        // The saved token is then used to ask the backend's profile for the mobile it belongs to.
        String token = SharedPreferencesUtils.getString(context, "token", "");
        assertEquals(mobile, SharedPreferencesUtils.getString(context, "mobile", ""));
        assertEquals(mobile, TestSupport.get("/api/v1/auth/member/profile", token).getJSONObject("d").getString("mobile"));
        assertEquals("400-800-1234", SharedPreferencesUtils.getString(context, "service_line", ""));
        // Without a saved city, the city choice is started after the main screen, so it is on top.
        assertEquals(List.of(MainActivity.class.getName(), CityLocActivity.class.getName()), started(activity));
    }

    @Test
    public void opensOneMainScreenWhenACityIsSaved() {
        // With a city already saved, the login opens the main screen alone.
        SharedPreferencesUtils.saveString(context, "city", "北京市");
        assertEquals(List.of(MainActivity.class.getName()), started(logIn(TestSupport.newMobile())));
    }

    @Test
    public void refusesAWrongPhoneNumberWithItsMessage() {
        LoginActivity activity = open("12345678901");
        activity.findViewById(R.id.login_code_btn).performClick();
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        // The code button stays clickable and no dialog opens, so neither tap sent a request.
        assertTrue(activity.findViewById(R.id.login_code_btn).isClickable());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusesAWrongSmsCode() throws Exception {
        String mobile = TestSupport.newMobile();
        // A real code is fetched from the API and then a different one is typed: "111111" if the
        // code is "000000", "000000" otherwise.
        String code = TestSupport.post("/api/v1/public/sms/code", null, "mobile", mobile).getJSONObject("d").getString("code");
        LoginActivity activity = open(mobile);
        ((EditText) activity.findViewById(R.id.login_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login).performClick();
        // The login dialog closes once the answer is handled, so the checks below see its outcome.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(activity.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getString(context, "token", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The list of codes sent to the fixed number (OrderDetailActivity) empties on a pull before it loads again. */
    @Test
    public void sentCodesListEmptiesOnPullDownBeforeItReloads() throws Exception {
        TestSupport.startBackend();
        // A code sent to the fixed number gives the list at least one row to show.
        TestSupport.post("/api/v1/public/sms/code", null, "mobile", "13800000000");
        OrderDetailActivity codes = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        ListView rows = Browse.list(codes, R.id.detail_lv);
        // Only rows beyond the header and footer views count as loaded data.
        TestSupport.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        TestSupport.dragDown(codes.findViewById(R.id.detail_lv));
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
    }
}
