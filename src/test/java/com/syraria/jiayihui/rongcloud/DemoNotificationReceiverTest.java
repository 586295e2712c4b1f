/*
 * Sends the two rong push actions as broadcasts to the app's own package and collects what the
 * receiver logs under its tag. Both an arrived and a clicked push are expected to log with the
 * same prefix, the clicked one with its extra appended.
 */
package com.syraria.jiayihui.rongcloud;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoNotificationReceiverTest {

    private static void push(String action, PushNotificationMessage message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra("message", message);
        // Fails early if no receiver is registered for the action, which a broadcast that goes
        // nowhere would otherwise hide.
        assertTrue(shadowOf(app).hasReceiverForIntent(intent));
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the logs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handlesAnArrivedAndAClickedPush() {
        push("io.rong.push.intent.MESSAGE_ARRIVED", new PushNotificationMessage("刘芳：请按时服药", "{\"d\":2}"));
        push("io.rong.push.intent.MESSAGE_CLICKED", new PushNotificationMessage("客服：已为您安排", "{\"k\":1}"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("22222222222")) {
            logged.add(item.msg);
        }
        // The arrived push logs only its content, while the clicked push logs its content followed
        // by its extra JSON.
        assertEquals(List.of("onNotificationMessageArrived: 刘芳：请按时服药", "onNotificationMessageArrived: 客服：已为您安排{\"k\":1}"), logged);
    }
}
