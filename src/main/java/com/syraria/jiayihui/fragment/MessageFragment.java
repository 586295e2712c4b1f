package com.syraria.jiayihui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.message.OrderMsgActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息：订单消息和咨询两个入口，各显示未读数
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, IUnReadMessageObserver {

    private TextView msg_order_unread;
    private TextView msg_consult_unread;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_message, null, false);
        msg_order_unread = (TextView) view.findViewById(R.id.msg_order_unread);
        msg_consult_unread = (TextView) view.findViewById(R.id.msg_consult_unread);
        view.findViewById(R.id.msg_order).setOnClickListener(this);
        view.findViewById(R.id.msg_consult).setOnClickListener(this);

        //咨询的未读数：医生私聊和客服会话
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.CUSTOMER_SERVICE
        };
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_order:
                startActivity(new Intent(getActivity(), OrderMsgActivity.class));
                break;
            case R.id.msg_consult:
                RongIM.getInstance().startConversationList(getActivity());
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        showCount(msg_consult_unread, count);
    }

    private void showCount(TextView tv, int count) {
        if (count > 0) {
            tv.setText(String.valueOf(count));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 订单消息的未读数（第一页中 read 为 0 的条数）。登录失效和网络失败由 MainActivity 切换到本页时的检查处理
     */
    private void getData() {
        String token = SharedPreferencesUtils.getString(mContext, "token", "");
        String city_id = SharedPreferencesUtils.getString(mContext, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(mContext, "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.get("https://api.service.example/api/v1/auth/member/order/message/list?page=1", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        JSONArray d = jsonObject.getJSONArray("d");
                        if (c.equals("2000")) {
                            int count = 0;
                            for (int i = 0; i < d.length(); i++) {
                                if (d.getJSONObject(i).optInt("read") == 0) {
                                    count++;
                                }
                            }
                            showCount(msg_order_unread, count);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
