/*
 * Exercises the chat screen: the path from an order's consult button to the conversation URI,
 * sending a text, and rating a customer-service record from a message that carries its record_id
 * in the extra JSON. The static helpers find views by type depth first, check that an intent
 * resolves to ConversationActivity and build it, and queue a rating message through RongIM so it
 * is already stored when the screen opens. The rating tests pair the dialog with direct survey
 * posts to show that a record can be rated only once.
 */
package com.syraria.jiayihui.rongcloud;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.PayDetailsActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /** The first view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts, so a root of the type is returned before any child is searched.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order and the first match down any branch wins,
                // so with two EditTexts the one earlier in the tree is returned.
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Returns null when nothing in the subtree has the type; callers use the result without a
        // null check.
        return null;
    }

    /** The chat list of a conversation screen built from the intent the IM stand-in sent. */
    public static ListView open(Intent intent) {
        // Resolving through the package manager checks that the manifest maps the rong URI to
        // ConversationActivity before the screen is built by hand.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        return find(chat.findViewById(R.id.conversation), ListView.class);
    }

    private static String text(ListView messages, int i) {
        // The cast assumes the chat adapter's items are the message texts as Strings.
        return (String) messages.getAdapter().getItem(i);
    }

    @Test
    public void chatsWithTheDoctorOfAnOrder() throws Exception {
        String token = TestSupport.login().getString("token");
        // The order comes from the member's IM check, under d.im_service_24_order_id, so the test
        // uses whatever order the backend reports.
        int orderId = TestSupport.get("/api/v1/auth/member/check/im", token).getJSONObject("d").getInt("im_service_24_order_id");
        // The order id travels as a string extra, hence the concatenation with an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsActivity.class).putExtra("order_id", "" + orderId);
        PayDetailsActivity order = Robolectric.buildActivity(PayDetailsActivity.class, intent).setup().get();
        View consult = order.findViewById(R.id.btn_consult);
        // The consult button is shown only once the order details have loaded, so the test waits
        // for it before clicking.
        TestSupport.waitFor(consult::isShown);
        consult.performClick();
        Intent conversation = shadowOf(order).getNextStartedActivity();
        assertEquals("rong://com.syraria.jiayihui/conversation/private?targetId=d2", conversation.getDataString());
        // On the way into the chat, the doctor's name and id are saved in preferences alongside
        // the targetId in the URI.
        assertEquals("刘芳", SharedPreferencesUtils.getString(order, "doc_name", ""));
        assertEquals("2", SharedPreferencesUtils.getString(order, "doc_id", ""));

        ListView messages = open(conversation);
        // The send box and the send button are the first EditText and the first Button found under
        // the list's parent.
        View screen = (View) messages.getParent();
        find(screen, EditText.class).setText("医生您好，血糖偏高怎么办？");
        find(screen, Button.class).performClick();
        // Sending completes asynchronously, and the sent text is expected as the only item.
        TestSupport.waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("医生您好，血糖偏高怎么办？", text(messages, 0));

        // 自己发的消息没有 record_id，点击不评价
        Dialog before = ShadowDialog.getLatestDialog();
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // The same dialog object still being the latest shows that the click opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** A message of customer service asking for a rating of the chat record, kept as the IM stand-in keeps messages. */
    private static Intent ratingAsked(String record) {
        TextMessage content = TextMessage.obtain("请为本次服务评价");
        // The extra carries the record_id as JSON; a tap on a message holding one opens the rating
        // dialog, while a tap on the member's own message does not.
        content.setExtra("{\"record_id\":\"" + record + "\"}");
        // The message is sent before the screen exists, so it is already stored when the
        // conversation opens and shows as row 0.
        RongIM.getInstance().sendMessage(Message.obtain("KEFU_ID_PLACEHOLDER", Conversation.ConversationType.CUSTOMER_SERVICE, content), null, null, null);
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.syraria.jiayihui/conversation/customer_service?targetId=KEFU_ID_PLACEHOLDER&title=在线客服"));
    }

    @Test
    public void ratesAChatRecordOnce() throws Exception {
        String token = TestSupport.login().getString("token");
        // nanoTime gives each run its own record id, so no earlier rating on the backend already
        // covers it.
        String record = "r" + System.nanoTime();
        ListView messages = open(ratingAsked(record));

        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您对我的服务是否满意?", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // evaluate2 picks a rating and left_button submits it; the dialog closes once the
        // submission is answered.
        dialog.findViewById(R.id.evaluate2).performClick();
        dialog.findViewById(R.id.left_button).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());

        // A direct post for the same record is refused with the already-rated message, which shows
        // that the dialog's submission reached the backend.
        JSONObject again = TestSupport.post("/api/v1/auth/survey/" + record, token, "satisfy", "1");
        assertEquals("您已评价过了", again.getString("m"));
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        // A rated record no longer opens a dialog; a toast is shown instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("您已评价！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingNeedsAChoiceAndShowsTheRefusalOfARatedRecord() throws Exception {
        String token = TestSupport.login().getString("token");
        String record = "r" + System.nanoTime();
        // The record is rated beforehand, so the dialog's later submission is refused.
        TestSupport.post("/api/v1/auth/survey/" + record, token, "satisfy", "3");
        ListView messages = open(ratingAsked(record));

        messages.performItemClick(messages.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.left_button).performClick();
        // Submitting with no choice made is rejected on the screen with a toast, before any
        // request.
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.evaluate1).performClick();
        dialog.findViewById(R.id.left_button).performClick();
        TestSupport.waitFor(() -> "您已评价过了".equals(ShadowToast.getTextOfLatestToast()));
        // When the backend refuses, the dialog stays open and the backend's message is shown as a
        // toast.
        assertTrue(dialog.isShowing());
    }
}
