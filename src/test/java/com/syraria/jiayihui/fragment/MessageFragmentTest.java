/*
 * Drives the message tab of MainActivity under Robolectric after TestSupport.login, checking the
 * unread badges and where each entry leads. The order entry names OrderMsgActivity directly. The
 * consult entry sends only a data URI, so the test asks the package manager which activity answers
 * it and then builds that activity from the same intent.
 */
package com.syraria.jiayihui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.message.OrderMsgActivity;
import com.syraria.jiayihui.rongcloud.ConsultListActivity;
import com.syraria.jiayihui.serviceactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void showsUnreadOrderMessagesAndOpensBothEntries() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_radiobutton_message).performClick();
        // 新会员的 11 条订单消息都未读，第一页 10 条
        TestSupport.waitFor(() -> main.findViewById(R.id.msg_order_unread) != null
                && main.findViewById(R.id.msg_order_unread).getVisibility() == View.VISIBLE);
        // The badge is filled in after a background load, which is why the poll above comes first;
        // at that point the consult badge is expected to stay hidden.
        assertEquals("10", ((TextView) main.findViewById(R.id.msg_order_unread)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.msg_consult_unread).getVisibility());

        main.findViewById(R.id.msg_order).performClick();
        // getNextStartedActivity removes the intent it returns, so the consult check below sees
        // only the intent from its own click.
        assertEquals(OrderMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.msg_consult).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("rong://com.syraria.jiayihui/conversationlist", list.getDataString());
        assertEquals(ConsultListActivity.class.getName(),
                main.getPackageManager().resolveActivity(list, 0).activityInfo.name);
        ConsultListActivity consult = Robolectric.buildActivity(ConsultListActivity.class, list).setup().get();
        // Running setup on the resolved intent proves the screen can start from the URI alone and
        // that its layout holds the conversation list fragment.
        assertNotNull(consult.getSupportFragmentManager().findFragmentById(R.id.conversationlist));
    }
}
