/*
 * Checks the service details screen against the test backend. The screen loads a service by id and
 * shows its name, audience and price. Its Next button then either goes on to person selection,
 * goes straight to payment, or refuses with a toast. Every test logs in first. open waits for the
 * name text to fill before anything is clicked, because the details arrive asynchronously.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void login() throws Exception {
        TestSupport.login();
    }

    private DetailsActivity open(Intent intent) {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.detail_name);
        // An empty name means the details request has not yet answered, and clicking Next then
        // would act on no loaded service.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheServiceAndGoesOnToChooseThePerson() {
        // The intent comes from tapping through the browse list, so it carries whatever that
        // screen puts in. The service_id check below confirms it is 15.
        Intent tapped = Browse.tap(R.id.see_gr, 15);
        assertEquals(DetailsActivity.class.getName(), tapped.getComponent().getClassName());
        DetailsActivity activity = open(tapped);
        assertEquals("会诊", ((TextView) activity.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("适用人群：不限", ((TextView) activity.findViewById(R.id.detail_type)).getText().toString());
        // The price is shown in yuan as ￥1999.0, but it is passed on as 199900, a hundred times
        // larger.
        assertEquals("￥1999.0", ((TextView) activity.findViewById(R.id.detail_money)).getText().toString());

        activity.findViewById(R.id.detail_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("service_id"));
        assertEquals("199900", next.getStringExtra("price"));
        assertEquals("会诊", next.getStringExtra("title"));
    }

    @Test
    public void refusesAServiceOutsideTheChosenCity() {
        // the city as CityLocActivity saves it: service 17 is kept to Beijing
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "city_id", "120100");
        // With the saved city outside the service's area, Next only toasts and starts nothing.
        DetailsActivity activity = open(new Intent().putExtra("id", "17"));
        activity.findViewById(R.id.detail_next).performClick();
        assertEquals("当前地区不支持此项服务！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "city_id", "110100");
        // Reopening the same service after saving another city_id lets Next through, so the saved
        // city decides which way Next goes.
        activity = open(new Intent().putExtra("id", "17"));
        activity.findViewById(R.id.detail_next).performClick();
        assertEquals(SelectPeopleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeVisitsGoStraightToPayAndWeightManagementCountsMonths() {
        // Service 23 skips person selection and goes straight to ConfirmPayActivity, with its
        // price in hundredths.
        DetailsActivity activity = open(new Intent().putExtra("id", "23"));
        activity.findViewById(R.id.detail_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("23", next.getStringExtra("service_id"));
        assertEquals("59900", next.getStringExtra("price"));
        assertEquals("上门巡诊", next.getStringExtra("title"));

        activity = open(new Intent().putExtra("id", "18"));
        activity.findViewById(R.id.detail_next).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("体重管理", next.getStringExtra("title"));
        // Weight management also passes a month extra, which starts at "0".
        assertEquals("0", next.getStringExtra("month"));
        assertEquals("29900", next.getStringExtra("price"));
    }

    @Test
    public void showsTheBackendsMessageForAnUnknownService() {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("id", "99")).setup().get();
        TextView empty = activity.findViewById(R.id.empty);
        // For an unknown id, the backend's message fills the empty view instead of the details, so
        // the test waits until that view is visible.
        TestSupport.waitFor(() -> empty.isShown());
        assertEquals("服务不存在", empty.getText().toString());
    }
}
