/*
 * Checks the consultation screen through RongIM's kept messages. A question and a chosen
 * department are sent as two text messages to a customer-service conversation, and then that chat
 * opens. The submit button stays disabled, or refuses with a toast, when the question is too short
 * or no department is chosen. The opened chat is shown through ConversationActivityTest.open so
 * that its rows can be counted.
 */
package com.syraria.jiayihui.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.rongcloud.ConversationActivityTest;
import com.syraria.jiayihui.utils.CustomRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineConsultActivityTest {

    @Test
    public void sendsTheQuestionToCustomerServiceAndOpensThatChat() {
        OnlineConsultActivity activity = Robolectric.buildActivity(OnlineConsultActivity.class).setup().get();
        CustomRadioGroup departments = (CustomRadioGroup) activity.findViewById(R.id.customRadioGroup);
        // Uses children 0 and 5 of the group; clicking 5 after 0 leaves 0 unchecked, so the group
        // keeps one choice across its children.
        RadioButton first = (RadioButton) departments.getChildAt(0);
        RadioButton general = (RadioButton) departments.getChildAt(5);
        first.performClick();
        general.performClick();
        assertFalse(first.isChecked());
        ((EditText) activity.findViewById(R.id.online_ed)).setText("最近总是头痛失眠");
        activity.findViewById(R.id.submit).performClick();

        // Two messages are kept for the one click: the question first, then the label of the
        // chosen department, here child 5's "全科".
        List<Message> sent = RongIM.getInstance().getKeptMessages();
        assertEquals(2, sent.size());
        for (Message message : sent) {
            // Both messages go to the same customer-service conversation and target.
            assertEquals(Conversation.ConversationType.CUSTOMER_SERVICE, message.getConversationType());
            assertEquals("KEFU_ID_PLACEHOLDER", message.getTargetId());
        }
        assertEquals("最近总是头痛失眠", ((TextMessage) sent.get(0).getContent()).getContent());
        assertEquals("全科", ((TextMessage) sent.get(1).getContent()).getContent());

        // The started intent's data Uri carries the chat title as the query parameter "title".
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("在线客服", chat.getData().getQueryParameter("title"));
        // The opened chat shows both sent messages, with the question at position 0.
        ListView messages = ConversationActivityTest.open(chat);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("最近总是头痛失眠", messages.getAdapter().getItem(0));
    }

    @Test
    public void submitNeedsFiveCharactersAndADepartment() {
        OnlineConsultActivity activity = Robolectric.buildActivity(OnlineConsultActivity.class).setup().get();
        EditText question = (EditText) activity.findViewById(R.id.online_ed);
        // The button enables at five characters, counting spaces: the four-character question
        // stays disabled, and the same text with a trailing space, five characters, enables it.
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        question.setText("头痛失眠");
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        question.setText("头痛失眠 ");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());

        // Compares counts before and after the click rather than expecting zero, so messages
        // already kept do not matter.
        int kept = RongIM.getInstance().getKeptMessages().size();
        activity.findViewById(R.id.submit).performClick();
        // With no department chosen, the click only shows a toast: no message is kept and no
        // activity starts.
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, RongIM.getInstance().getKeptMessages().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
