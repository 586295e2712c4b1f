// Stand-in for RongCloud IMKit's RongIM (chat service, not rebuilt): connect answers success, messages are kept in
// memory, messages from the other side (receiveMessage) count as unread, and conversations open the app's own
// activities through their rong:// intents.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RongIM {

    private static RongIM instance = new RongIM();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private UserInfoProvider userInfoProvider;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private ConversationBehaviorListener conversationBehaviorListener;
    private RequestPermissionsListener requestPermissionsListener;
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    private int unread;

    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** 令牌即用户 id */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        // No server is contacted: onSuccess always comes on the main thread, and onTokenIncorrect
        // and onError are never called. RongCloud checks the token with its server and can answer
        // with either.
        instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(conversationType.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
    }

    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversationlist").build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Nothing is sent and pushContent and pushData are ignored: onAttached then onSuccess always
     * follow on the main thread, and onError never comes, unlike RongCloud.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        messages.add(message);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            });
        }
    }

    /** 未读数：收到的对方消息数（本人发出的不计） */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes) {
        // conversationTypes is ignored, so the count covers every conversation type; RongCloud
        // counts only the types listed.
        unreadObservers.add(observer);
        final int count = unread;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(count);
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /** 对方发来一条消息：保存，未读数加一，告知未读数的观察者 */
    public void receiveMessage(Message message) {
        messages.add(message);
        final int count = ++unread;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUnReadMessageObserver observer : new ArrayList<>(unreadObservers)) {
                    observer.onCountChanged(count);
                }
            }
        });
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }

    public void setRequestPermissionListener(RequestPermissionsListener listener) {
        requestPermissionsListener = listener;
    }

    /**
     * isCacheUserInfo is ignored, and the provider is stored but never asked for user info here,
     * unlike RongCloud.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
    }

    /**
     * The listener is stored but receiveMessage never calls it; RongCloud hands each incoming
     * message to it.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    /** 会话界面用：保存的消息 */
    public List<Message> getKeptMessages() {
        return new ArrayList<>(messages);
    }

    /** 会话界面用：点击消息 */
    public boolean onMessageClick(Context context, View view, Message message) {
        return conversationBehaviorListener != null && conversationBehaviorListener.onMessageClick(context, view, message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface RequestPermissionsListener {
        void onPermissionRequest(String[] permissions, int requestCode);
    }
}
