/*
 * Drives the dental-clinic browsing screens under Robolectric after a test login. The first test
 * follows one path: a tapped service opens the clinic list, a clinic row opens that clinic's
 * package list, and a package row opens its details. The details' next button then hands every
 * collected value on to the time screen. Each screen is built from the intent the previous one
 * started, so the extras must survive every hop. The second test checks that pulling down either
 * list empties its rows before the reload brings the same rows back.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedicalShopActivityTest {

    @Test
    public void listsTheClinicsAndShowsAClinicAndADentalPackage() throws Exception {
        TestSupport.login();
        // Browse.tap answers the intent the tap started; 7 is the service whose clinics are
        // listed, and it comes back at the end as the service_id extra.
        Intent tapped = Browse.tap(R.id.consult_gr, 7);
        assertEquals(MedicalShopActivity.class.getName(), tapped.getComponent().getClassName());
        MedicalShopActivity shop = Robolectric.buildActivity(MedicalShopActivity.class, tapped).setup().get();
        ListView clinics = Browse.list(shop, R.id.center_lv);
        assertEquals(Arrays.asList("雅洁口腔门诊部", "童乐儿童口腔"), Browse.rows(clinics));

        // Row 1 is the second clinic, 童乐儿童口腔, whose packages, name and address are checked next.
        Browse.tapRow(clinics, 1);
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(ToothDetailsListActivity.class.getName(), opened.getComponent().getClassName());
        // The available days travel with the intent and must reach the time screen unchanged, as
        // the last assertion checks.
        ArrayList<String> days = opened.getStringArrayListExtra("time");
        assertFalse(days.isEmpty());
        ToothDetailsListActivity clinic = Robolectric.buildActivity(ToothDetailsListActivity.class, opened).setup().get();
        ListView packages = Browse.list(clinic, R.id.hospital_lv);
        assertEquals(Arrays.asList("口腔检查", "儿童涂氟"), Browse.rows(packages));
        TextView name = clinic.findViewById(R.id.hospital_name);
        // The clinic's name is filled only after setup, so the test waits for it before reading
        // the name and the address.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("童乐儿童口腔", name.getText().toString());
        assertEquals("地址：北京市丰台区丰台路56号", ((TextView) clinic.findViewById(R.id.hospital_add)).getText().toString());
        // the clinic's own price
        assertEquals("￥280.0", Browse.text(Browse.row(packages, 0), R.id.combo_money));

        Browse.tapRow(packages, 0);
        opened = shadowOf(clinic).getNextStartedActivity();
        assertEquals(ToothDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ToothDetailsActivity details = Robolectric.buildActivity(ToothDetailsActivity.class, opened).setup().get();
        TextView shown = details.findViewById(R.id.detail_name);
        TestSupport.waitFor(() -> shown.getText().length() > 0);
        assertEquals("口腔检查", shown.getText().toString());
        assertEquals("￥280.0", ((TextView) details.findViewById(R.id.detail_money)).getText().toString());

        details.findViewById(R.id.detail_next).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ToothTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("service_id"));
        assertEquals("72", next.getStringExtra("package_id"));
        assertEquals("701", next.getStringExtra("package_id_true"));
        // The price goes on as 28000 while the screens show ￥280.0, one hundred times the shown
        // amount.
        assertEquals("28000", next.getStringExtra("price"));
        assertEquals("童乐儿童口腔", next.getStringExtra("shop_name"));
        assertEquals("教授团", next.getStringExtra("service_name"));
        assertEquals("口腔检查", next.getStringExtra("title"));
        assertEquals(days, next.getStringArrayListExtra("time"));
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the clinic's list under banner and map has room for its pull header
    public void pullDownEmptiesTheShownClinicsAndPackagesBeforeTheReload() throws Exception {
        TestSupport.login();
        // Opened straight with an id and a service name, with no tap beforehand; 7 is the same
        // service as in the first test.
        MedicalShopActivity shop = Robolectric.buildActivity(MedicalShopActivity.class,
                new Intent().putExtra("id", "7").putExtra("service_name", "教授团")).setup().get();
        ListView clinics = Browse.list(shop, R.id.center_lv);
        assertEquals(2, Browse.rows(clinics).size());
        TestSupport.dragDown(shop.findViewById(R.id.center_lv));
        // The count must read 0 once the pull empties the list, so old rows are cleared before the
        // reload, and the same two clinics come back afterwards.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(clinics));
        assertEquals(Arrays.asList("雅洁口腔门诊部", "童乐儿童口腔"), Browse.rows(clinics));

        // Opened straight from service and clinic ids rather than through a clinic row, so only
        // the refresh of the packages is under test.
        ToothDetailsListActivity clinic = Robolectric.buildActivity(ToothDetailsListActivity.class,
                new Intent().putExtra("service_id", "7").putExtra("medical_id", "71")).setup().get();
        ListView packages = Browse.list(clinic, R.id.hospital_lv);
        assertEquals(2, Browse.rows(packages).size());
        TestSupport.dragDown(clinic.findViewById(R.id.hospital_lv));
        // Same check for the packages: empty at the pull, then two rows again after the reload.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(packages));
        assertEquals(2, Browse.rows(packages).size());
    }
}
