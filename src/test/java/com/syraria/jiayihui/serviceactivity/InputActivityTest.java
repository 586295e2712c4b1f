/*
 * Tests the imaging form InputActivity and also holds the static helpers that Input2ActivityTest
 * uses. orderId pages through the member's orders for one waiting for its form, openForm reaches
 * the form through PayDetailsActivity, order reads an order back, and type, choose and pickDate
 * fill text fields, popups and date pickers. Each test fills the form through fill, sometimes
 * leaving one choice open, and presses confirm. It then checks either the toast that keeps the
 * form open or, once the activity finishes, what the backend stored for the order.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    /** The member's order of this service that waits for its form (status 20). */
    static String orderId(String token, int serviceId) throws Exception {
        // Pages are read from 1 upward until a match is found; an empty page fails the assertion,
        // so a missing order ends the test instead of looping forever.
        String id = null;
        for (int page = 1; id == null; page++) {
            JSONArray orders = TestSupport.get("/api/v1/auth/member/order?page=" + page, token).getJSONArray("d");
            assertTrue(orders.length() > 0);
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                // If a page holds several matching orders, the last one wins.
                if (o.getInt("service_id") == serviceId && o.getJSONObject("status").getInt("id") == 20) {
                    id = o.getString("id");
                }
            }
        }
        return id;
    }

    /** Opens the order of this service that waits for its form in the order's details, and taps 资料录入 there. */
    static Intent openForm(String token, int serviceId) throws Exception {
        String id = orderId(token, serviceId);
        // The details screen loads the order itself; btn_input becomes visible only after that, so
        // the wait must come before the tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsActivity.class).putExtra("order_id", id);
        PayDetailsActivity details = Robolectric.buildActivity(PayDetailsActivity.class, intent).setup().get();
        View input = details.findViewById(R.id.btn_input);
        TestSupport.waitFor(() -> input.getVisibility() == View.VISIBLE);
        input.performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        // The form must carry the same order id, since order() later reads the order back by that
        // extra.
        assertEquals(id, started.getStringExtra("order_id"));
        return started;
    }

    static JSONObject order(String token, Intent form) throws Exception {
        // Reads the order by the form intent's own order_id, so the test checks the very order the
        // form was opened for.
        return TestSupport.get("/api/v1/auth/member/order/" + form.getStringExtra("order_id"), token).getJSONObject("d");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a choice of the popup that is showing (sex or marriage). */
    static void choose(int id) {
        // Looks the choice up in the latest popup window's content, so the popup must have been
        // opened by the click just before.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Confirms the date picker that is showing, on the day it offers. */
    static void pickDate() {
        // Confirms on the day the picker offers, then idles the main looper so the picked date
        // reaches the form before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static InputActivity fill(Intent intent) {
        // View.NO_ID matches none of the choice views, so every choice gets made.
        return fill(intent, View.NO_ID);
    }

    /** Types every field and picks sex, birthday and film date, but leaves the one whose view is open. */
    private static InputActivity fill(Intent intent, int open) {
        InputActivity form = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        type(form, R.id.info_name, "王芳");
        if (open != R.id.info_sex) {
            form.findViewById(R.id.info_sex).performClick();
            // tv_woman is stored as gender "1".
            choose(R.id.tv_woman);
        }
        if (open != R.id.info_birth) {
            form.findViewById(R.id.info_birth).performClick();
            // The birthday picker's offered day is stored as 1992-03-30.
            pickDate();
        }
        type(form, R.id.info_phone, "13912345678");
        type(form, R.id.info_email, "wang@mail.example");
        if (open != R.id.info_date) {
            form.findViewById(R.id.info_date).performClick();
            pickDate();
        }
        type(form, R.id.input_tv3, "高血压五年");
        type(form, R.id.input_tv4, "冠心病待排");
        type(form, R.id.input_tv5, "明确诊断");
        type(form, R.id.input_tv6, "同意");
        return form;
    }

    @Test
    public void sendsTheImagingFormAndTheOrderKeepsIt() throws Exception {
        String token = TestSupport.login().getString("token");
        Intent intent = openForm(token, 21);
        assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
        InputActivity form = fill(intent);
        // input_cta is stored as category "CTA"; 颈椎 typed into the other field and a tap on it
        // make that the film position.
        form.findViewById(R.id.input_cta).performClick();
        type(form, R.id.other, "颈椎");
        form.findViewById(R.id.other).performClick();
        form.findViewById(R.id.confirm).performClick();
        // Confirm sends the form in the background, so the order is read only after the form has
        // finished.
        TestSupport.waitFor(form::isFinishing);

        JSONObject order = order(token, intent);
        assertEquals("王芳", order.getString("media_client_name"));
        assertEquals("1", order.getString("media_client_gender"));
        assertEquals("1992-03-30", order.getString("media_client_birthday"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1992), order.getString("media_client_age"));
        assertEquals("CTA", order.getString("media_category_or_method"));
        assertEquals("颈椎", order.getString("media_film_position"));
        assertEquals("同意", order.getString("coordination_result"));
        // Sending the imaging form moves the order's status from 20 to 18.
        assertEquals(18, order.getJSONObject("status").getInt("id"));
    }

    /** A choice left open (sex, birthday, film date, category, film position) keeps the form with its message; once made, the form goes. */
    @Test
    public void refusesAFormWithAChoiceLeftOpenAndTakesItOnceMade() throws Exception {
        String token = TestSupport.login().getString("token");
        Intent intent = openForm(token, 21);
        InputActivity form = null;
        // Five choices are left open in turn: the three made in fill plus nao and input_ct, which
        // are tapped here unless they are the open one.
        for (int open : new int[]{R.id.info_sex, R.id.info_birth, R.id.info_date, R.id.nao, R.id.input_ct}) {
            form = fill(intent, open);
            for (int choice : new int[]{R.id.nao, R.id.input_ct}) {
                if (choice != open) {
                    form.findViewById(choice).performClick();
                }
            }
            ShadowToast.reset();
            form.findViewById(R.id.confirm).performClick();
            assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());
        }
        // Idling runs anything the clicks posted, so the form really stayed open and the backend
        // still holds no client name.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertFalse(order(token, intent).has("media_client_name"));

        // The last pass left input_ct open; tapping it completes the form, and the film position
        // comes from the earlier tap on nao.
        form.findViewById(R.id.input_ct).performClick();
        form.findViewById(R.id.confirm).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("脑", order(token, intent).getString("media_film_position"));
    }

    /** The form's own checks: an empty field, a wrong mobile, a wrong email; none of them sends anything. */
    @Test
    public void keepsAnIncompleteOrWrongFormWithItsMessage() throws Exception {
        String token = TestSupport.login().getString("token");
        // Built directly rather than through openForm, but with a real waiting order, so the
        // unchanged status 20 below means nothing was sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
                .putExtra("order_id", orderId(token, 21));
        InputActivity form = fill(intent);
        form.findViewById(R.id.input_mri).performClick();
        form.findViewById(R.id.fei).performClick();
        // Each row holds the tv5 text, the phone, the email and the expected toast, with exactly
        // one fault per row.
        String[][] cases = {{"", "13912345678", "wang@mail.example", "输入不能为空!"},
                {"会诊", "1391234567", "wang@mail.example", "手机号码有误!"},
                {"会诊", "13912345678", "wang@mail", "邮箱有误!"}};
        for (String[] c : cases) {
            type(form, R.id.input_tv5, c[0]);
            type(form, R.id.info_phone, c[1]);
            type(form, R.id.info_email, c[2]);
            form.findViewById(R.id.confirm).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // Status 20 is the one orderId looks for, so the order is still waiting for its form.
        assertEquals(20, order(token, intent).getJSONObject("status").getInt("id"));
    }

    /** Without a session the backend answers 4010: the form opens the login and stays. */
    @Test
    public void opensTheLoginWithoutSession() {
        // The backend is started without a login, so the form's request carries no session.
        TestSupport.startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class).putExtra("order_id", "1");
        InputActivity form = fill(intent);
        form.findViewById(R.id.input_ct).performClick();
        form.findViewById(R.id.fei).performClick();
        form.findViewById(R.id.confirm).performClick();
        // Peeking leaves the intent in place for getNextStartedActivity below.
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(form.isFinishing());
    }
}
