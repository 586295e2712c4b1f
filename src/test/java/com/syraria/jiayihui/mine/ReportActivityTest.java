/*
 * Drives the report list screen under Robolectric. One test logs in, waits for the list, refreshes
 * it and taps a row through to the PDF screen. The other starts with a saved token the backend
 * does not accept and checks that the screen hands over to the login screen. Both build real
 * activities and read their views, so they depend on the layout ids and on what TestSupport's
 * backend answers.
 */
package com.syraria.jiayihui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.PDFDetailsActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Reads the text of a TextView under the given view; the cast throws ClassCastException if the
     * id names another kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReportsAndOpensOne() throws Exception {
        TestSupport.login();
        ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The pull-to-refresh widget wraps a plain ListView, and the adapter and rows are read
        // from that inner list, where position 0 belongs to the pull header.
        ListView rows = ((PullToRefreshListView) reports.findViewById(R.id.report_lv)).getRefreshableView();
        // The list loads asynchronously, so the test polls until an adapter exists and the
        // adapter's own count, which includes header rows, reaches 4.
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        TestSupport.dragDown((PullToRefreshListView) reports.findViewById(R.id.report_lv));
        // After the pull-down the list is expected to go empty before it is filled again, and the
        // helper's count for that emptied state must be 0.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 4);
        // Position 1 is the first report, because position 0 is the pull header.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("艾灸备案", text(first, R.id.report_title));
        assertEquals("李华", text(first, R.id.report_name));

        // The click goes through the list's item listener, which is expected to start the PDF
        // screen with the report's file address in the "file" extra.
        rows.performItemClick(first, 1, 1);
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals("https://files.example/reports/sample.pdf", intent.getStringExtra("file"));
        PDFDetailsActivity report = Robolectric.buildActivity(PDFDetailsActivity.class, intent).setup().get();
        // The title shows the current page over the page count, so only the prefix up to the slash
        // is fixed and checked.
        TestSupport.waitFor(() -> text(report.getWindow().getDecorView(), R.id.title_tv).startsWith("电子报告（1/"));
    }

    @Test
    public void anEndedSessionOpensTheLoginWithoutASpinnerLeft() throws Exception {
        TestSupport.startBackend();
        // A saved token the backend does not accept makes the screen's first request fail as an
        // ended session.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The redirect follows the asynchronous response, so the test polls; peek leaves the
        // intent queued for the next line to take.
        TestSupport.waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        // The loading dialog shown for the request must have been dismissed, or it would be left
        // over the login screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
