/*
 * Walks from AddExtraActivity in additions-only mode into DateSelectActivity and checks which days
 * the calendar accepts. The additions-only intent has package_id -1, mode 2 and centre 52 already
 * chosen. Tapping today or eight days ahead is refused with a toast, and Next without an accepted
 * day starts nothing. A day two days ahead goes on to SelectPeopleActivity, carrying over the
 * date, shop, package and additions.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.view.View;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DateSelectActivityTest {

    /** A centre chosen first (HospitalActivity, additions only), then the day: only the coming week can be booked. */
    @Test
    public void booksOnlyTheComingWeekAfterTheCentre() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExtraActivity.class)
                .putExtra("package_id", "-1").putExtra("service_id", "5").putExtra("medical_id", "52")
                .putExtra("name", "单独加项").putExtra("filter", "0").putExtra("price", "0").putExtra("flag", "true")
                .putExtra("mode", "2").putExtra("shop_name", "康宁健康管理中心").putExtra("shop_id", "52");
        AddExtraActivity extra = Robolectric.buildActivity(AddExtraActivity.class, intent).setup().get();
        // Ticking addition 521 sets the price carried forward; with a base price of "0", it
        // reaches person selection as 260.0.
        BookingSteps.toggleAddition(extra, "521");
        extra.add_next.performClick();
        Intent toCalendar = shadowOf(extra).getNextStartedActivity();
        assertEquals(DateSelectActivity.class.getName(), toCalendar.getComponent().getClassName());

        DateSelectActivity calendar = Robolectric.buildActivity(DateSelectActivity.class, toCalendar).setup().get();
        View screen = calendar.getWindow().getDecorView();
        calendar.city_next.performClick();
        assertEquals("请选择你要预约的时间！", ShadowToast.getTextOfLatestToast());
        // 0 and 8 test the bookable range from both ends: today is too soon, and eight days out is
        // past the coming week.
        for (int fromToday : new int[] {0, 8}) {
            // Clearing toasts first means each refusal is shown by its own toast, not by the one
            // left from the previous day.
            ShadowToast.reset();
            Calendar day = BookingSteps.day(fromToday);
            BookingSteps.tapDay(screen, day);
            assertEquals("不能预约！", ShadowToast.getTextOfLatestToast());
        }
        calendar.city_next.performClick();
        // A refused tap leaves no day selected, so Next still starts nothing.
        assertNull(shadowOf(calendar).getNextStartedActivity());

        Calendar day = BookingSteps.day(2);
        BookingSteps.tapDay(screen, day);
        calendar.city_next.performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        // The date is built without zero padding and with the month counted from 1, so 8 January
        // 2030 becomes "2030-1-8".
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
                next.getStringExtra("date"));
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("-1", next.getStringExtra("package_id_true"));
        assertEquals("521", next.getStringExtra("service_additions"));
        assertEquals("260.0", next.getStringExtra("price"));
    }
}
