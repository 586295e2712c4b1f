/*
 * Fills in SatisfactionActivity with clicks and text, submits it, and reads the result it hands
 * back to the activity that started it. No backend is involved.
 */
package com.syraria.jiayihui.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SatisfactionActivityTest {

    @Test
    public void handsTheAnswersBackToItsCaller() {
        SatisfactionActivity survey = Robolectric.buildActivity(SatisfactionActivity.class).setup().get();
        survey.findViewById(R.id.sat_all).performClick();
        // The second overall-rating choice replaces the first, so the expected "all" answer is the
        // one for this button.
        survey.findViewById(R.id.sat_all2).performClick();
        survey.findViewById(R.id.sat_harmony).performClick();
        survey.findViewById(R.id.sat_profession3).performClick();
        ((TextView) survey.findViewById(R.id.input_ed)).setText(" 医生很耐心 ");
        survey.findViewById(R.id.submit).performClick();

        // Submitting sets the result and finishes right away, so no polling is needed.
        assertTrue(survey.isFinishing());
        ShadowActivity shadow = shadowOf(survey);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent answers = shadow.getResultIntent();
        assertEquals("一般", answers.getStringExtra("all"));
        assertEquals("满意", answers.getStringExtra("harmony"));
        assertEquals("不满意", answers.getStringExtra("profession"));
        assertEquals("医生很耐心", answers.getStringExtra("input"));
    }
}
