/*
 * Checks two actions of the settings screen. The about entry opens a screen titled from the
 * about_title string. Logging out, once the dialog is confirmed, clears the saved token and mobile
 * and finishes both the settings screen and the main screen.
 */
package com.syraria.jiayihui.mine;

import android.content.Context;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.MainActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void opensAboutUs() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_about).performClick();
        // Robolectric only records a started intent, so the test builds AboutAsActivity from it by
        // hand.
        AboutAsActivity about = Robolectric.buildActivity(AboutAsActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.about_title), ((TextView) about.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void logOutClearsTheSessionAndClosesTheApp() throws Exception {
        TestSupport.login();
        // MainActivity is built first so the test can check that logging out finishes it too, not
        // only the settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.quit).performClick();
        // The quit button only opens a confirmation dialog; the right button of the latest dialog
        // is the one that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();

        Context context = RuntimeEnvironment.getApplication();
        // With an empty default, a cleared value and a removed value read the same, so either one
        // passes.
        assertEquals("", SharedPreferencesUtils.getString(context, "token", ""));
        assertEquals("", SharedPreferencesUtils.getString(context, "mobile", ""));
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
    }
}
