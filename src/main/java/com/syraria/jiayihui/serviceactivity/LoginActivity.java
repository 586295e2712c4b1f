/*
 * Handles login by SMS code. The user enters a mobile number, asks for a code, then sends the
 * number and code to the login endpoint. Both buttons check the number with MobileNO.isMobileNO
 * first. After a code request, a 60-second VerCodeTimer locks the code button. On a successful
 * login the response fields go into SharedPreferences, RongIM connects with the returned im_token,
 * and MainActivity opens (with CityLocActivity on top when no city is stored) before this screen
 * finishes.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.PhoneBean;
import com.syraria.jiayihui.mine.AgreementActivity;
import com.syraria.jiayihui.rongcloud.MyExtensionModule;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, code, login and agreement views, so onClick dispatches
 * on the view id. The views are injected by ButterKnife.bind in onCreate and must not be used
 * before it runs.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 手机号输入框
     */
    @BindView(R.id.login_phone)
    EditText login_phone;
    /**
     * 获取验证码
     */
    @BindView(R.id.login_code_btn)
    TextView login_code_btn;
    /**
     * 验证码
     */
    @BindView(R.id.login_code)
    EditText login_code;
    /**
     * 登陆
     */
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.title_back)
    ImageView title_back;

    @BindView(R.id.app_icon)ImageView app_icon;
    @BindView(R.id.app_icon2)ImageView app_icon2;
    /**
     * 用户协议
     */
    @BindView(R.id.agreement)
    TextView agreement;


    /**
     * Shared by getCode's failure callback and by getData, which shows it before the login request
     * and dismisses it in either callback.
     */
    private ProgressDialog pd;
    /**
     * One timer instance is reused for every code request; it re-enables login_code_btn in
     * onFinish, which is what undoes the setClickable(false) in onClick.
     */
    private VerCodeTimer mVerCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_login);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout before initView touches them.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        title_back.setOnClickListener(this);
        pd = new ProgressDialog(this);
        login_code_btn.setOnClickListener(this);
        login.setOnClickListener(this);
        agreement.setOnClickListener(this);
        pd = new ProgressDialog(this);
        // Counts down 60 seconds in 1-second ticks, which drives the "还有N秒" label on the code
        // button.
        mVerCodeTimer = new VerCodeTimer(60*1000, 1000);
        /*动画的实现步骤
        1. 加载动画 AnimationUtils.loadAnimation(this, R.anim.img_animation)
        2. 新建 new LinearInterpolator()线性转换器
        3. 设置动画的插值器 lin
        4. 调用view.startAnimation
        */


         Animation img_animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();//创建一个线性转换器
        img_animation.setInterpolator(lin);
        // Only app_icon2 is animated; app_icon stays static.
        app_icon2.startAnimation(img_animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                    this.finish();
                break;
            case R.id.login:
                // Trimmed so a number typed with surrounding spaces still passes the isMobileNO
                // check and is sent without them.
                String phone_num = login_phone.getText().toString().trim();
                // With an empty number the login tap does nothing and shows no message, unlike the
                // code button below.
                if ("".equals(phone_num) || TextUtils.isEmpty(phone_num)) {

                } else {
                    boolean isMobile = MobileNO.isMobileNO(phone_num);
                    if (!isMobile) {
                        Toast.makeText(this, "手机号码有误!", Toast.LENGTH_LONG).show();
                    } else {
                        // getData re-reads both fields and checks the code is non-empty itself, so
                        // an empty code is rejected there with a toast.
                        getData();

                    }
                }
                break;
            case R.id.login_code_btn:
                String phone = login_phone.getText().toString().trim();
                boolean isMobile;
                if ("".equals(phone) || TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_LONG).show();
                } else {
                    isMobile = MobileNO.isMobileNO(phone);
                    if (!isMobile) {
                        Toast.makeText(this, "手机号码有误!", Toast.LENGTH_LONG).show();
                    } else {
                        // Disabled before the request so repeated taps cannot fire several SMS
                        // requests. It becomes clickable again only when the 60-second timer
                        // finishes, even if the request fails.
                        login_code_btn.setClickable(false);
                        mVerCodeTimer.start();
                        getCode();
                    }
                }
                break;
            case R.id.agreement:
                Intent intent=new Intent(LoginActivity.this,AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Turns CountDownTimer callbacks into the code button's label and clickability. It touches
     * login_code_btn directly, so it relies on the activity's views being bound.
     */
    private class VerCodeTimer extends CountDownTimer {
        private int seconds;
        private int interval;

        public VerCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Stores whole seconds: 60*1000 ms gives 60, and the 1000 ms interval gives 1.
            seconds = (int)(millisInFuture / 1000);
            interval = (int)(countDownInterval / 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
              // Integer division truncates the remaining time, e.g. 45300 ms left shows "还有45秒".
              login_code_btn.setText("还有" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
              login_code_btn.setText("获取验证码");
              // Restores the click that onClick disabled before starting the timer.
              login_code_btn.setClickable(true);
        }

    }

    //获取验证码的接口
    private void getCode() {
        // Re-reads the field instead of taking the value onClick already checked, so it guards
        // against empty input on its own.
        String phone = login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            String url ="https://api.homeservice.example/api/v1/public/sms/code";
            // The request is asynchronous; onClick has already started the countdown, so the timer
            // runs whatever the outcome.
            asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Only a 200 response is parsed; other success codes are ignored without
                    // feedback.
                    if (statusCode == 200) {
                        String responseString = new String(responseBody);

                        try {
                            JSONObject jsonObject=new JSONObject(responseString);
                            // getString and getJSONObject throw JSONException when a key is
                            // absent, so a response missing c, m or d skips the field fill and
                            // only prints the stack trace.
                            String c=jsonObject.getString("c");
                            String m=jsonObject.getString("m");
                            JSONObject d=jsonObject.getJSONObject("d");
                            String code=d.getString("code");
                            // Puts the code from the response's d.code straight into the code
                            // field, so the user can press login without typing it.
                            login_code.setText(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Dismissing pd here is harmless even though getCode never shows it.
                    pd.dismiss();  //取消对话框
                    Toast.makeText(LoginActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    //登录接口
    public void getData() {
        // Both values are trimmed, so whitespace-only input counts as empty in the check below.
        String phone = login_phone.getText().toString().trim();
        String code = login_code.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            pd.setMessage(getResources().getString(R.string.login));
            pd.show();
            String url = "https://api.homeservice.example/api/v1/public/authenticate/login";
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("sms_code", code);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // The request runs off the UI thread; pd stays visible until onSuccess reaches its
            // dismiss or onFailure runs.
            asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        String responseString = new String(responseBody);
                        try {
                            JSONObject jsonObject=new JSONObject(responseString);
                            String c=jsonObject.getString("c");
                            String m=jsonObject.getString("m");
                            // Only the "2000" value of c takes the login path; any other value
                            // shows the server's m text as a toast.
                            if(c!=null&&c.equals("2000")){
                                JSONObject d=jsonObject.getJSONObject("d");
                                String im_token = d.getString("im_token");
                                // getInt and getBoolean throw JSONException on missing or
                                // non-convertible values, which aborts the whole block before
                                // anything is saved or any screen opens.
                                int id=  d.getInt("id");
                                String  mobile = d.getString("mobile");
                                String  avatar= d.getString("avatar");
                                String name = d.getString("name");
                                int gender= d.getInt("gender");
                                String birthday = d.getString("birthday");
                                String identity_number= d.getString("identity_number");
                                String token = d.getString("token");
                                String service_line = d.getString("service_line");
                                boolean im_state = d.getBoolean("im_state");
                                int im_service_24_order_id = d.getInt("im_service_24_order_id");
                                // Numeric fields are stored as strings (e.g. id 42 becomes "42").
                                // im_state is the only value saved as a boolean, so readers must
                                // use the matching getter.
                                SharedPreferencesUtils.saveString(getApplicationContext(), "loginSta", "1");
                                SharedPreferencesUtils.saveString(getApplicationContext(), "id", id+"");
                                SharedPreferencesUtils.saveString(getApplicationContext(), "mobile", mobile);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "avatar", avatar);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "name", name);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "gender", gender+"");
                                SharedPreferencesUtils.saveString(getApplicationContext(), "birthday", birthday);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "identity_number", identity_number);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "token", token);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "im_token", im_token);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "service_line", service_line);
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(), "im_state", im_state);
                                SharedPreferencesUtils.saveString(getApplicationContext(), "im_service_24_order_id", im_service_24_order_id+"");

                                //加载融云
                                loginRong(im_token);
                                // Read after the preferences are written but from an independent
                                // key, so a previously chosen city survives re-login.
                                String city = SharedPreferencesUtils.getString(getApplicationContext(), "city", "");
                                // MainActivity is started first so that CityLocActivity, when
                                // launched, sits above it and backing out of it lands on the main
                                // screen.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));

                                if ("".equals(city)) {
                                    startActivity(new Intent(LoginActivity.this, CityLocActivity.class));
                                }

                                // Any m other than "ok" is surfaced even on a successful login.
                                if(!"ok".equals(m)){
                                    Toast.makeText(LoginActivity.this, m, Toast.LENGTH_LONG).show();
                                }
                                // Finishes so that back from MainActivity does not return to the
                                // login form.
                                LoginActivity.this.finish();
                            } else {
                                Toast.makeText(LoginActivity.this, m, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached both after a parsed response and after a caught JSONException,
                        // so the dialog closes either way on a 200 response.
                        pd.dismiss();  //取消对话框

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pd.dismiss();  //取消对话框
                    Toast.makeText(LoginActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, "号码或者密码不能为空！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Connects RongIM with the token just saved. Token or connection errors are received by the
     * callback but produce no feedback to the user.
     */
    private void loginRong(String im_token) {
        RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String userId) {
                // Runs only after RongIM reports a connection, so the extension swap below happens
                // once per successful connect.
                Log.e("22222222222", "onSuccess:链接融云成功! "+userId );
                //添加扩展布局
                setMyExtensionModule();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
    //保存数据
    public void processData(String result) {
        // Reads the same fields as getData's success branch from a PhoneBean parsed by GsonUitls.
        // It writes them under the same preference keys, so both paths leave identical stored
        // state.
        PhoneBean phoneBean = GsonUitls.json2Bean(result, PhoneBean.class);

        // getD() is dereferenced for every field, so a result without a d object fails here before
        // anything is saved.
        int id = phoneBean.getD().getId();
        String mobile = phoneBean.getD().getMobile();
        String avatar = phoneBean.getD().getAvatar();
        String name = phoneBean.getD().getName();
        int gender = phoneBean.getD().getGender();
        String birthday = phoneBean.getD().getBirthday();
        String identity_number = phoneBean.getD().getIdentity_number();
        String token = phoneBean.getD().getToken();
        String im_token = phoneBean.getD().getIm_token();
        String service_line = phoneBean.getD().getService_line();
        boolean im_state = phoneBean.getD().getIm_state();
        int im_service_24_order_id = phoneBean.getD().getIm_service_24_order_id();

        SharedPreferencesUtils.saveString(getApplicationContext(), "loginSta", "1");
        SharedPreferencesUtils.saveString(getApplicationContext(), "id", id+"");
        SharedPreferencesUtils.saveString(getApplicationContext(), "mobile", mobile);
        SharedPreferencesUtils.saveString(getApplicationContext(), "avatar", avatar);
        SharedPreferencesUtils.saveString(getApplicationContext(), "name", name);
        SharedPreferencesUtils.saveString(getApplicationContext(), "gender", gender+"");
        SharedPreferencesUtils.saveString(getApplicationContext(), "birthday", birthday);
        SharedPreferencesUtils.saveString(getApplicationContext(), "identity_number", identity_number);
        SharedPreferencesUtils.saveString(getApplicationContext(), "token", token);
        SharedPreferencesUtils.saveString(getApplicationContext(), "im_token", im_token);
        SharedPreferencesUtils.saveString(getApplicationContext(), "service_line", service_line);
        SharedPreferencesUtils.saveBoolean(getApplicationContext(), "im_state", im_state);
        SharedPreferencesUtils.saveString(getApplicationContext(), "im_service_24_order_id", im_service_24_order_id+"");

    }

    /**
     * Replaces the first DefaultExtensionModule found with a MyExtensionModule. If none is
     * present, for example after an earlier login has already swapped it out, nothing is
     * registered, which avoids adding a second MyExtensionModule.
     */
    public void setMyExtensionModule() {
        //获取扩展功能列表
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        //遍历找到默认的DefaultExtensionModule
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                //移除默认的扩展模块
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                //把自己的扩展模块MyExtensionModule添加进去
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }
}
