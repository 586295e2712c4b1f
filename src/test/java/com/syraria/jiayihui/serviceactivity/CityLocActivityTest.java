/*
 * Drives the city picker with Robolectric against the test backend. Tapping the home screen's city
 * title opens CityLocActivity, where a province row and then a city row choose the city. The
 * choice is then stored in shared preferences under "city" and "city_id". The first test pauses
 * MainActivity and resumes it after the pick, so that the title is read again. The second test
 * checks that every city of one province is stored with a distinct code.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityLocActivityTest {

    /** Taps the row that shows the given text. */
    private static void tap(ListView list, String text) {
        // Matches on the adapter's item rather than on a child view, so a row that is off screen
        // is still found. getView builds a view to hand to performItemClick, and the position
        // doubles as the id.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Failing here keeps a missing province or city from passing as a click that did nothing.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void pickedCityIsSavedAndShownInTheHomeTitle() {
        TestSupport.startBackend();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.title_city).performClick();
        Intent pick = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CityLocActivity.class.getName(), pick.getComponent().getClassName());
        // Pausing home now and resuming it after the pick mirrors coming back from the picker,
        // which is when the title is expected to show the saved city.
        home.pause();

        CityLocActivity cities = Robolectric.buildActivity(CityLocActivity.class, pick).setup().get();
        tap(cities.findViewById(R.id.city_province), "河北省");
        tap(cities.findViewById(R.id.city_lv), "唐山市");
        // The picker closes itself once a city is tapped. No result intent is read, so the choice
        // travels only through shared preferences.
        assertTrue(cities.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("唐山市", SharedPreferencesUtils.getString(context, "city", ""));
        assertEquals("130200", SharedPreferencesUtils.getString(context, "city_id", ""));

        home.resume();
        assertEquals("唐山市", ((TextView) home.get().findViewById(R.id.title_city)).getText().toString());
    }

    @Test
    public void eachCityOfAProvinceIsSavedWithItsOwnCode() {
        CityLocActivity cities = Robolectric.buildActivity(CityLocActivity.class).setup().get();
        tap(cities.findViewById(R.id.city_province), "四川省");
        ListView list = cities.findViewById(R.id.city_lv);
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            tap(list, (String) list.getAdapter().getItem(i));
            codes.add(SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "city_id", ""));
        }
        // A shared code would leave fewer codes than rows: for example, 21 rows with one code used
        // twice give a set of 20.
        assertEquals(list.getCount(), codes.size());
    }
}
