/*
 * Exercises the screen where the person for a booking is chosen, given the extras that a check-up
 * centre booking brings. Tests add people through NewPeopleActivity or directly on the backend
 * with BookingSteps.addPerson, wait for their rows, tap them, and check toasts and the intent to
 * ConfirmPayActivity. Other tests pull the list up for a second page, delete a row, pause and
 * resume, and drag down. Each time they check that the list is emptied and refilled from its first
 * page. The last test opens the screen under a token the backend does not know.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.PeopleBean;
import com.syraria.jiayihui.mine.NewPeopleActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPeopleActivityTest {

    /** The person step as AddExtraActivity opens it after a check-up centre and day. */
    private static Intent booking(String filter, String gender) {
        return new Intent(RuntimeEnvironment.getApplication(), SelectPeopleActivity.class).putExtra("service_id", "5")
                .putExtra("shop_id", "52").putExtra("shop_name", "康宁健康管理中心").putExtra("filter", filter)
                .putExtra("gender", gender).putExtra("package_id_true", "501").putExtra("date", "2030-1-8")
                .putExtra("title", "成人基础体检").putExtra("subject", "成人基础体检").putExtra("add_btn", "add")
                .putExtra("price", "829.0").putExtra("service_additions", "521").putExtra("service_package_additions", "521");
    }

    /**
     * Finds the person by name rather than by position, waiting until such a PeopleBean.DBean row
     * has loaded, then taps that row.
     */
    private static void choose(SelectPeopleActivity screen, String name) {
        BookingSteps.tapRow(screen.people_lv.getRefreshableView(),
                BookingSteps.waitForRow(screen.people_lv.getRefreshableView(), PeopleBean.DBean.class, p -> p.getName().equals(name)));
    }

    @Test
    public void addsAPersonFromThereAndChoosesThem() throws Exception {
        TestSupport.login();
        ActivityController<SelectPeopleActivity> controller = Robolectric.buildActivity(SelectPeopleActivity.class, booking("1", "0")).setup();
        SelectPeopleActivity screen = controller.get();
        screen.title_right.performClick();
        Intent toNew = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPeopleActivity.class.getName(), toNew.getComponent().getClassName());
        // Pausing and stopping stands for leaving this screen while the new person is entered. The
        // restart and resume below stand for coming back, when the list must load again to include
        // that person.
        controller.pause().stop();

        NewPeopleActivity add = Robolectric.buildActivity(NewPeopleActivity.class, toNew).setup().get();
        ((TextView) add.findViewById(R.id.people_name)).setText("李四");
        ((TextView) add.findViewById(R.id.people_sex)).setText("男");
        ((TextView) add.findViewById(R.id.people_id)).setText("110101198005060017");
        ((TextView) add.findViewById(R.id.people_date)).setText("1980-05-06");
        ((TextView) add.findViewById(R.id.people_phone)).setText("13912345678");
        add.findViewById(R.id.save).performClick();
        // The new person has to be saved before the list reloads at the restart below, so the test
        // waits for NewPeopleActivity to finish first.
        TestSupport.waitFor(add::isFinishing);

        controller.restart().resume();
        choose(screen, "李四");
        screen.next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
        // The person's fields arrive under the intent's own names: the id number as
        // contact_information, and the id the backend generated, all digits, as family_id.
        assertEquals("李四", next.getStringExtra("name"));
        assertEquals("13912345678", next.getStringExtra("phone"));
        assertEquals("1980-05-06", next.getStringExtra("birthday"));
        assertEquals("110101198005060017", next.getStringExtra("contact_information"));
        assertTrue(next.getStringExtra("family_id").matches("\\d+"));
        // The booking extras from the helper pass through unchanged: shop, package, day, additions
        // and price.
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("501", next.getStringExtra("package_id_true"));
        assertEquals("2030-1-8", next.getStringExtra("date"));
        assertEquals("521", next.getStringExtra("service_additions"));
        assertEquals("829.0", next.getStringExtra("price"));
    }

    /** A women's adult package (502) refuses a girl and a man; without a person chosen, nothing goes on. */
    @Test
    public void refusesAPersonThePackageDoesNotSuit() throws Exception {
        String token = TestSupport.login().getString("token");
        // The girl's birth year is counted back five years from the current year, so she stays a
        // child whenever the test runs.
        BookingSteps.addPerson(token, "小红", (Calendar.getInstance().get(Calendar.YEAR) - 5) + "-03-01", "1");
        BookingSteps.addPerson(token, "王五", "1975-03-01", "2");
        BookingSteps.addPerson(token, "赵六", "1985-03-01", "1");
        SelectPeopleActivity screen = Robolectric.buildActivity(SelectPeopleActivity.class, booking("1", "1")).setup().get();
        for (String name : new String[] {"小红", "王五"}) {
            // Resetting the toasts before each tap makes sure that every refused name raises its
            // own toast.
            ShadowToast.reset();
            choose(screen, name);
            assertEquals("不可选择！", ShadowToast.getTextOfLatestToast());
        }
        // With no one accepted, next only shows a toast and starts nothing.
        screen.next.performClick();
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 赵六 stays chosen, with his own birthday, when a refused person is tapped after him
        choose(screen, "赵六");
        ShadowToast.reset();
        choose(screen, "王五");
        assertEquals("不可选择！", ShadowToast.getTextOfLatestToast());
        screen.next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("赵六", next.getStringExtra("name"));
        assertEquals("1985-03-01", next.getStringExtra("birthday"));
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        // Reads rows straight from the adapter and skips any item that is not a PeopleBean.DBean.
        // It returns an empty list while no adapter is set yet, so the waits can poll it safely
        // from the start.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof PeopleBean.DBean) {
                names.add(((PeopleBean.DBean) rows.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** Back on the screen, after a delete or on a pull down, the list starts again from its first page, and shows no row it no longer holds. */
    @Test
    public void reloadsFromTheFirstPageOnReturnAndAfterADelete() throws Exception {
        String token = TestSupport.login().getString("token");
        // Eleven people is one more than the first page shows: ten rows appear at first, and the
        // eleventh only after pulling up.
        for (int i = 0; i < 11; i++) {
            BookingSteps.addPerson(token, "成员" + i, "1980-01-01", "1");
        }
        ActivityController<SelectPeopleActivity> controller = Robolectric.buildActivity(SelectPeopleActivity.class, booking("0", "0")).setup();
        SelectPeopleActivity screen = controller.get();
        ListView rows = screen.people_lv.getRefreshableView();
        TestSupport.waitFor(() -> names(rows).size() == 10);
        TestSupport.pullUp(screen.people_lv);
        TestSupport.waitFor(() -> names(rows).size() == 11);

        // Coming back must empty the list and load only the first page again. That gives ten rows
        // starting with 成员0, not the eleven held before.
        controller.pause().resume();
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> names(rows).size() > 0);
        assertEquals(10, names(rows).size());
        assertEquals("成员0", names(rows).get(0));

        TestSupport.pullUp(screen.people_lv);
        TestSupport.waitFor(() -> names(rows).size() == 11);
        // Builds the view for adapter position 4 and clicks its delete button, then confirms in
        // the dialog. The assertions below expect that row to have been 成员3.
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.people_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> names(rows).size() > 0);
        // All ten people left fit on the first page, so the count stays ten while 成员3 is gone.
        assertEquals(10, names(rows).size());
        assertFalse(names(rows).contains("成员3"));

        // Dragging down empties the list and reloads its first page in the same way.
        TestSupport.dragDown(screen.people_lv);
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> names(rows).size() == 10);
    }

    /** A session the backend no longer knows opens the login, with no loading dialog left over the list. */
    @Test
    public void anUnknownSessionOpensTheLoginWithoutALoadingDialog() {
        // The backend runs, but no login is made, so the stored token "gone" is one the backend
        // does not know.
        TestSupport.startBackend();
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        SelectPeopleActivity screen = Robolectric.buildActivity(SelectPeopleActivity.class, booking("0", "0")).setup().get();
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog the screen created must already be closed by the time the login opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
