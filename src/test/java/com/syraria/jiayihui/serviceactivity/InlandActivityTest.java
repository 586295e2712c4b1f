/*
 * Drives the inland check-up screens under Robolectric, with a member logged in before each test.
 * Each test opens InlandActivity either from the intent a home-grid tap produces or straight from
 * an intent whose "id" extra is "5". It then reads the centre and package lists through the Browse
 * helpers and follows the intents the screen starts into HospitalActivity, ComboDetailsActivity
 * and CheckUpActivity. The reload checks count a list's rows at the moment it is emptied and then
 * compare the refilled rows with those shown before, so a reload has to clear its list before
 * filling it again.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InlandActivityTest {

    /**
     * Runs before every test, so each screen starts with a saved session and its requests are
     * answered as for a member.
     */
    @Before
    public void login() throws Exception {
        TestSupport.login();
    }

    @Test
    public void listsTheCentresAndShowsACentreWithItsPackages() {
        // The intent from the home grid must target InlandActivity; it is then handed unchanged to
        // buildActivity, so the screen sees exactly the extras the tap put in.
        Intent tapped = Browse.tap(R.id.see_gr, 5);
        assertEquals(InlandActivity.class.getName(), tapped.getComponent().getClassName());
        InlandActivity inland = Robolectric.buildActivity(InlandActivity.class, tapped).setup().get();
        ListView centres = Browse.list(inland, R.id.center_lv);
        assertEquals(Arrays.asList("仁和体检中心", "康宁健康管理中心", "华美妇儿体检中心"), Browse.rows(centres));

        // Row 1 is the second centre, 康宁健康管理中心; its intent must carry the service_id 5 over and
        // add that centre's medical_id, 52.
        Browse.tapRow(centres, 1);
        Intent opened = shadowOf(inland).getNextStartedActivity();
        assertEquals(HospitalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("service_id"));
        assertEquals("52", opened.getStringExtra("medical_id"));
        // Built from the very intent InlandActivity started, so the hospital's name, address and
        // packages can only come from those two extras.
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class, opened).setup().get();
        ListView packages = Browse.list(hospital, R.id.hospital_lv);
        assertEquals(Arrays.asList("单独加项", "成人基础体检", "儿童体检"), Browse.rows(packages));
        assertEquals("康宁健康管理中心", ((TextView) hospital.findViewById(R.id.hospital_name)).getText().toString());
        assertEquals("地址：北京市海淀区中关村大街27号", ((TextView) hospital.findViewById(R.id.hospital_add)).getText().toString());
        // the centre's own price
        assertEquals("￥569.0", Browse.text(Browse.row(packages, 1), R.id.combo_money));
    }

    @Test
    public void filtersCentresAndPackagesByTheChosenAudience() {
        // The controller is kept so the test can keep using the same activity after the audience
        // dialog changes its lists.
        ActivityController<InlandActivity> controller = Robolectric.buildActivity(InlandActivity.class, new Intent().putExtra("id", "5")).setup();
        ListView centres = Browse.list(controller.get(), R.id.center_lv);
        ListView packages = Browse.list(controller.get(), R.id.combo_lv);
        assertEquals(3, Browse.rows(centres).size());
        assertEquals(4, Browse.rows(packages).size());

        // title_right opens the audience chooser; choosing the child audience narrows both lists,
        // from three centres to two and from four packages to one.
        controller.get().findViewById(R.id.title_right).performClick();
        assertEquals(1, Browse.select(controller, R.id.select_child));
        assertEquals(Arrays.asList("康宁健康管理中心", "华美妇儿体检中心"), Browse.rows(centres));
        assertEquals(Arrays.asList("儿童体检"), Browse.rows(packages));
    }

    /** Each tab reloads from its first page when pulled down, and when the member comes back after pulling up for more. */
    @Test
    public void theTabsReloadFromTheirFirstPage() {
        ActivityController<InlandActivity> controller = Robolectric.buildActivity(InlandActivity.class, new Intent().putExtra("id", "5")).setup();
        // Both tabs run the same two reload checks, one after a pull down and one after a pull up
        // followed by a return to the screen.
        for (int id : new int[] {R.id.center_lv, R.id.combo_lv}) {
            PullToRefreshListView view = controller.get().findViewById(id);
            ListView list = view.getRefreshableView();
            List<String> shown = Browse.rows(list);
            TestSupport.dragDown(view);
            // A count of 0 means no stale row was still counted when the list was emptied; the
            // refilled rows must then equal the first page shown before.
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
            assertEquals(shown, Browse.rows(list));

            // there is no second page
            TestSupport.pullUp(view);
            // Pausing and resuming after the pull up acts as the member coming back, which must
            // again empty the list and refill it with the same first page.
            controller.pause().resume();
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(list));
            assertEquals(shown, Browse.rows(list));
        }

        // the packages run past the screen; pulling up for more leaves them where they were scrolled to
        ListView packages = Browse.list(controller.get(), R.id.combo_lv);
        // Counts the log entries under "string_coo" before the pull, so the wait below ends only
        // once a new answer has been logged.
        int answers = ShadowLog.getLogsForTag("string_coo").size();
        TestSupport.pullUp(controller.get().findViewById(R.id.combo_lv));
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("string_coo").size() > answers);
        // A first visible position above 0 shows the answer did not scroll the list back to its
        // top.
        assertTrue(packages.getFirstVisiblePosition() > 0);
    }

    /** The session ends while the packages are shown, and the member leaves before their reload's answer: nothing opens. */
    @Test
    public void leavingBeforeTheAnswerOpensNothing() {
        ActivityController<InlandActivity> left = Robolectric.buildActivity(InlandActivity.class, new Intent().putExtra("id", "5")).setup();
        ListView packages = Browse.list(left.get(), R.id.combo_lv);
        assertEquals(4, Browse.rows(packages).size());
        // Overwriting the saved token with "gone" makes the reload's request go out without a
        // valid session.
        SharedPreferencesUtils.saveString(left.get(), "token", "gone");
        TestSupport.dragDown(left.get().findViewById(R.id.combo_lv));
        // stepped up to the reload's emptying: its answer is still to come
        TestSupport.rowsCountedOnceEmptied(packages);
        // The activity is destroyed before the answer arrives; the wait then lets three seconds
        // pass, so an answer handled afterwards would have had time to start an activity.
        left.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void showsAPackageAndGoesOnToChooseACentreByDate() {
        InlandActivity inland = Robolectric.buildActivity(InlandActivity.class, new Intent().putExtra("id", "5")).setup().get();
        ListView packages = Browse.list(inland, R.id.combo_lv);
        assertEquals("女性专项体检", Browse.rows(packages).get(1));
        Browse.tapRow(packages, 1);
        Intent opened = shadowOf(inland).getNextStartedActivity();
        assertEquals(ComboDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Row 1 is 女性专项体检, package 502, and this path adds no "mode" extra.
        assertEquals("502", opened.getStringExtra("package_id"));
        assertNull(opened.getStringExtra("mode"));

        ComboDetailsActivity details = Robolectric.buildActivity(ComboDetailsActivity.class, opened).setup().get();
        TextView name = details.findViewById(R.id.detail_name);
        // check_title is read by reflection; the wait holds until the name is shown and seven days
        // are listed, since both arrive from separate requests.
        List<String> days = ReflectionHelpers.getField(details, "check_title");
        TestSupport.waitFor(() -> name.getText().length() > 0 && days.size() == 7);
        assertEquals("女性专项体检", name.getText().toString());
        assertEquals("适用人群：成人、女", ((TextView) details.findViewById(R.id.detail_type)).getText().toString());
        assertEquals("￥899.0", ((TextView) details.findViewById(R.id.detail_money)).getText().toString());

        details.findViewById(R.id.detail_next).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CheckUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("package_id"));
        assertEquals("5", next.getStringExtra("service_id"));
        assertEquals("1", next.getStringExtra("filter"));
        assertEquals("1", next.getStringExtra("gender"));
        // check1 is tomorrow and check4 four days later, so the offered dates begin the day after
        // today.
        assertEquals(LocalDate.now().plusDays(1).toString(), next.getStringExtra("check1"));
        assertEquals(LocalDate.now().plusDays(4).toString(), next.getStringExtra("check4"));
    }
}
