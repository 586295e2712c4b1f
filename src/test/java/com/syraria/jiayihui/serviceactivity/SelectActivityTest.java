/*
 * Checks the answer that the audience picker gives its caller. The helper opens the picker for a
 * service id, clicks the given choices, confirms, and requires the activity to be finishing. The
 * tests then read the result code and the intent it set.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;

import com.syraria.jiayihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    private SelectActivity pick(String serviceId, int... choices) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class).putExtra("id", serviceId);
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        for (int choice : choices) {
            activity.findViewById(choice).performClick();
        }
        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void answersTheAudienceToTheCaller() {
        ShadowActivity shadow = shadowOf(pick("6", R.id.select_women, R.id.select_child));
        // Service 6 answers with code 2, and women with select_child come back as sex "1" and age
        // "2".
        assertEquals(2, shadow.getResultCode());
        assertEquals("6", shadow.getResultIntent().getStringExtra("id"));
        assertEquals("1", shadow.getResultIntent().getStringExtra("sex"));
        assertEquals("2", shadow.getResultIntent().getStringExtra("age"));
    }

    @Test
    public void answersCentreAndPackageListsUnderTheirOwnCode() {
        ShadowActivity shadow = shadowOf(pick("3", R.id.select_men, R.id.select_child_up));
        // Service 3 answers with code 1 instead. Men with select_child_up come back as sex "2" and
        // age "1", the reverse of the codes in the other test.
        assertEquals(1, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("sex"));
        assertEquals("1", shadow.getResultIntent().getStringExtra("age"));
    }
}
