/*
 * Tests HospitalActivity, which lists a check-up centre's packages from the backend. At both
 * centres tested, the first row is the additions-only entry, which leads to AddExtraActivity with
 * package_id -1 and mode 2. Other rows open ComboDetailsActivity, whose Next passes the package,
 * centre and price on to AddExtraActivity. When the screen is opened from a centre's details
 * ("shop" set to 详情), the list stays empty until it is pulled. The map button navigates through
 * AMap only when that app's package is installed.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HospitalActivityTest {

    @Before
    public void login() throws Exception {
        TestSupport.login();
    }

    /** Opens a centre as CenterFragment does and waits for its name. */
    private HospitalActivity centre(String id, String name) {
        // shop_id and medical_id both carry the centre id; the screen passes them on separately,
        // as the checks on the AddExtraActivity intent show.
        Intent intent = new Intent().putExtra("service_id", "5").putExtra("shop_name", name).putExtra("shop_id", id).putExtra("medical_id", id);
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        TextView shown = hospital.findViewById(R.id.hospital_name);
        // The name arrives from the backend, so waiting for it gives the request time to answer
        // before the list is read.
        TestSupport.waitFor(() -> shown.getText().length() > 0);
        return hospital;
    }

    @Test
    public void buysAdditionsOnlyFromTheFirstRowAndOtherwiseOpensThePackageAtTheCentresPrice() {
        HospitalActivity hospital = centre("52", "康宁健康管理中心");
        ListView packages = Browse.list(hospital, R.id.hospital_lv);
        assertEquals(Arrays.asList("单独加项", "成人基础体检", "儿童体检"), Browse.rows(packages));

        Browse.tapRow(packages, 0);
        Intent next = shadowOf(hospital).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-1", next.getStringExtra("package_id"));
        assertEquals("52", next.getStringExtra("medical_id"));
        assertEquals("52", next.getStringExtra("shop_id"));
        // Mode 2 marks an additions-only booking, the same value DateSelectActivityTest builds by
        // hand.
        assertEquals("2", next.getStringExtra("mode"));

        Browse.tapRow(packages, 1);
        Intent opened = shadowOf(hospital).getNextStartedActivity();
        assertEquals(ComboDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ComboDetailsActivity details = Robolectric.buildActivity(ComboDetailsActivity.class, opened).setup().get();
        TextView name = details.findViewById(R.id.detail_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        details.findViewById(R.id.detail_next).performClick();
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("package_id"));
        assertEquals("52", next.getStringExtra("shop_id"));
        assertEquals("康宁健康管理中心", next.getStringExtra("shop_name"));
        // The package price reaches AddExtraActivity in hundredths, 56900, together with flag
        // "true".
        assertEquals("56900", next.getStringExtra("price"));
        assertEquals("true", next.getStringExtra("flag"));
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the list under banner and map has room for its pull header
    public void fromACheckUpCentresDetailsLoadsPackagesOnPullAndKeepsTheCentreAsShop() {
        // This intent has no shop_id or shop_name, yet the package intent below still carries 53
        // as shop_id. The screen therefore fills the shop from medical_id.
        Intent intent = new Intent().putExtra("shop", "详情").putExtra("medical_id", "53").putExtra("service_id", "5");
        HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        TextView shown = hospital.findViewById(R.id.hospital_name);
        TestSupport.waitFor(() -> shown.getText().length() > 0);
        ListView packages = Browse.list(hospital, R.id.hospital_lv);
        // No adapter means no rows were loaded when the screen opened; packages come only from a
        // pull.
        assertNull(packages.getAdapter());

        TestSupport.pullDown(hospital.findViewById(R.id.hospital_lv));
        assertEquals(Arrays.asList("单独加项", "女性专项体检", "儿童体检"), Browse.rows(packages));
        // a second pull empties the rows on screen before the reload fills them again
        TestSupport.dragDown(hospital.findViewById(R.id.hospital_lv));
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(packages));
        assertEquals(Arrays.asList("单独加项", "女性专项体检", "儿童体检"), Browse.rows(packages));
        // Row 2 at this centre is 儿童体检, which opens package 503.
        Browse.tapRow(packages, 2);
        Intent opened = shadowOf(hospital).getNextStartedActivity();
        assertEquals("503", opened.getStringExtra("package_id"));
        assertEquals("53", opened.getStringExtra("shop_id"));
    }

    @Test
    public void mapTapNavigatesToTheCentreWhenTheMapAppIsThere() {
        HospitalActivity hospital = centre("51", "仁和体检中心");
        hospital.findViewById(R.id.map).performClick();
        // Without the AMap package installed, tapping the map only shows a toast.
        assertEquals("请安装高德地图！", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a bare PackageInfo under that package name is enough for the screen's check
        // to find the app.
        shadowOf(hospital.getPackageManager()).installPackage(amap);
        hospital.findViewById(R.id.map).performClick();
        Intent navi = shadowOf(hospital).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        Uri uri = navi.getData();
        // The centre's coordinates come from the backend and are sent as text in the lat and lon
        // query parameters.
        assertEquals("39.908", uri.getQueryParameter("lat"));
        assertEquals("116.470", uri.getQueryParameter("lon"));
    }
}
