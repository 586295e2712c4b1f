/*
 * Tests the health form Input2Activity, which is filled by local fill helpers built on
 * InputActivityTest's type, choose and pickDate. The full run reaches the form from an order's
 * details, saves it, follows it into PhotoYearActivity and uploads three photo sets. It then reads
 * the order back to check the stored fields, the photo links and the new status. The other two
 * tests start the form with an order id of "1" and only check the toasts that keep the form open.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.syraria.jiayihui.serviceactivity.InputActivityTest.choose;
import static com.syraria.jiayihui.serviceactivity.InputActivityTest.pickDate;
import static com.syraria.jiayihui.serviceactivity.InputActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Input2ActivityTest {

    /**
     * Every typed field but the phone; each gets its own resource entry name as text, so a stored
     * value such as "input_name" shows which field it came from.
     */
    private static final int[] TEXTS = {R.id.input_name, R.id.input_wher, R.id.input_id, R.id.input_work_where,
            R.id.input_add, R.id.input_pinggu, R.id.input_high, R.id.input_weight, R.id.input_bmi, R.id.input_hip,
            R.id.input_yao, R.id.input_mmhg, R.id.input_heat, R.id.input_smoke, R.id.input_wine};

    /** Fills every field of the form: the texts with their own ids' names, 男, the offered birth date, 已婚. */
    private static Input2Activity fill(Intent intent) {
        // 0 is never a valid Android resource id, so it matches none of the three choices and all
        // of them get made.
        return fill(intent, 0);
    }

    /** Fills the form, leaving out the choice whose field id is given. */
    private static Input2Activity fill(Intent intent, int without) {
        Input2Activity form = Robolectric.buildActivity(Input2Activity.class, intent).setup().get();
        for (int id : TEXTS) {
            type(form, id, form.getResources().getResourceEntryName(id));
        }
        // The phone is typed apart from TEXTS because the form checks it as an 11-digit mobile.
        type(form, R.id.input_phone, "13912345678");
        if (without != R.id.input_sex) {
            form.findViewById(R.id.input_sex).performClick();
            choose(R.id.tv_man);
        }
        if (without != R.id.input_date) {
            form.findViewById(R.id.input_date).performClick();
            pickDate();
        }
        if (without != R.id.input_marry) {
            form.findViewById(R.id.input_marry).performClick();
            // The marriage popup reuses the tv_man view as its first choice, which shows as 已婚 and
            // is stored as "1".
            choose(R.id.tv_man);
        }
        return form;
    }

    @Test
    public void sendsTheHealthFormWithItsPhotosAndTheOrderKeepsIt() throws Exception {
        // The token is kept to read the order back from the backend once the form and photos are
        // sent.
        String token = TestSupport.login().getString("token");
        // Service 19 has an order waiting for its form; openForm taps 资料录入 in that order's details
        // and returns the form's intent.
        Intent intent = InputActivityTest.openForm(token, 19);
        assertEquals(Input2Activity.class.getName(), intent.getComponent().getClassName());
        Input2Activity form = fill(intent);
        assertEquals("已婚", ((TextView) form.findViewById(R.id.input_marry)).getText().toString());
        form.findViewById(R.id.save).performClick();
        // Saving finishes the form at once and starts the photo screen, before any photo is sent.
        assertTrue(form.isFinishing());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(PhotoYearActivity.class.getName(), next.getComponent().getClassName());

        PhotoYearActivity year = Robolectric.buildActivity(PhotoYearActivity.class, next).setup().get();
        // Each of the three sets gets a photo of a different colour.
        PhotoActivityTest.uploadSet(year, R.id.photo_re, PhotoActivityTest.photo(0xff0000));
        PhotoActivityTest.uploadSet(year, R.id.photo_re2, PhotoActivityTest.photo(0x00ff00));
        PhotoActivityTest.uploadSet(year, R.id.photo_re3, PhotoActivityTest.photo(0x0000ff));
        year.findViewById(R.id.save).performClick();
        // The photo screen finishes only after its save, so the order is read back only once
        // everything has been sent.
        TestSupport.waitFor(year::isFinishing);

        JSONObject order = InputActivityTest.order(token, intent);
        assertEquals("input_name", order.getString("sys_name"));
        // The sex chosen through tv_man is stored as "2".
        assertEquals("2", order.getString("sys_gender"));
        assertEquals("13912345678", order.getString("sys_contact"));
        // The date picker offers a day in 1992, so the stored age is this year minus 1992.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1992), order.getString("sys_age"));
        assertEquals("input_pinggu", order.getString("sys_trust_unit"));
        assertEquals("input_yao", order.getString("sys_waist"));
        // The hip field is stored as sys_butt and the waist field (input_yao) as sys_waist.
        assertEquals("input_hip", order.getString("sys_butt"));
        assertEquals("1", order.getString("sys_marry"));
        for (String set : new String[]{"2010", "2011", "2012"}) {
            assertTrue(order.getJSONObject("reports").getString(set).startsWith("http://cdn.example/"));
        }
        // Once the form and all three photo sets are in, the order's status moves from 20 to 39.
        assertEquals(39, order.getJSONObject("status").getInt("id"));
    }

    /** Sex, birth date and marriage are asked for like the typed fields. */
    @Test
    public void keepsTheFormWhileSexBirthDateOrMarriageIsNotChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input2Activity.class).putExtra("order_id", "1");
        for (int choice : new int[]{R.id.input_sex, R.id.input_date, R.id.input_marry}) {
            // Each pass builds a fresh form that leaves out a different choice.
            Input2Activity form = fill(intent, choice);
            // Resetting first ensures the toast checked is the one this click produced.
            ShadowToast.reset();
            form.findViewById(R.id.save).performClick();
            assertEquals("请填写！", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
    }

    /** An empty field or a wrong mobile keeps the form open with its message. */
    @Test
    public void keepsAnIncompleteOrWrongFormWithItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input2Activity.class).putExtra("order_id", "1");
        Input2Activity form = fill(intent);
        // A single space counts as empty, so the form refuses it like a blank field.
        type(form, R.id.input_wine, " ");
        form.findViewById(R.id.save).performClick();
        assertEquals("请填写！", ShadowToast.getTextOfLatestToast());

        type(form, R.id.input_wine, "input_wine");
        // Ten digits, one short, gives the wrong-mobile message rather than the empty one.
        type(form, R.id.input_phone, "1391234567");
        form.findViewById(R.id.save).performClick();
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
