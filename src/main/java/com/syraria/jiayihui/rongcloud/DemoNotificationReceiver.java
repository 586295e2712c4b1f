/*
 * Push receiver for RongCloud notifications: it logs the push content when a notification arrives,
 * logs the content plus extra when one is clicked, and returns false from both.
 */
package com.syraria.jiayihui.rongcloud;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        String pushContent = pushNotificationMessage.getPushContent();
        Log.e("22222222222", "onNotificationMessageArrived: " + pushContent);
        // Returning false leaves showing the notification to the push SDK.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        String pushContent = pushNotificationMessage.getPushContent();
        String extra = pushNotificationMessage.getExtra();
        Log.e("22222222222", "onNotificationMessageArrived: " + pushContent+extra);
        // The same goes for the click: the SDK's default click handling still runs.
        return false;
    }
}
