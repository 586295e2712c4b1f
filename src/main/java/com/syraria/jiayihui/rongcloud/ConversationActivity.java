/*
 * Hosts a RongCloud chat screen and connects this activity to the SDK. It supplies user profiles
 * built from stored preferences, watches incoming messages to toggle a notice view, and turns taps
 * on text messages carrying a record_id into a satisfaction survey. A message click stores
 * record_id in a field, showCallDialog reads the user's choice, and post sends it to the survey
 * endpoint. A successful reply adds the id to id_list, so later taps on that record only show an
 * already-rated toast. The "conversation" preference links the receive listener to onCreate, so
 * the notice view's state carries over to the next opening.
 */
package com.syraria.jiayihui.rongcloud;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.EvaluateDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云聊天
 */
public class ConversationActivity extends FragmentActivity implements RongIM.UserInfoProvider {
    /**
     * Record ids already rated in this activity instance. The list lives only in memory, so it
     * starts empty each time the activity is created.
     */
    ArrayList<String> id_list = new ArrayList<>();
    TextView im_tv;
    UserInfo userinfo;
    /**
     * Set by the latest message click and read later by the dialog's submit button. A newer click
     * replaces the id that an already open dialog would send.
     */
    String record_id;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        im_tv = (TextView) findViewById(R.id.im_tv);
        /**
         * 更新用户信息
         */
        RongIM.setUserInfoProvider(this, true);

