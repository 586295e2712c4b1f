/*
 * Checks the member tab of MainActivity: the logged-in member's details, the screen each entry
 * opens, a name change made in the profile, and the redirect to LoginActivity when the stored
 * token is rejected. Each test starts the local backend through TestSupport, either by logging in
 * or with startBackend, and then builds real activities. The tests hand intents along by hand: an
 * intent a click queues on the shadow activity is the one used to build the next screen.
 */
package com.syraria.jiayihui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.mine.AddressActivity;
import com.syraria.jiayihui.mine.DoctorActivity;
import com.syraria.jiayihui.mine.InfoActivity;
import com.syraria.jiayihui.mine.OnlineConsultActivity;
import com.syraria.jiayihui.mine.OrderActivity;
import com.syraria.jiayihui.mine.PeopleActivity;
import com.syraria.jiayihui.mine.ReportActivity;
import com.syraria.jiayihui.mine.SetActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.MainActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Clicks the member tab and then polls, since the fragment tagged "mine" and its view exist
     * only once the transaction has run. Callers rely on getView() being non-null when this
     * returns.
     */
    private static Fragment openMine(MainActivity main) {
        main.findViewById(R.id.main_radiobutton_mine).performClick();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null
                && main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("mine");
    }

    @Test
    public void opensEachOfTheMembersScreens() throws Exception {
        JSONObject member = TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment mine = openMine(main);
        assertEquals(member.getString("mobile"), ((TextView) mine.getView().findViewById(R.id.mine_phone)).getText().toString());
        // A newly logged-in member has no name yet, so the name field shows the prompt text
        // instead.
        assertEquals("完善个人资料", ((TextView) mine.getView().findViewById(R.id.mine_name)).getText().toString());

        ShadowActivity shadow = shadowOf(main);
        // Each row holds a view id, the activity its click must start, and the "index" extra it
        // must carry, or null when the entry sends none. The five order shortcuts map to tabs 0 to
        // 4.
        Object[][] entries = {
                {R.id.mine_info, InfoActivity.class, null},
                {R.id.mine_order, OrderActivity.class, null},
                {R.id.mine_order_all, OrderActivity.class, "0"},
                {R.id.mine_order_pay, OrderActivity.class, "1"},
                {R.id.mine_order_service, OrderActivity.class, "2"},
                {R.id.mine_order_evaluate, OrderActivity.class, "3"},
                {R.id.mine_order_refund, OrderActivity.class, "4"},
                {R.id.mine_people, PeopleActivity.class, null},
                {R.id.mine_doctor, DoctorActivity.class, null},
                {R.id.mine_report, ReportActivity.class, null},
                {R.id.mine_consult, OnlineConsultActivity.class, null},
                {R.id.mine_set, SetActivity.class, null},
        };
        for (Object[] entry : entries) {
            mine.getView().findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each click is checked
            // against its own intent and not one left over from the row before.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra("index"));
        }
        // An empty queue after the loop shows that no click started more than one activity.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void showsTheSavedNameOnReturnFromTheProfile() throws Exception {
        TestSupport.login();
        // The controller is kept so that MainActivity can be paused and resumed later, as if the
        // user came back from the profile.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = openMine(controller.get());
        mine.getView().findViewById(R.id.mine_info).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((TextView) info.findViewById(R.id.info_name)).setText("张三");
        info.findViewById(R.id.info_save).performClick();
        // Saving ends asynchronously, so the test waits for InfoActivity to finish before it
        // returns to the main screen.
        TestSupport.waitFor(info::isFinishing);
        // Resuming is what brings the member tab up to date; the assertion below expects the saved
        // name without the tab being opened again.
        controller.pause().resume();
        assertEquals("张三", ((TextView) mine.getView().findViewById(R.id.mine_name)).getText().toString());
    }

    @Test
    public void anExpiredSessionSendsTheMembersScreensToLogin() {
        TestSupport.startBackend();
        // With no login, only this token is stored, and it is one the backend does not accept.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "expired");
        for (Class<? extends Activity> screen : Arrays.asList(InfoActivity.class, PeopleActivity.class, AddressActivity.class)) {
            // Each screen is built on its own and must redirect to login by itself.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor(() -> {
                // peekNextStartedActivity leaves the intent in the queue, so polling does not use
                // it up.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            });
        }
    }
}
