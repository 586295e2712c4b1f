/*
 * Tests the check-up booking step: choosing a centre for a package either on one of the four day
 * tabs or on a date picked from the calendar, and how the centre lists reload. open() goes from a
 * logged-in member's package details, through its next button, to CheckUpActivity and returns the
 * controller so that tests can pause and resume it. kangning() waits for one centre's row and
 * gives its position, which also serves as a wait for a list to finish loading. The last test
 * covers the package screen refusing to go on before its days have arrived.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.CheckBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpActivityTest {

    /** The check-up screen from a check-up package's "next" step, as ComboFragment opens the package. */
    private ActivityController<CheckUpActivity> open() throws Exception {
        // The member logs in first, because without a token the package screen's requests send the
        // member to log in, as the last test shows.
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboDetailsActivity.class)
                .putExtra("service_id", "5").putExtra("package_id", "501").putExtra("name", "成人基础体检")
                .putExtra("filter", "1").putExtra("gender", "0");
        ComboDetailsActivity combo = Robolectric.buildActivity(ComboDetailsActivity.class, intent).setup().get();
        // the package and the bookable days it offers
        TestSupport.waitFor(() -> combo.detail_name.length() > 0 && ReflectionHelpers.<List<?>>getField(combo, "check_title").size() == 7);
        // Next is pressed only after both loads, since before the days arrive it opens nothing.
        combo.detail_next.performClick();
        Intent next = shadowOf(combo).getNextStartedActivity();
        assertEquals(CheckUpActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is returned instead of the
        // activity so that a test can pause and resume it later.
        return Robolectric.buildActivity(CheckUpActivity.class, next).setup();
    }

    /** 康宁健康管理中心 offers the package every day, at its own price. */
    private static int kangning(ListView list) {
        // Polls until that centre is listed and returns its adapter position, header included,
        // which is the position tapRow and performItemClick expect.
        return BookingSteps.waitForRow(list, CheckBean.DBean.class, c -> c.getName().equals("康宁健康管理中心"));
    }

    @Test
    public void choosesACentreOnTheFirstDayTab() throws Exception {
        CheckUpActivity activity = open().get();
        // The screen adds one fragment per day tab; waiting for all four avoids reading a tab
        // before it exists.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.check_lv)).getRefreshableView();
        int row = kangning(list);

        tab.getView().findViewById(R.id.check_next).performClick();
        // Next with no centre picked shows a toast and starts nothing.
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        BookingSteps.tapRow(list, row);
        tab.getView().findViewById(R.id.check_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("康宁健康管理中心", next.getStringExtra("shop_name"));
        // Prices travel as integer strings in hundredths, so 56900 shows as 569.0 on the next
        // screen.
        assertEquals("56900", next.getStringExtra("price"));
        // The date passed on is the one the screen was opened with under check1.
        assertEquals(activity.getIntent().getStringExtra("check1"), next.getStringExtra("date"));
        assertEquals("501", next.getStringExtra("package_id"));
        assertEquals("false", next.getStringExtra("flag"));
    }

    /** The centres a day tab's list holds (row 0 is the pull header). */
    private static int centres(ListView list) {
        // Subtracting header and footer rows leaves only the centres; the count is 0 before an
        // adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** On each day tab, pulling up past the last centres keeps them; pulling down or coming back lists them again. */
    @Test
    @Config(qualifiers = "h800dp") // a phone's height: room for the pull header
    public void dayTabsKeepTheirCentresWhenPulledOrResumed() throws Exception {
        ActivityController<CheckUpActivity> controller = open();
        CheckUpActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        // Each of the four tabs goes through the same three checks on its own list.
        for (int day = 0; day <= 3; day++) {
            PullToRefreshListView pull = activity.getSupportFragmentManager().getFragments().get(day).getView().findViewById(R.id.check_lv);
            ListView list = pull.getRefreshableView();
            kangning(list);
            // The count after the first load is the baseline that every later reload must match.
            int shown = centres(list);

            TestSupport.pullUp(pull);
            // Pulling up past the last page neither adds nor drops rows.
            assertEquals(shown, centres(list));

            // Pausing and resuming makes the tab reload, which first empties the list and then
            // refills it to the same count.
            controller.pause().resume();
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
            kangning(list);
            assertEquals(shown, centres(list));

            TestSupport.pullUp(pull);
            // A pull-down that follows a pull-up must still empty the list and reload it.
            TestSupport.dragDown(pull);
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
            kangning(list);
            assertEquals(shown, centres(list));
        }
    }

    /** Chooses the day on the calendar the date icon opens and hands it back; answers the date as the screen shows it. */
    private static String chooseDay(CheckUpActivity activity, int fromToday) {
        // The date icon starts DateSelectActivity; the test builds it from that intent and hands
        // its result back by hand.
        activity.findViewById(R.id.check_date).performClick();
        Intent toCalendar = shadowOf(activity).getNextStartedActivity();
        DateSelectActivity calendar = Robolectric.buildActivity(DateSelectActivity.class, toCalendar).setup().get();
        Calendar day = BookingSteps.day(fromToday);
        BookingSteps.tapDay(calendar.getWindow().getDecorView(), day);
        calendar.findViewById(R.id.city_next).performClick();
        // The expected date is year-month-day with a 1-based month and no zero padding; for
        // example, Calendar month 0, day 8 of 2030 gives 2030-1-8.
        String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, shadowOf(calendar).getResultIntent().getStringExtra("date"));
        // receiveResult delivers the calendar's answer as onActivityResult would, which makes the
        // screen show the date and reload its centres.
        shadowOf(activity).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        return date;
    }

    @Test
    public void choosesADateOnTheCalendarThenACentre() throws Exception {
        CheckUpActivity activity = open().get();
        String date = chooseDay(activity, 3);
        assertEquals(date, ((TextView) activity.findViewById(R.id.check_tv)).getText().toString());
        // After a date is picked on the calendar, the centres are listed in the activity's own
        // checkup_lv, not in a day tab.
        BookingSteps.tapRow(activity.checkup_lv.getRefreshableView(), kangning(activity.checkup_lv.getRefreshableView()));
        activity.check_next.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("56900", next.getStringExtra("price"));
        assertEquals(date, next.getStringExtra("date"));
    }

    /**
     * Pulling down or choosing another day empties the list and tells the list view so; pulling up past the last page
     * keeps the centres shown, and the day chosen next lists its centres from the first page.
     */
    @Test
    public void reloadingTheCentresOfADay() throws Exception {
        CheckUpActivity activity = open().get();
        chooseDay(activity, 3);
        ListView list = activity.checkup_lv.getRefreshableView();
        kangning(list);
        TestSupport.dragDown(activity.checkup_lv);
        // The drag-down first empties the list, then it fills again.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        kangning(list);

        // The count is the adapter's, header and footer included, and it is compared with the same
        // count after the page request.
        int shown = list.getAdapter().getCount();
        // pd and p are private fields read by reflection: the loading dialog and the page number.
        ProgressDialog pd = ReflectionHelpers.getField(activity, "pd");
        TestSupport.pullUp(activity.checkup_lv);
        // the next page asked for and answered
        TestSupport.waitFor(() -> ReflectionHelpers.<Integer>getField(activity, "p") == 2 && !pd.isShowing());
        // Page 2 brought no more centres, so the count stays as it was.
        assertEquals(shown, list.getAdapter().getCount());

        chooseDay(activity, 4);
        // Choosing another day empties the list and loads it again from the first page.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        kangning(list);
    }

    /** Next on the package, before its bookable days have come (here refused for want of a login), opens nothing. */
    @Test
    public void nextWaitsForTheBookableDays() {
        // The backend is started but no login is made, so both requests of the package screen are
        // refused and each one starts the login screen.
        TestSupport.startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboDetailsActivity.class)
                .putExtra("service_id", "5").putExtra("package_id", "501").putExtra("name", "成人基础体检");
        ComboDetailsActivity combo = Robolectric.buildActivity(ComboDetailsActivity.class, intent).setup().get();
        // both requests answered: each sends the member to log in
        int[] logins = {0};
        // Each poll drains every intent started so far and counts it, so a single poll may find
        // both logins or none; the wait ends at two.
        TestSupport.waitFor(() -> {
            while (shadowOf(combo).getNextStartedActivity() != null) {
                logins[0]++;
            }
            return logins[0] == 2;
        });
        // Next pressed without the bookable days shows the loading toast and keeps the screen
        // open.
        combo.detail_next.performClick();
        assertNull(shadowOf(combo).getNextStartedActivity());
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        assertFalse(combo.isFinishing());
    }
}