        // The listener updates im_tv and the "conversation" preference for every message received.
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());

        // Reads the value the receive listener stored last time. On a first run it is empty, so
        // the default "RC:TxtNtf1" is saved. The check below still compares the value read before
        // saving, so the notice view is made visible only when the previous session stored
        // "RC:TxtNtf".
        String conversation = SharedPreferencesUtils.getString(ConversationActivity.this, "conversation", "");
        if ("".equals(conversation)) {
            SharedPreferencesUtils.saveString(getApplicationContext(), "conversation", "RC:TxtNtf1");
        }
        if ("RC:TxtNtf".equals(conversation)) {
            im_tv.setVisibility(View.VISIBLE);
        }

        im_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The permission callback is registered only on Android 6.0 and later, where the
        // runtime-permission methods it calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("视频随访", "视频随访");

            RongIM.getInstance().setRequestPermissionListener(new RongIM.RequestPermissionsListener() {
                @Override
                public void onPermissionRequest(final String[] permissions, final int requestCode) {

                    // For each permission the SDK asks for: if Android says a rationale should be
                    // shown, the permission is requested again at once. Otherwise, a permission
                    // that is not granted gets a dialog pointing to settings, and its confirm
                    // button requests the permission.
                    for (final String permission : permissions) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            requestPermissions(new String[]{permission}, requestCode);
                        } else {
                            int rc = checkSelfPermission(permission);
                            if (rc != PackageManager.PERMISSION_GRANTED) {
                                new AlertDialog.Builder(ConversationActivity.this).setMessage("你需要在设置里打开以下权限:" + permission)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @TargetApi(Build.VERSION_CODES.M)
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermissions(new String[]{permission}, requestCode);
                                            }
                                        }).setNegativeButton("取消", null).create().show();
                                // Stops after the first settings dialog, so dialogs do not stack;
                                // later permissions in the array are not handled in this pass.
                                break;
                            }
                        }
                    }

                }
            });
        }
        initView();
    }

    String content;

    /**
     * Returns the text of the last received text message, or null before any has arrived.
     */
    public String getContent() {
        return content;
    }

    private void initView() {
        RongIM.getInstance();
        // Returning true from a callback tells the SDK the event was handled; returning false
        // keeps its default behaviour.
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }
            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Only plain text messages ("RC:TxtMsg") with an extra are considered. The extra
                // must be JSON holding record_id; for example {"record_id":"42"} sets record_id to
                // "42".
                String objectName = message.getObjectName().trim();
                if("RC:TxtMsg".equals(objectName)){
                    TextMessage textMessage = (TextMessage)message.getContent();
                    String extra = textMessage.getExtra();
                    if(extra != null){
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            record_id = jsonObject.getString("record_id");
                            // A record already submitted from this screen only gets a toast, so
                            // one activity instance cannot rate the same record twice.
                            if(id_list.contains(record_id)){
                                Toast.makeText(ConversationActivity.this, "您已评价！", Toast.LENGTH_LONG).show();

                                return true;
                            }
                            showCallDialog();
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                }
                // Other message types, and text messages without an extra, fall back to the SDK's
                // default click handling.
                return false;
            }
            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }
            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });

    }


    /**
     * Builds the survey dialog: "提交" submits the chosen answer through post, and "取消" only
     * dismisses. After submit the dialog stays open until the server confirms success.
     */
    private void showCallDialog() {
        final EvaluateDialog evaluate = new EvaluateDialog(this);
        evaluate.setHideTitle();
        evaluate.setMessage("您对我的服务是否满意?");
        evaluate.setLeftButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String satisfy = evaluate.getEvaluate();
                // A null choice is not posted; the user is asked to pick one and the dialog stays
                // open.
                if(satisfy != null) {
                    post(record_id, satisfy, evaluate);
                }else {
                    Toast.makeText(ConversationActivity.this,"请选择！",Toast.LENGTH_LONG).show();

                }
            }
        });
        evaluate.setRightButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate.dismiss();
            }
        });
    }


    private void post(final String record_id, String satisfy,final EvaluateDialog evaluate) {
            // Token, city and location come from preferences and are sent as request headers;
            // values that are absent are sent as empty strings.
            String token = SharedPreferencesUtils.getString(ConversationActivity.this, "token", "");
            String city_id = SharedPreferencesUtils.getString(ConversationActivity.this, "city_id", "");
            String latitude = SharedPreferencesUtils.getString(ConversationActivity.this, "latitude", "");

            final RequestParams params = new RequestParams();
            params.put("satisfy",satisfy);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("X-DEVICE", "android");
            client.addHeader("X-AUTH-STRING", token);
            client.addHeader("X-CITY-CODE", city_id);
            client.addHeader("X-LOCATION", latitude);
            // No request is sent for a missing record id or for one equal to "." or "..". Other
            // ids are URL-encoded before being appended as the last path segment, so "a/b" becomes
            // "a%2Fb".
            if (record_id == null || ".".equals(record_id) || "..".equals(record_id)) {
                return;
            }
            client.post("https://api.service.example/api/v1/auth/survey/"+Uri.encode(record_id), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Any other status that reaches onSuccess is ignored without feedback.
                    if (statusCode == 200) {
                        String resp = new String(bytes);
                        String msg = null;
                        try {
                            // The reply must be JSON with code "c", message "m" and object "d". If
                            // any of them is missing, the exception is only logged.
                            JSONObject jsonObject = new JSONObject(resp);
                            String code = jsonObject.getString("c");
                            msg = jsonObject.getString("m");
                            JSONObject data = jsonObject.getJSONObject("d");
                            // Code 4010 sends the user to login. An empty "d" does nothing more.
                            // Otherwise only code 2000 records the id and closes the dialog, so
                            // any other code leaves the dialog open for another try.
                            if(code.equals("4010")){
                                Intent intent = new Intent(ConversationActivity.this,LoginActivity.class);
                                startActivity(intent);
                            } else if(data.length() == 0){
                                 } else {
                                if(code.equals("2000")){
                                    id_list.add(record_id);
                                    evaluate.dismiss();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any server message other than "ok" is shown as a toast, whatever the
                        // code was.
                        if(!"ok".equals(msg)){
                            Toast.makeText(ConversationActivity.this,msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                    // Network failures and error statuses only show a toast, and the dialog stays
                    // open.
                    @Override public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        Toast.makeText(ConversationActivity.this,"连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
            });
        }


    @Override
    public UserInfo getUserInfo(String userId) {
        return findUserById(userId); //根据 userId 查询对应的用户信息返回给融云 SDK。
    }

    /**
     * Picks the profile by whether the requested id contains the letter d anywhere. The returned
     * id is rebuilt from the stored id, not copied from the argument: with doc_id "7", a request
     * for "d7" gets "d7", and any id without a d gets "u" plus the stored user id.
     */
    private UserInfo findUserById(String user_id){
        /**
         * 用户信息
         */
        String user_url;
        String info_name;
        String info_id;

        if (user_id.contains("d")) {
            info_id = SharedPreferencesUtils.getString(ConversationActivity.this, "doc_id", "");
            info_name = SharedPreferencesUtils.getString(ConversationActivity.this, "doc_name", "");
            user_url = SharedPreferencesUtils.getString(ConversationActivity.this,"doc_icon", "");
            userinfo = new UserInfo("d" + info_id,info_name, Uri.parse(user_url));
            // Refreshing the cache pushes the profile to the SDK right away, as well as returning
            // it.
            RongIM.getInstance().refreshUserInfoCache(userinfo);
        } else {
            user_url = SharedPreferencesUtils.getString(ConversationActivity.this,"user_icon", "");
            info_name = SharedPreferencesUtils.getString(ConversationActivity.this, "name", "");
            info_id = SharedPreferencesUtils.getString(ConversationActivity.this, "id", "");

            // The stored user icon is treated as a path on the image host, while the doctor icon
            // is used as a full URL.
            userinfo = new UserInfo("u"+info_id,info_name,Uri.parse("http://images.service.example/" + user_url));
            RongIM.getInstance().refreshUserInfoCache(userinfo);
        }
        return userinfo;

    }

    /**
     * Runs for every incoming message, on any conversation the SDK delivers.
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener{
        @Override
        public boolean onReceived(Message message, int i) {
            View conversationView = findViewById(R.id.conversation);
            String objectName = message.getObjectName();

            // A text message also saves its body under "d_content" in preferences, replacing the
            // previous one.
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage)message.getContent();
                content = textMessage.getContent();

                SharedPreferencesUtils.saveString(getApplicationContext(),"d_content",textMessage.getContent());
            }

            // Visibility and the stored "conversation" value change only while the soft keyboard
            // is open; otherwise both keep their previous state.
            boolean inputMethodShowing = InputUtils.isInputMethodOpened(ConversationActivity.this);
            if(inputMethodShowing){
                // A "RC:TxtNtf" message closes the keyboard, shows the notice view and records
                // that state so the next onCreate shows it too. Any other message hides the view
                // and stores the default value.
                if("RC:TxtNtf".equals(objectName)){
                    InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(conversationView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    SharedPreferencesUtils.saveString(getApplicationContext(), "conversation", "RC:TxtNtf");
                    im_tv.setVisibility(View.VISIBLE);
                } else {
                    im_tv.setVisibility(View.GONE);
                    SharedPreferencesUtils.saveString(getApplicationContext(),"conversation","RC:TxtNtf1");
                }
            }

            // Every message replaces the click listener, so tapping the notice view afterwards
            // shows a toast.
            im_tv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Toast.makeText(ConversationActivity.this,"通话已关闭！",Toast.LENGTH_LONG).show();
                }
            });

            return false;
        }
    }
}
