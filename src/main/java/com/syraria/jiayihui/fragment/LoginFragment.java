/*
 * Signs a user in with a mobile number and an SMS code. Tapping the code button checks the number
 * with MobileNO, disables the button, starts a 60-second countdown and posts the number to the SMS
 * endpoint. Tapping login checks the number again and posts it together with the typed code. A
 * login reply with code 2000 goes to processData, which writes the profile fields and the token
 * into shared preferences. EvaluateFragment reads that token for its X-AUTH-STRING header.
 * VerCodeTimer makes the code button clickable again when its countdown ends.
 */
package com.syraria.jiayihui.fragment;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.bean.PhoneBean;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.login_phone)
    EditText login_phone;
    @BindView(R.id.login_code)
    EditText login_code;
    @BindView(R.id.login_code_btn)
    TextView login_code_btn;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.app_icon2)
    ImageView app_icon2;

    @BindView(R.id.app_icon)
    ImageView app_icon;

    private VerCodeTimer mVerCodeTimer;
    private ProgressDialog pd;

    @Override
    protected View initView() {
        View login_view = LayoutInflater.from(mContext).inflate(R.layout.fragment_login, null, false);
        ButterKnife.bind(this, login_view);

        login_code_btn.setOnClickListener(this);
        login.setOnClickListener(this);

        // Created once here. getData sets its message and shows it, and the response callbacks
        // dismiss it.
        pd = new ProgressDialog(getContext());

        // Runs for 60000 ms with a tick every 1000 ms, so the button label counts down once per
        // second for a minute.
        mVerCodeTimer = new VerCodeTimer(60000, 1000);

        // setInterpolator replaces any interpolator the img_animation resource sets, so app_icon2
        // moves at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        app_icon2.startAnimation(animation);
        return login_view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                String phone_num = login_phone.getText().toString().trim();
                // An empty number is ignored with no message. A non-empty number must pass
                // MobileNO.isMobileNO before getData runs, and getData then checks the code field.
                if (!"".equals(phone_num) && !TextUtils.isEmpty(phone_num)) {
                    if (MobileNO.isMobileNO(phone_num)) {
                        getData();
                    } else {
                        Toast.makeText(getContext(), "手机号码有误!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.login_code_btn:
                String phone = login_phone.getText().toString().trim();
                if (!"".equals(phone) && !TextUtils.isEmpty(phone)) {
                    if (MobileNO.isMobileNO(phone)) {
                        // The button stays unclickable until VerCodeTimer.onFinish, a minute
                        // later, whether or not the SMS request succeeds.
                        login_code_btn.setClickable(false);
                        mVerCodeTimer.start();
                        getCode();
                    } else {
                        Toast.makeText(getContext(), "手机号码有误!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "手机号不能为空!", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Posts the trimmed number as mobile and shows the server's m message on a 200 reply.
     */
    private void getCode() {
        String phone = login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), "手机号不能为空!", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", phone);

            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://api.homeservice.example/api/v1/public/sms/code", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        String string = new String(responseBody);
                        String m = null;
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            jsonObject.getString("c");
                            m = jsonObject.getString("m");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getContext(), m, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pd.dismiss();
                    Toast.makeText(getContext(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    /**
     * Checks both fields, then posts mobile and sms_code. A login is stored only for a 200 reply
     * whose c is 2000, and its m message is shown after the data is saved. Any other reply
     * dismisses the dialog without a message.
     */
    public void getData() {
        String phone = login_phone.getText().toString().trim();
        String code = login_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), "号码或者密码不能为空！", Toast.LENGTH_LONG).show();
        } else {
            pd.setMessage(getResources().getString(R.string.login));
            pd.show();
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("sms_code", code);

            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://api.homeservice.example/api/v1/public/authenticate/login", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        String string = new String(responseBody);
                        String c = null;
                        String m = null;
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            c = jsonObject.getString("c");
                            m = jsonObject.getString("m");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        pd.dismiss();
                        // c stays null when the body is not JSON or has no c string, and then
                        // nothing is stored.
                        if (c != null) {
                            if (c.equals("2000")) {
                                processData(string);
                                Toast.makeText(getContext(), m, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pd.dismiss();
                    Toast.makeText(getContext(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Reads the d object of the login reply and saves each field as a string under its own key,
     * plus loginSta set to "1". Int fields are turned into text, so an id of 42 is saved as "42".
     * Every write uses the application context.
     */
    public void processData(String result) {
        PhoneBean phoneBean = GsonUitls.json2Bean(result, PhoneBean.class);
        int id = phoneBean.getD().getId();
        String mobile = phoneBean.getD().getMobile();
        String avatar = phoneBean.getD().getAvatar();
        String name = phoneBean.getD().getName();
        int gender = phoneBean.getD().getGender();
        String birthday = phoneBean.getD().getBirthday();
        String identity_number = phoneBean.getD().getIdentity_number();
        String token = phoneBean.getD().getToken();
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "loginSta", "1");
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "id", id + "");
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "mobile", mobile);
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "avatar", avatar);
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "name", name);
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "gender", gender + "");
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "birthday", birthday);
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "identity_number", identity_number);
        SharedPreferencesUtils.saveString(getActivity().getApplicationContext(), "token", token);
    }


    /**
     * Counts the code button's label down each second, then restores the label and clickability
     * when the countdown ends. It is created once in initView and started from the code button
     * handler.
     */
    private class VerCodeTimer extends CountDownTimer {

        private int interval;

        private int seconds;

        public VerCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // With the values passed in initView, seconds is 60 and interval is 1.
            seconds = (int) (millisInFuture / 1000);
            interval = (int) (countDownInterval / 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down, so 59400 ms shows 59.
            login_code_btn.setText("还有" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            login_code_btn.setText("获取验证码");
            login_code_btn.setClickable(true);
        }
    }

}
