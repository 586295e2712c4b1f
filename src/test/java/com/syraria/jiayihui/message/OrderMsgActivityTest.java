/*
 * Tests OrderMsgActivity against the local backend: the first page fills the pull-to-refresh list,
 * a row opens PayDetailsActivity for its order, a pull-up adds the one remaining message, a
 * pull-down empties the list and reloads it, and with no session the screen sends the user to
 * login. Expected values are read from the backend with the same token the app uses, so the checks
 * do not depend on fixed data.
 */
package com.syraria.jiayihui.message;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.MsgBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.PayDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderMsgActivityTest {

    /** Rows of the list, without the pull-to-refresh header and footer. */
    private static int rowCount(ListView rows) {
        // The adapter wraps a header and a footer, so ten messages give a count of 12, and this
        // returns 10. Before the first load there is no adapter, and that counts as 0.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - 2;
    }

    @Test
    public void listsOrderMessagesAndOpensTheOrder() throws Exception {
        String token = TestSupport.login().getString("token");
        // The first page is fetched straight from the backend to learn what the top row must show.
        JSONObject first = TestSupport.get("/api/v1/auth/member/order/message/list?page=1", token).getJSONArray("d").getJSONObject(0);
        OrderMsgActivity activity = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.msg_lv)).getRefreshableView();
        TestSupport.waitFor(() -> rowCount(rows) == 10);
        // Child 0 is the header, so the first message sits at child 1.
        assertEquals(first.getString("title"), ((TextView) rows.getChildAt(1).findViewById(R.id.order_title)).getText().toString());
        assertEquals("订单编号：" + first.getString("order_no"),
                ((TextView) rows.getChildAt(1).findViewById(R.id.order_content)).getText().toString());

        // Position 1 is the first message row for the same reason.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries order_id as a string, while the message JSON holds it as an int,
        // hence the string joining.
        assertEquals("" + first.getJSONObject("extras").getInt("order_id"), intent.getStringExtra("order_id"));
    }

    @Test
    public void withoutASessionOpensLogin() {
        TestSupport.startBackend();
        OrderMsgActivity activity = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        // The redirect comes only after the list request fails, so the test polls with peek and
        // takes the intent afterwards.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullUpAddsTheNextPageOnce() throws Exception {
        TestSupport.login();
        OrderMsgActivity activity = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.msg_lv);
        ListView rows = list.getRefreshableView();
        TestSupport.waitFor(() -> rowCount(rows) == 10);

        // 滑到底再上拉
        TestSupport.pullUp(list);
        TestSupport.waitFor(() -> rowCount(rows) > 10);

        // The member has eleven messages, so the second page adds exactly one; an exact 11 also
        // shows that the first page was not added a second time.
        assertEquals(11, rowCount(rows));
        Set<Integer> ids = new HashSet<>();
        // Adapter positions 1 to 11 skip the header; eleven distinct ids mean no message appears
        // twice.
        for (int i = 1; i <= 11; i++) {
            ids.add(((MsgBean.DBean) rows.getAdapter().getItem(i)).getId());
        }
        assertEquals(11, ids.size());
    }

    @Test
    public void pullDownEmptiesTheShownRowsBeforeReloading() throws Exception {
        TestSupport.login();
        OrderMsgActivity activity = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.msg_lv);
        ListView rows = list.getRefreshableView();
        TestSupport.waitFor(() -> rowCount(rows) == 10);

        TestSupport.dragDown(list);
        // The test expects zero rows right after the drag, before the reload brings ten back.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(rows));
        TestSupport.waitFor(() -> rowCount(rows) == 10);
    }
}
