/*
 * Tests MainActivity's home tab, the fragment tagged "mainservice" with its two pull-to-refresh
 * service grids, along with the tab buttons, the service-line dialog and the chat badge. home
 * starts the backend, builds the activity and waits until both grids hold items; pull and grid
 * reach the grids through that fragment's view. tap clicks an item the way a touch would and
 * returns the bean behind it, so its id and name can be compared with the extras of the started
 * intent. target takes the next started intent off the shadow, so each tap is checked before the
 * next one.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.SeeBean;
import com.syraria.jiayihui.fragment.MainServiceFragment;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the home screen and waits until both service grids show the stand-in's services. */
    private MainActivity home() {
        TestSupport.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> grid(activity, R.id.see_gr).getCount() > 0 && grid(activity, R.id.consult_gr).getCount() > 0);
        return activity;
    }

    private static PullToRefreshGridView pull(MainActivity activity, int id) {
        // Looked up by tag on each call, so after tab switches it still finds whichever instance
        // holds the "mainservice" tag.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("mainservice");
        return (PullToRefreshGridView) home.getView().findViewById(id);
    }

    private static GridView grid(MainActivity activity, int id) {
        return pull(activity, id).getRefreshableView();
    }

    /** The names the grid shows, as a person reads them off the rows. */
    private static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Builds a fresh item view per position through the adapter, so items outside the
            // visible part are read too.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.see_item_name)).getText().toString());
        }
        return names;
    }

    private static int firstOfType(GridView grid, int type) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((SeeBean.DBean) grid.getAdapter().getItem(i)).getType() == type) return i;
        }
        // Fails the test when the grid holds no service of the wanted type.
        throw new AssertionError("no service of type " + type);
    }

    private static SeeBean.DBean tap(GridView grid, int position) {
        // The position is passed as the item id as well; the adapter's item at that position is
        // returned for the intent checks.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return (SeeBean.DBean) grid.getAdapter().getItem(position);
    }

    private static String target(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTabListsTheServicesOfBothCategories() throws Exception {
        MainActivity activity = home();
        for (int category = 0; category < 2; category++) {
            // Category 0 fills see_gr and category 1 fills consult_gr, each in the order the API
            // lists its services.
            JSONArray served = TestSupport.get("/api/v1/public/home/services?category=" + category, null).getJSONArray("d");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < served.length(); i++) {
                names.add(served.getJSONObject(i).getString("name"));
            }
            assertEquals(names, shown(grid(activity, category == 0 ? R.id.see_gr : R.id.consult_gr)));
        }
    }

    /** Logged out, taps open the login; once logged in there, the same grids open the services. */
    @Test
    public void loggedOutTapsOpenLogin() throws Exception {
        MainActivity activity = home();
        // Logged out, each of the four entry points (message, mine and a tap on either grid) opens
        // the login.
        activity.findViewById(R.id.main_msg).performClick();
        assertEquals(LoginActivity.class.getName(), target(activity));
        activity.findViewById(R.id.main_mine).performClick();
        assertEquals(LoginActivity.class.getName(), target(activity));
        tap(grid(activity, R.id.see_gr), 0);
        assertEquals(LoginActivity.class.getName(), target(activity));
        tap(grid(activity, R.id.consult_gr), 0);
        assertEquals(LoginActivity.class.getName(), target(activity));

        // The login happens after the screen is already open, and the same grids then open
        // services without rebuilding the activity.
        TestSupport.login();
        GridView see = grid(activity, R.id.see_gr);
        // A type 1 service opens SecondComboActivity and a type 3 service opens
        // MedicalShopActivity.
        tap(see, firstOfType(see, 1));
        assertEquals(SecondComboActivity.class.getName(), target(activity));
        GridView consult = grid(activity, R.id.consult_gr);
        tap(consult, firstOfType(consult, 3));
        assertEquals(MedicalShopActivity.class.getName(), target(activity));
    }

    /** Pulling either grid down leaves no stale service counted while it reloads, then shows them all again. */
    @Test
    @Config(qualifiers = "h800dp") // a phone's height: room for the pull header
    public void pullingAGridDownReloadsIt() {
        MainActivity activity = home();
        for (int id : new int[]{R.id.see_gr, R.id.consult_gr}) {
            GridView grid = grid(activity, id);
            // The count before the pull is the target the grid must reach again after reloading.
            int shown = grid.getCount();
            TestSupport.dragDown(pull(activity, id));
            assertEquals(0, TestSupport.rowsCountedOnceEmptied(grid));
            TestSupport.waitFor(() -> grid.getCount() == shown);
        }
    }

    @Test
    public void serviceTapsOpenTheScreenOfTheirType() throws Exception {
        TestSupport.login();
        MainActivity activity = home();

        GridView see = grid(activity, R.id.see_gr);
        SeeBean.DBean combo = tap(see, firstOfType(see, 1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondComboActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(combo.getId()), intent.getStringExtra("id"));
        assertEquals(combo.getName(), intent.getStringExtra("name"));

        GridView consult = grid(activity, R.id.consult_gr);
        SeeBean.DBean dental = tap(consult, firstOfType(consult, 3));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicalShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(dental.getId()), intent.getStringExtra("id"));
        // The medical shop gets the name under "service_name", while the combo screen gets it
        // under "name".
        assertEquals(dental.getName(), intent.getStringExtra("service_name"));
    }

    @Test
    public void aStaleSessionOnTheMessagesTabSendsTheUserToLogin() {
        // A token the backend rejects, so the messages tab's request comes back without a session.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "stale");
        MainActivity activity = home();
        activity.findViewById(R.id.main_radiobutton_message).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), target(activity));
    }

    @Test
    public void backOnTheHomeTabShowsTheSameHomeScreen() throws Exception {
        TestSupport.login();
        MainActivity activity = home();
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("mainservice");
        activity.findViewById(R.id.main_radiobutton_mine).performClick();
        activity.findViewById(R.id.main_radiobutton_main).performClick();
        // After switching to mine and back, exactly one MainServiceFragment exists and it is the
        // first instance, so the home tab is shown again rather than added anew.
        TestSupport.waitFor(() -> first.isVisible());

        int homes = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainServiceFragment) homes++;
        }
        assertEquals(1, homes);
        assertSame(first, activity.getSupportFragmentManager().findFragmentByTag("mainservice"));
    }

    @Test
    public void servicePhoneIconOffersToDialTheServiceLine() throws Exception {
        // The service line comes from the login answer, which is what the dialog has to show and
        // dial.
        String line = TestSupport.login().getString("service_line");
        MainActivity activity = home();
        activity.findViewById(R.id.title_right).performClick();

        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(line, ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // The right button dials the line with ACTION_DIAL and "tel:" plus the number, and closes
        // the dialog.
        dialog.findViewById(R.id.right_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + line, dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    /** A chat message from a doctor shows on the badge of the open home screen; a closed one is no longer told. */
    @Test
    public void unreadChatMessagesShowOnTheBadgeOfTheOpenScreen() throws Exception {
        TestSupport.login();
        // A first MainActivity is built and destroyed before the live one; its badge must stay
        // hidden, so a destroyed screen is no longer updated.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.pause().stop().destroy();
        MainActivity activity = home();
        TextView badge = activity.findViewById(R.id.unread_msg_number);
        assertEquals(View.GONE, badge.getVisibility());

        // A private text message from "d1" is handed to RongIM; the open screen's badge must
        // appear with a count of "1".
        RongIM.getInstance().receiveMessage(Message.obtain("d1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好")));
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, closed.get().findViewById(R.id.unread_msg_number).getVisibility());
    }
}
