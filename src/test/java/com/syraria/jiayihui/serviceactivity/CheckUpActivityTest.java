package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpActivityTest {

    /** The check-up screen from a check-up package's "next" step, as ComboFragment opens the package. */
    private ActivityController<CheckUpActivity> open() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboDetailsActivity.class)
                .putExtra("service_id", "5").putExtra("package_id", "501").putExtra("name", "成人基础体检")
                .putExtra("filter", "1").putExtra("gender", "0");
        ComboDetailsActivity combo = Robolectric.buildActivity(ComboDetailsActivity.class, intent).setup().get();
        // the package and the bookable days it offers
        TestSupport.waitFor(() -> combo.detail_name.length() > 0 && ReflectionHelpers.<List<?>>getField(combo, "check_title").size() == 7);
        combo.detail_next.performClick();
        Intent next = shadowOf(combo).getNextStartedActivity();
        assertEquals(CheckUpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CheckUpActivity.class, next).setup();
    }

    /** 康宁健康管理中心 offers the package every day, at its own price. */
    private static int kangning(ListView list) {
        return BookingSteps.waitForRow(list, CheckBean.DBean.class, c -> c.getName().equals("康宁健康管理中心"));
    }

    @Test
    public void choosesACentreOnTheFirstDayTab() throws Exception {
        CheckUpActivity activity = open().get();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 4);
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.check_lv)).getRefreshableView();
        int row = kangning(list);

        tab.getView().findViewById(R.id.check_next).performClick();
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        BookingSteps.tapRow(list, row);
        tab.getView().findViewById(R.id.check_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("康宁健康管理中心", next.getStringExtra("shop_name"));
        assertEquals("56900", next.getStringExtra("price"));
        assertEquals(activity.getIntent().getStringExtra("check1"), next.getStringExtra("date"));
        assertEquals("501", next.getStringExtra("package_id"));
        assertEquals("false", next.getStringExtra("flag"));
    }

    /** The first day's centres stay on a pull-up for more, and come back from page 1 when pulled down or on return. */
    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the list under the day tabs has room for its pull header
    public void theFirstDayKeepsItsCentresAcrossReloads() throws Exception {
        ActivityController<CheckUpActivity> controller = open();
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 4);
        View tab = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        PullToRefreshListView view = tab.findViewById(R.id.check_lv);
        ListView list = view.getRefreshableView();
        kangning(list);
        int shown = centres(list);

        // there is no second page
        TestSupport.pullUp(view);
        assertEquals(shown, centres(list));

        TestSupport.pullDown(view);
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        kangning(list);
        assertEquals(shown, centres(list));

        TestSupport.pullUp(view);
        controller.pause().resume();
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        BookingSteps.tapRow(list, kangning(list));
        tab.findViewById(R.id.check_next).performClick();
        assertEquals("52", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("shop_id"));
    }

    private static int centres(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void choosesADateOnTheCalendarThenACentre() throws Exception {
        CheckUpActivity activity = open().get();
        activity.findViewById(R.id.check_date).performClick();
        Intent toCalendar = shadowOf(activity).getNextStartedActivity();
        DateSelectActivity calendar = Robolectric.buildActivity(DateSelectActivity.class, toCalendar).setup().get();
        Calendar day = BookingSteps.day(3);
        BookingSteps.tapDay(calendar.getWindow().getDecorView(), day);
        calendar.findViewById(R.id.city_next).performClick();
        String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, shadowOf(calendar).getResultIntent().getStringExtra("date"));

        shadowOf(activity).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals(date, ((TextView) activity.findViewById(R.id.check_tv)).getText().toString());
        BookingSteps.tapRow(activity.checkup_lv.getRefreshableView(), kangning(activity.checkup_lv.getRefreshableView()));
        activity.check_next.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("56900", next.getStringExtra("price"));
        assertEquals(date, next.getStringExtra("date"));
    }
}
