/*
 * Tests DoctorActivity and DoctorDetailsActivity against the local backend: the list loads one
 * doctor and reloads after a pull-down, a row opens the doctor's details, the details show the
 * validity date and title, and the call button leads to the dialer through a confirm dialog. A
 * rejected token must redirect to LoginActivity and leave no loading dialog showing.
 */
package com.syraria.jiayihui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.DoctorBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorActivityTest {

    @Test
    public void listsThePrivateDoctorAndShowsOne() throws Exception {
        TestSupport.login();
        DoctorActivity list = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.doc_lv)).getRefreshableView();
        // A count of 3 is one doctor row plus the pull-to-refresh header and footer.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        TestSupport.dragDown((PullToRefreshListView) list.findViewById(R.id.doc_lv));
        // The pull-down must empty the list before the reload brings the single doctor back.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
        // Child 1 and adapter position 1 are the first doctor row, since the header takes position
        // 0.
        assertEquals("张明", ((TextView) rows.getChildAt(1).findViewById(R.id.doctor_item_name)).getText().toString());
        DoctorBean.DBean doctor = (DoctorBean.DBean) rows.getAdapter().getItem(1);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The details screen gets the doctor's id as a string extra.
        assertEquals("" + doctor.getId(), intent.getStringExtra("id"));

        DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        TextView name = (TextView) details.findViewById(R.id.doc_name);
        TestSupport.waitFor(() -> "张明".equals(name.getText().toString()));
        // 有效期：购买日期起一年
        int year = Integer.parseInt(doctor.getPayment_date().substring(0, 4)) + 1;
        assertEquals("有限期至：" + year + doctor.getPayment_date().substring(4),
                ((TextView) details.findViewById(R.id.doc_time)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.doc_info)).getText().toString().startsWith("主任医师"));

        details.findViewById(R.id.call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the number to be dialled; its right button confirms.
        assertEquals("13800138001", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.right_button).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138001", dial.getDataString());
    }

    @Test
    public void anEndedSessionOpensTheLoginWithoutASpinnerLeft() {
        TestSupport.startBackend();
        // The backend does not accept this token, so the list request fails and sends the user to
        // login.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        DoctorActivity list = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The loading dialog shown for the request must be dismissed once the request has failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
