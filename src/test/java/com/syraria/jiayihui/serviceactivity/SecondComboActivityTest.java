/*
 * Drives the screen that lists a service's packages in Robolectric, against the backend that
 * TestSupport.login signs into before each test. Each test opens the screen one of two ways: by
 * tapping through with Browse, or by building it directly with service id "6" and a name. The
 * tests then read rows, tap them, pull the list down or up, pause and resume, or pick an audience
 * behind the title's right-hand button. They check the rows shown and the intents started, as
 * Browse and TestSupport report them.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondComboActivityTest {

    /**
     * Runs before every test, so that every screen loads its packages under a logged-in session.
     */
    @Before
    public void login() throws Exception {
        TestSupport.login();
    }

    @Test
    public void listsTheServicesPackagesAndOpensThem() {
        // The 6 passed here comes back below as the service_id of a package row. The screen is
        // therefore opened for the same service that the other tests build directly.
        Intent tapped = Browse.tap(R.id.see_gr, 6);
        assertEquals(SecondComboActivity.class.getName(), tapped.getComponent().getClassName());
        SecondComboActivity activity = Robolectric.buildActivity(SecondComboActivity.class, tapped).setup().get();
        ListView list = Browse.list(activity, R.id.combo_lv);
        // Row order matters, because the taps below address rows by position: 0 for the
        // additions-only row and 2 for a package.
        assertEquals(Arrays.asList("单独加项", "遗传病基因检测", "儿童成长基因检测", "女性肿瘤易感基因检测"), Browse.rows(list));
        assertEquals("适用人群：成人、女", Browse.text(Browse.row(list, 3), R.id.combo_people));
        assertEquals("￥1599.0", Browse.text(Browse.row(list, 3), R.id.combo_money));

        // the first row buys additions only, straight away
        Browse.tapRow(list, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so the call after
        // the second tap sees only that tap's intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-1", next.getStringExtra("package_id"));
        assertEquals("0", next.getStringExtra("filter"));
        assertEquals("1", next.getStringExtra("mode"));

        // Any other row goes to the package detail instead. It carries the row's own package id,
        // the service id, the price as a string and mode "2", where the first row sent package id
        // "-1" and mode "1".
        Browse.tapRow(list, 2);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("602", next.getStringExtra("package_id"));
        assertEquals("6", next.getStringExtra("service_id"));
        assertEquals("99900", next.getStringExtra("price"));
        assertEquals("2", next.getStringExtra("mode"));
    }

    @Test
    public void filtersThePackagesByTheChosenAudience() {
        ActivityController<SecondComboActivity> controller = Robolectric.buildActivity(SecondComboActivity.class,
                new Intent().putExtra("id", "6").putExtra("name", "阳性备案")).setup();
        ListView list = Browse.list(controller.get(), R.id.combo_lv);
        assertEquals(4, Browse.rows(list).size());

        // Opens the audience picker, and Browse.select is given the men and select_child_up
        // choices. The expected 2 is the same value that SelectActivityTest sees as the picker's
        // result code for service 6.
        controller.get().findViewById(R.id.title_right).performClick();
        assertEquals(2, Browse.select(controller, R.id.select_men, R.id.select_child_up));
        // That audience leaves two of the four packages, kept in their original order.
        assertEquals(Arrays.asList("单独加项", "遗传病基因检测"), Browse.rows(list));
    }

    /** Pulling the list down, or coming back to it, empties it and tells the list view so before the rows come again. */
    @Test
    public void reloadingTellsTheListItWasEmptied() {
        ActivityController<SecondComboActivity> controller = Robolectric.buildActivity(SecondComboActivity.class,
                new Intent().putExtra("id", "6").putExtra("name", "阳性备案")).setup();
        ListView list = Browse.list(controller.get(), R.id.combo_lv);
        assertEquals(4, Browse.rows(list).size());
        TestSupport.dragDown(controller.get().findViewById(R.id.combo_lv));
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        assertEquals(4, Browse.rows(list).size());

        // Pausing and resuming stands for leaving the screen and coming back, which is the second
        // path that must empty the list.
        controller.pause().resume();
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
        assertEquals(4, Browse.rows(list).size());
    }

    /** After pulling up past the last page, coming back or choosing an audience lists the packages from the first page. */
    @Test
    public void reloadsFromTheFirstPageAfterPullingUp() {
        ActivityController<SecondComboActivity> controller = Robolectric.buildActivity(SecondComboActivity.class,
                new Intent().putExtra("id", "6").putExtra("name", "阳性备案")).setup();
        PullToRefreshListView pull = controller.get().findViewById(R.id.combo_lv);
        ListView list = pull.getRefreshableView();
        assertEquals(4, Browse.rows(list).size());
        // The test waits for the activity's field p to equal 2 before resuming. A resume after
        // that must still show exactly the four rows of the first load.
        TestSupport.pullUp(pull);
        TestSupport.waitFor(() -> ReflectionHelpers.<Integer>getField(controller.get(), "p") == 2);
        controller.pause().resume();
        assertEquals(4, Browse.rows(list).size());

        // Pulls up again so that the audience choice, not a resume, is what has to bring back the
        // first page.
        TestSupport.pullUp(pull);
        TestSupport.waitFor(() -> ReflectionHelpers.<Integer>getField(controller.get(), "p") == 2);
        controller.get().findViewById(R.id.title_right).performClick();
        Browse.select(controller, R.id.select_men, R.id.select_child_up);
        assertEquals(Arrays.asList("单独加项", "遗传病基因检测"), Browse.rows(list));
    }
}
