package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddExtraActivityTest {

    private static AddExtraActivity open(Intent intent) throws Exception {
        TestSupport.login();
        return Robolectric.buildActivity(AddExtraActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), AddExtraActivity.class);
    }

    private static String total(AddExtraActivity screen) {
        return ((TextView) screen.findViewById(R.id.add_price)).getText().toString();
    }

    /** After a centre on a day tab (CheckFragment): the centre's additions for the package, added to its price. */
    @Test
    public void picksAdditionsWithTheTotalShown() throws Exception {
        AddExtraActivity screen = open(intent().putExtra("service_id", "5").putExtra("package_id", "501")
                .putExtra("name", "成人基础体检").putExtra("shop_id", "51").putExtra("shop_name", "仁和体检中心")
                .putExtra("price", "59900").putExtra("date", "2030-1-8").putExtra("filter", "1").putExtra("gender", "0")
                .putExtra("flag", "false"));
        assertEquals("599.0", total(screen));
        BookingSteps.toggleAddition(screen, "511");
        assertEquals("719.0", total(screen));
        BookingSteps.toggleAddition(screen, "512");
        assertEquals("869.0", total(screen));
        BookingSteps.toggleAddition(screen, "511");
        assertEquals("749.0", total(screen));

        screen.add_next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("512", next.getStringExtra("service_additions"));
        assertEquals("749.0", next.getStringExtra("price"));
        assertEquals("501", next.getStringExtra("package_id_true"));
        assertEquals("51", next.getStringExtra("shop_id"));
        assertEquals("2030-1-8", next.getStringExtra("date"));
    }

    /**
     * Gene tests (service 6) without a package (SecondComboActivity, mode "1"): additions only, 5% off two, 10% off three;
     * an adults' addition excludes a children's one; the person must then suit the additions chosen.
     */
    @Test
    public void discountsGeneAdditionsBoughtAlone() throws Exception {
        AddExtraActivity screen = open(intent().putExtra("service_id", "6").putExtra("package_id", "-1")
                .putExtra("price", "0").putExtra("filter", "0").putExtra("name", "单独加项").putExtra("mode", "1"));
        BookingSteps.toggleAddition(screen, "61");
        assertEquals("399.0", total(screen));
        BookingSteps.toggleAddition(screen, "63");
        assertEquals("不可选择！", ShadowToast.getTextOfLatestToast());
        assertEquals("399.0", total(screen));
        BookingSteps.toggleAddition(screen, "62");
        assertEquals("663.1", total(screen));
        BookingSteps.toggleAddition(screen, "64");
        assertEquals("807.3", total(screen));

        screen.add_next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("61,62,64", next.getStringExtra("service_additions"));
        assertEquals("1", next.getStringExtra("filter"));
        assertEquals("0", next.getStringExtra("gender"));
    }

    /**
     * A later pick is checked against all that is chosen now, not only the first pick: once the adults' addition is
     * dropped, a children's one may be chosen, an adults' one no longer, and the person then goes on as any or a child.
     */
    @Test
    public void checksEachPickAgainstTheAdditionsStillChosen() throws Exception {
        AddExtraActivity screen = open(intent().putExtra("service_id", "6").putExtra("package_id", "-1")
                .putExtra("price", "0").putExtra("filter", "0").putExtra("name", "单独加项").putExtra("mode", "1"));
        BookingSteps.toggleAddition(screen, "61");
        BookingSteps.toggleAddition(screen, "64");
        BookingSteps.toggleAddition(screen, "61");
        assertEquals("199.0", total(screen));
        screen.add_next.performClick();
        assertEquals("0", shadowOf(screen).getNextStartedActivity().getStringExtra("filter"));

        BookingSteps.toggleAddition(screen, "63");
        assertEquals("378.1", total(screen));
        ShadowToast.reset();
        BookingSteps.toggleAddition(screen, "62");
        assertEquals("不可选择！", ShadowToast.getTextOfLatestToast());
        assertEquals("378.1", total(screen));
        screen.add_next.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("64,63", next.getStringExtra("service_additions"));
        assertEquals("2", next.getStringExtra("filter"));
    }

    /** Additions alone (mode "1") of a check-up centre: the total follows each pick, and a second tap drops the pick. */
    @Test
    public void totalsACentresAdditionsBoughtAlone() throws Exception {
        AddExtraActivity screen = open(intent().putExtra("service_id", "5").putExtra("package_id", "-1")
                .putExtra("medical_id", "51").putExtra("price", "0").putExtra("name", "单独加项").putExtra("mode", "1"));
        BookingSteps.toggleAddition(screen, "511");
        assertEquals("120.0", total(screen));
        BookingSteps.toggleAddition(screen, "512");
        BookingSteps.toggleAddition(screen, "513");
        assertEquals("570.0", total(screen));
        BookingSteps.toggleAddition(screen, "511");
        assertEquals("450.0", total(screen));
        screen.add_next.performClick();
        assertEquals("512,513", shadowOf(screen).getNextStartedActivity().getStringExtra("service_additions"));
    }

    /** With a gene test package (mode "2"), the package keeps its price and two or more additions are 5% off. */
    @Test
    public void discountsGeneAdditionsToAPackage() throws Exception {
        AddExtraActivity screen = open(intent().putExtra("service_id", "6").putExtra("package_id", "601")
                .putExtra("price", "129900").putExtra("name", "遗传病基因检测").putExtra("mode", "2"));
        BookingSteps.toggleAddition(screen, "65");
        assertEquals("1558.0", total(screen));
        BookingSteps.toggleAddition(screen, "64");
        assertEquals("1734.1", total(screen));
    }
}
