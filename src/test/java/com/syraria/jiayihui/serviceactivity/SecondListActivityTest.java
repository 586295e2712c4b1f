/*
 * Checks where a package's detail screen sends the user when its next button is clicked, for three
 * services opened the way the package list opens them. The helper builds the screen, waits for the
 * package to show, checks the name and audience, clicks next and returns the started intent. The
 * test then reads the extras that intent carries.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondListActivityTest {

    @Before
    public void login() throws Exception {
        TestSupport.login();
    }

    /** Opens a package as SecondComboActivity does, waits for it to show, and taps its next step. */
    private Intent next(String serviceId, String packageId, String price, String name, String audience) {
        // Mode "2" is the value the package list sends for an ordinary package row, as
        // SecondComboActivityTest checks.
        Intent intent = new Intent().putExtra("package_id", packageId).putExtra("service_id", serviceId)
                .putExtra("name", name).putExtra("price", price).putExtra("mode", "2");
        SecondListActivity activity = Robolectric.buildActivity(SecondListActivity.class, intent).setup().get();
        TextView shown = activity.findViewById(R.id.detail_name);
        // Waits until detail_name holds text, so the assertions run only after the screen has been
        // filled in.
        TestSupport.waitFor(() -> shown.getText().length() > 0);
        assertEquals(name, shown.getText().toString());
        assertEquals(audience, ((TextView) activity.findViewById(R.id.detail_type)).getText().toString());
        activity.findViewById(R.id.detail_next).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void goesOnToAdditionsOrStraightToThePersonOrPayment() {
        // The service decides the next step. Service 6 goes to additions with filter "2" and
        // gender "0", service 8 skips additions and goes to choosing the person, and service 9
        // goes straight to payment.
        Intent next = next("6", "602", "99900", "儿童成长基因检测", "适用人群：儿童");
        assertEquals(AddExtraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("602", next.getStringExtra("package_id"));
        assertEquals("99900", next.getStringExtra("price"));
        assertEquals("2", next.getStringExtra("mode"));
        assertEquals("2", next.getStringExtra("filter"));
        assertEquals("0", next.getStringExtra("gender"));

        next = next("8", "802", "350000", "日本癌症筛查", "适用人群：成人");
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        // From this step on, the package id travels as package_id_true and the package name as
        // title.
        assertEquals("802", next.getStringExtra("package_id_true"));
        assertEquals("日本癌症筛查", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("filter"));

        next = next("9", "901", "39900", "居家艾灸套餐", "适用人群：成人");
        assertEquals(ConfirmPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("package_id_true"));
        assertEquals("39900", next.getStringExtra("price"));
        assertEquals("居家艾灸套餐", next.getStringExtra("title"));
    }
}
