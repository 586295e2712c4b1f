/*
 * Hosts the main screen: a RadioGroup switches among three fragments in one container (main
 * service, message and mine), reusing them by tag and hiding the others. The stored token, read
 * once at startup, decides whether the message and mine tabs are real radio buttons or plain text
 * views that open LoginActivity. The activity also observes RongIM unread counts for the badge and
 * pings the member address endpoint when switching to message or mine, sending the user to login
 * when the server rejects the token.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.fragment.MainServiceFragment;
import com.syraria.jiayihui.fragment.MessageFragment;
import com.syraria.jiayihui.fragment.MineFragment;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IUnReadMessageObserver ,View.OnClickListener {

    /**
     * 消息（未登录时）
     */
    @BindView(R.id.main_msg)
    TextView main_msg;

    /**
     * 消息
     */
    @BindView(R.id.main_radiobutton_message)
    RadioButton main_radiobutton_message;
    /**
     * 我的
     */
    @BindView(R.id.main_radiobutton_mine)
    RadioButton main_radiobutton_mine;

    /**
     * Maps tabs to fragments: 0 is message, 1 is main service, 2 is mine, as set in
     * onCheckedChanged and read by AccordingtFragment.
     */
    private int mSelectIndex = 0;
    private BaseFragment mConten;

    private Fragment messageFragment;
    private Fragment mainServiceFragment;
    private Fragment mineFragment;
    private String token;

    @BindView(R.id.unread_msg_number)//显示消息数量的
            TextView unread_msg_number;
    @BindView(R.id.main_radiogroup)RadioGroup main_radiogroup;

    @BindView(R.id.main_mine)
    TextView main_mine;

    /**
     * Used only for the initial add in initView; later switches build their own local
     * transactions.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        // Read only here, so a login that happens after this activity is created is not seen by
        // the tab visibility or click checks until the activity is recreated.
        token = SharedPreferencesUtils.getString(this, "token", "");
        main_radiogroup.setOnCheckedChangeListener(this);
        main_msg.setOnClickListener(this);
        main_mine.setOnClickListener(this);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mainServiceFragment = new MainServiceFragment();
        // Tagged "mainservice" so AccordingtFragment's findFragmentByTag finds and reuses this
        // instance instead of adding a duplicate.
        fragmentTransaction.add(R.id.main_fragment, mainServiceFragment, "mainservice").commit();

        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE
        };
        // Paired with removeUnReadMessageCountChangedObserver in onDestroy; the badge updates
        // through onCountChanged for the five conversation types listed.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        // With a token the real tabs are shown and the placeholder text views hidden; without one
        // the layout's default visibility is kept.
        if (!("".equals(token))) {
            main_radiobutton_message.setVisibility(View.VISIBLE);
            main_msg.setVisibility(View.GONE);
            main_radiobutton_mine.setVisibility(View.VISIBLE);
            main_mine.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.main_radiobutton_main:
                mSelectIndex = 1;
                AccordingtFragment(mSelectIndex);
                break;
            case R.id.main_radiobutton_message:
                mSelectIndex = 0;
                AccordingtFragment(mSelectIndex);
                break;
            case R.id.main_radiobutton_mine:
                mSelectIndex = 2;
                AccordingtFragment(mSelectIndex);
                break;
            default:
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }




    /**
     * Refreshes the matching fragment field from the FragmentManager by tag before hiding, so
     * fragments added earlier are found even if the field was never set. It then hides all known
     * fragments and shows or adds the chosen one in a single commit.
     */
    public void AccordingtFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0://消息Fragment
                // The message and mine tabs trigger a page-1 address request, which works as a
                // token check that redirects to login.
                getData(1);
                //找到已经定义的tag
                messageFragment = fragmentManager.findFragmentByTag("message");
                hideFragment(fragmentTransaction);
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    fragmentTransaction.add(R.id.main_fragment, messageFragment, "message");
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                break;
            case 1: // 主Fragment
                mainServiceFragment= fragmentManager.findFragmentByTag("mainservice");
                hideFragment(fragmentTransaction);
                if (mainServiceFragment == null) {
                    mainServiceFragment = new MainServiceFragment();
                    fragmentTransaction.add(R.id.main_fragment, mainServiceFragment, "mainservice");
                } else {
                    fragmentTransaction.show(mainServiceFragment);
                }
                break;

            case 2://个人中心Fragment
                getData(1);
                mineFragment= fragmentManager.findFragmentByTag("mine");
                hideFragment(fragmentTransaction);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.main_fragment, mineFragment, "mine");
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even if the activity state has
        // already been saved, at the cost of the change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    //隐藏fragment的方法
    public void hideFragment(FragmentTransaction transaction) {
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mainServiceFragment != null) {
            transaction.hide(mainServiceFragment);
        }
        if (mineFragment!= null) {
            transaction.hide(mineFragment);
        }
    }
    //设置消息的未读数
    @Override
    public void onCountChanged(int count) {
        // Zero hides the badge; 1 to 99 shows the number, e.g. 7 shows "7". Anything else, such as
        // 150 or a negative count, shows the no_read_message string.
        if (count == 0) {
            unread_msg_number.setVisibility(View.GONE);
        } else if (count > 0 && count < 100) {
            unread_msg_number.setVisibility(View.VISIBLE);
            unread_msg_number.setText(String.valueOf(count));
        } else {
            unread_msg_number.setVisibility(View.VISIBLE);
            unread_msg_number.setText(R.string.no_read_message);
        }
    }

    /**
     * 请求会员地址列表，登录失效时跳转到登录页
     */
    public void getData(int page) {
        RequestParams params = new RequestParams();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("X-DEVICE","android");
        asyncHttpClient.addHeader("X-AUTH-STRING",token);
        String url = "https://api.homeservice.example/api/v1/auth/member/address?page="+page;
        asyncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String responseString = new String(responseBody);
                    try {
                        JSONObject jsonObject=new JSONObject(responseString);
                        String c=jsonObject.getString("c");
                        String m=jsonObject.getString("m");
                        // d is skipped for "4010" so that response can reach the redirect without
                        // a JSONException; for other values a missing or non-array d throws and is
                        // caught below.
                        JSONArray d=c.equals("4010") ? null : jsonObject.getJSONArray("d");
                         if (c.equals("4010")) {
                            // Opens LoginActivity without finishing this one, so backing out of
                            // login returns here.
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        } else if(d.length()==0&&c.equals("2000")){

                        }else if(c.equals("2000")){
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 failure both opens LoginActivity and finishes this activity; the network
                // toast is still shown afterwards for every failure, 401 included.
                if (statusCode == 401) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    MainActivity.this.finish();
                }
                Toast.makeText(MainActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_msg:
                // The placeholder text views are only visible without a token, so this tap is what
                // sends a logged-out user to login.
                if ("".equals(token)) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;

            case R.id.main_mine:
                if ("".equals(token)) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the Umeng analytics library can track this
        // activity's session time.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initView so RongIM does not keep calling
        // onCountChanged on a destroyed activity.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
    }


}
