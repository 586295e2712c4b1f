/*
 * Walks through the dental time step. It goes from a dental package's detail screen to the time
 * screen, then for each of three time rows through a calendar screen and a slot screen. Their
 * results are handed back by hand until the chosen day and slot show on the time screen. The first
 * test takes bookable days from the backend and ends at the person step with all three times. The
 * second checks the refusals for a missing time, a day that cannot be booked and a missing slot.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToothTimeActivityTest {

    /**
     * ROWS and TIMES run in parallel: clicking ROWS[k] picks the time that must then show in
     * TIMES[k].
     */
    private static final int[] ROWS = {R.id.tooth_re, R.id.tooth_re2, R.id.tooth_re3};
    private static final int[] TIMES = {R.id.tooth_time1, R.id.tooth_time2, R.id.tooth_time3};

    /** The time step as a dental package's "next" step (ToothDetailsActivity) opens it: 童乐儿童口腔 and its bookable days. */
    private static Intent package72(ArrayList<String> days) {
        return new Intent(RuntimeEnvironment.getApplication(), ToothTimeActivity.class).putExtra("service_id", "7")
                .putExtra("package_id", "72").putExtra("package_id_true", "701").putExtra("price", "28000")
                .putExtra("shop_name", "童乐儿童口腔").putExtra("title", "口腔检查").putExtra("filter", "0")
                .putExtra("gender", "0").putStringArrayListExtra("time", days);
    }

    /**
     * Parses with the same yyyy-MM-dd pattern the days are written in, so tapDay is given exactly
     * the day from the list.
     */
    private static Calendar parse(String day) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        return c;
    }

    @Test
    public void choosesThreeDentalSlots() throws Exception {
        String token = TestSupport.login().getString("token");
        // Takes the bookable days of the second package on the first page of service 7's dental
        // list. The loop below uses the first three, so this list must hold at least three.
        JSONArray reserve = TestSupport.get("/api/v1/auth/service/7/dental?page=1", token).getJSONArray("d").getJSONObject(1).getJSONArray("reserve_days");
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < reserve.length(); i++) {
            days.add(reserve.getString(i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToothDetailsActivity.class).putExtra("filter", "0")
                .putExtra("gender", "0").putExtra("package_id", "72").putExtra("service_id", "7").putExtra("price", "28000")
                .putExtra("title", "口腔检查").putExtra("shop_name", "童乐儿童口腔").putExtra("service_name", "教授团")
                .putExtra("package_id_true", "701").putExtra("medical_id", "72").putStringArrayListExtra("time", days);
        ToothDetailsActivity details = Robolectric.buildActivity(ToothDetailsActivity.class, intent).setup().get();
        // Waits until the package has loaded into detail_name before tapping next.
        TestSupport.waitFor(() -> details.detail_name.length() > 0);
        details.detail_next.performClick();
        // The intent the detail screen started is used as it is, so the time screen gets exactly
        // the extras that next put on it.
        ToothTimeActivity screen = Robolectric.buildActivity(ToothTimeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        String[] slots = {"09:30", "10:30", "14:30"};
        for (int k = 0; k < 3; k++) {
            screen.findViewById(ROWS[k]).performClick();
            Intent toCalendar = shadowOf(screen).getNextStartedActivity();
            ToothTime2Activity calendar = Robolectric.buildActivity(ToothTime2Activity.class, toCalendar).setup().get();
            BookingSteps.tapDay(calendar.getWindow().getDecorView(), parse(days.get(k)));
            Intent toSlots = shadowOf(calendar).getNextStartedActivity();
            // The calendar passes the tapped day on as date, in the same form as the list.
            assertEquals(days.get(k), toSlots.getStringExtra("date"));

            ToothTime3Activity slotScreen = Robolectric.buildActivity(ToothTime3Activity.class, toSlots).setup().get();
            String slot = slots[k];
            // Taps the slot row whose string equals the wanted time, wherever that row sits.
            BookingSteps.tapRow(slotScreen.tooth_lv, BookingSteps.waitForRow(slotScreen.tooth_lv, String.class, slot::equals));
            slotScreen.time_next.performClick();
            // Robolectric does not pass results between these separately built activities, so each
            // result is handed back by hand. The slot screen's result goes to the calendar first,
            // so the calendar has received the slot before its own result is read and passed to
            // the time screen.
            shadowOf(calendar).receiveResult(toSlots, shadowOf(slotScreen).getResultCode(), shadowOf(slotScreen).getResultIntent());
            shadowOf(screen).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
            // The time row shows the day, a hyphen and the slot; for k = 0 that is the first day
            // followed by "-09:30".
            assertEquals(days.get(k) + "-" + slot, ((TextView) screen.findViewById(TIMES[k])).getText().toString());
        }

        screen.time_next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        // tooth_time3 carries the third pick, which is the third day followed by "-14:30".
        assertEquals(days.get(2) + "-14:30", next.getStringExtra("tooth_time3"));
        assertEquals("72", next.getStringExtra("package_id"));
        assertEquals("701", next.getStringExtra("package_id_true"));
        assertEquals("28000", next.getStringExtra("price"));
        assertEquals("口腔检查", next.getStringExtra("title"));
    }

    @Test
    public void refusesTimesThatCannotBeBooked() throws Exception {
        TestSupport.login();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Only the days that BookingSteps.day gives for 1 and 3 are offered as bookable. Days 0
        // and 2 serve below as days that are not.
        ArrayList<String> days = new ArrayList<>(Arrays.asList(format.format(BookingSteps.day(1).getTime()), format.format(BookingSteps.day(3).getTime())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToothDetailsActivity.class).putExtra("filter", "0")
                .putExtra("gender", "0").putExtra("package_id", "72").putExtra("service_id", "7").putExtra("price", "28000")
                .putExtra("title", "口腔检查").putExtra("shop_name", "童乐儿童口腔").putExtra("service_name", "教授团")
                .putExtra("package_id_true", "701").putExtra("medical_id", "72").putStringArrayListExtra("time", days);
        ToothDetailsActivity details = Robolectric.buildActivity(ToothDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> details.detail_name.length() > 0);
        details.detail_next.performClick();
        ToothTimeActivity screen = Robolectric.buildActivity(ToothTimeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // With no time picked, next only shows a toast and starts nothing.
        screen.time_next.performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.tooth_re).performClick();
        ToothTime2Activity calendar = Robolectric.buildActivity(ToothTime2Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Day 0 is refused with a toast. Day 2 is also missing from the list, and tapping it
        // starts nothing.
        BookingSteps.tapDay(calendar.getWindow().getDecorView(), BookingSteps.day(0));
        assertEquals("不能预约！", ShadowToast.getTextOfLatestToast());
        BookingSteps.tapDay(calendar.getWindow().getDecorView(), BookingSteps.day(2));
        assertNull(shadowOf(calendar).getNextStartedActivity());

        // Day 3 is in the list, so tapping it makes the calendar open the slot screen.
        BookingSteps.tapDay(calendar.getWindow().getDecorView(), BookingSteps.day(3));
        ToothTime3Activity slots = Robolectric.buildActivity(ToothTime3Activity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        // Next without a chosen slot shows a toast and sets no result intent.
        slots.time_next.performClick();
        assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(slots).getResultIntent());
    }
}
