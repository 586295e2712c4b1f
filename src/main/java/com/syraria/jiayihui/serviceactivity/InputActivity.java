/*
 * Collects one patient's imaging-consultation details on a form and posts them to the server
 * against the order id passed in the launching Intent. Every click goes through one onClick. It
 * re-reads the text fields, and the radio buttons record the chosen category or film position into
 * fields. The sex row and the two date rows open a popup or date pickers that write back into the
 * form, and the confirm button validates everything before calling getData. getData reads the
 * session token and location values from shared preferences and sends a form POST. It then acts on
 * the JSON code in the reply by opening login, closing the screen or showing the server message.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.SelectSexPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own bound views; every registered click lands in onClick and is dispatched by
 * view id.
 */
public class InputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views below are injected by ButterKnife.bind in onCreate from the matching layout ids; they
     * are null before that call and after the binding is cleared.
     */
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.info_email)
    EditText info_email;
    @BindView(R.id.info_name)
    EditText info_name;
    @BindView(R.id.info_phone)
    EditText info_phone;
    @BindView(R.id.info_sex)
    TextView info_sex;
    /**
     * Written only by selectDate as year-month-day text; the age calculation at confirm reads its
     * first four characters as the year.
     */
    @BindView(R.id.info_birth)
    TextView info_birth;
    /**
     * Written only by selectDate2 and sent as the film date.
     */
    @BindView(R.id.info_date)
    TextView info_date;
    /**
     * Its text is copied into media_film only when the field itself is clicked, so later edits
     * without another click are not picked up.
     */
    @BindView(R.id.other)
    EditText other;
    @BindView(R.id.input_tv3)
    EditText input_tv3;
    @BindView(R.id.input_tv4)
    EditText input_tv4;
    @BindView(R.id.input_tv5)
    EditText input_tv5;
    @BindView(R.id.input_tv6)
    EditText input_tv6;

    /**
     * Category buttons; each click overwrites media_category, so the last one clicked wins.
     */
    @BindView(R.id.input_ct)
    RadioButton input_ct;
    @BindView(R.id.input_mri)
    RadioButton input_mri;
    @BindView(R.id.input_cta)
    RadioButton input_cta;
    @BindView(R.id.input_pet_ct)
    RadioButton input_pet_ct;
    @BindView(R.id.input_hyx)
    RadioButton input_hyx;
    @BindView(R.id.input_x)
    RadioButton input_x;
    @BindView(R.id.input_other)
    RadioButton input_other;
    /**
     * Film-position buttons; each click overwrites media_film, as does clicking the all button or
     * the other field.
     */
    @BindView(R.id.fei)
    RadioButton fei;
    @BindView(R.id.xin)
    RadioButton xin;
    @BindView(R.id.nao)
    RadioButton nao;
    @BindView(R.id.fubu)
    RadioButton fubu;
    @BindView(R.id.penqiagn)
    RadioButton penqiagn;
    @BindView(R.id.xiguanjie)
    RadioButton xiguanjie;
    @BindView(R.id.zhouguanjie)
    RadioButton zhouguanjie;
    @BindView(R.id.all)
    RadioButton all;
    /**
     * Server code for the chosen sex: "2" or "1" from the popup, null until a choice is made,
     * which makes confirm reject the form.
     */
    private String gender=null;
    /**
     * age is filled in only during confirm, from the birth year; order_id comes from the Intent
     * extra and ends the POST path; media_category and media_film hold the latest radio choice,
     * null until one is clicked.
     */
    private String age,order_id,media_category,media_film;
    /**
     * Created afresh on each tap of the sex row; itemsOnClick dismisses the current instance.
     */
    private SelectSexPopup selectSexPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Must run after ButterKnife.bind, since it dereferences the injected views.
     */
    private void initView() {
        title_tv.setText("录入消息");
        title_right.setVisibility(View.GONE);
        confirm.setOnClickListener(this);
        info_sex.setOnClickListener(this);
        info_birth.setOnClickListener(this);
        info_date.setOnClickListener(this);
        input_ct.setOnClickListener(this);
        input_mri.setOnClickListener(this);
        input_cta.setOnClickListener(this);
        input_pet_ct.setOnClickListener(this);
        input_hyx.setOnClickListener(this);
        input_x.setOnClickListener(this);
        input_other.setOnClickListener(this);
        fei.setOnClickListener(this);
        xin.setOnClickListener(this);
        nao.setOnClickListener(this);
        fubu.setOnClickListener(this);
        penqiagn.setOnClickListener(this);
        xiguanjie.setOnClickListener(this);
        zhouguanjie.setOnClickListener(this);
        all.setOnClickListener(this);
        other.setOnClickListener(this);

        // Read once here; getData appends it to the request path.
        order_id = getIntent().getStringExtra("order_id");

    }

    @Override
    public void onClick(View view) {
        // Every click snapshots the text fields first, even for buttons that ignore them; only the
        // confirm branch uses these values.
        String media_client_name = info_name.getText().toString().trim();
        info_sex.getText().toString().trim();
        String media_client_birthday = info_birth.getText().toString().trim();
        String media_client_contact = info_phone.getText().toString().trim();
        String media_client_email = info_email.getText().toString().trim();
        String media_client_date = info_date.getText().toString().trim();
        String media_condition_history = input_tv3.getText().toString().trim();
        String media_current_diagnosis = input_tv4.getText().toString().trim();
        String media_consultation_purpose = input_tv5.getText().toString().trim();
        String coordination_result = input_tv6.getText().toString().trim();
        switch (view.getId()){
            case R.id.all:
                media_film="全身";
                break;
            case R.id.info_sex:
                // The soft keyboard is closed first so it does not cover the popup.
                if(true==InputUtils.isInputMethodOpened(this))
                {
                    InputUtils.hidenInputMethod(info_sex,this);
                }
                // The popup is shown anchored to the view with id add, at the bottom center of the
                // window.
                selectSexPopup = new SelectSexPopup(this, itemsOnClick);
                //设置layout在PopupWindow中显示的位置
                selectSexPopup.showAtLocation((View) findViewById(R.id.add),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.info_birth:
                if(true==InputUtils.isInputMethodOpened(this))
                {
                    InputUtils.hidenInputMethod(info_date,this);
                }
                selectDate();
                break;
            case R.id.info_date:
                if(true==InputUtils.isInputMethodOpened(this))
                {
                    InputUtils.hidenInputMethod(info_date,this);
                }
                selectDate2();
                break;
                 case R.id.input_ct:
                media_category="CT";
                break;
            case R.id.input_mri:
                media_category="MRI";
                break;
            case R.id.input_cta:
                media_category="CTA";
                break;
            case R.id.input_pet_ct:
                media_category="PET-CT";
                break;
            case R.id.input_hyx:
                media_category="核医学";
                break;
            case R.id.input_x:
                media_category="X光";
                break;
            case R.id.input_other:
                media_category="其他";
                break;
            case R.id.fei:
                media_film="肺";
                break;
            case R.id.nao:
                media_film="脑";
                break;
            case R.id.xin:
                media_film="心脏";
                break;
            case R.id.fubu:
                media_film="腹部";
                break;
            case R.id.penqiagn:
                media_film="盆腔";
                break;
            case R.id.xiguanjie:
                media_film="膝关节";
                break;
            case R.id.zhouguanjie:
                media_film="肘关节";
                break;
            // Takes whatever the free-text field holds at this moment, possibly an empty string,
            // which TextUtils.isEmpty then rejects at confirm.
            case R.id.other:
                media_film=other.getText().toString().trim();
                break;
            // Confirm validates, derives age, checks phone and email format, and only then
            // submits; every failing path shows a toast and sends nothing.
            case R.id.confirm:

                Log.e("222222222", "onClick: "+media_client_name+age+media_client_birthday+gender+media_client_contact+media_client_email+media_category+media_film
                +media_client_date+media_client_date+media_condition_history+media_current_diagnosis+media_consultation_purpose+coordination_result);
                // Sex, category and film position stay null until chosen, and both dates keep the
                // placeholder 请选择 until picked.
                if(!"".equals(media_client_name)&&!"".equals(age)&&!TextUtils.isEmpty(gender)
                        &&!"请选择".equals(media_client_birthday)&&!"".equals(media_client_contact)
                        &&!"".equals(media_client_email)&&!TextUtils.isEmpty(media_category)
                        &&!TextUtils.isEmpty(media_film)&&!"请选择".equals(media_client_date)
                        &&!"".equals(media_condition_history)&&!"".equals(media_current_diagnosis)
                        &&!"".equals(media_consultation_purpose)&&!"".equals(coordination_result)){

                    if(!"请选择".equals(media_client_birthday)){
                        // The first four characters are taken as the year, matching the picker's
                        // year-month-day text; with birth year 1990 and a current year of 2020,
                        // age becomes "30", ignoring month and day.
                        String bir = media_client_birthday.substring(0, 4);
                        Calendar c = Calendar.getInstance();
                        int currentYear = c.get(Calendar.YEAR);
                        Integer birthYear = Integer.parseInt(bir,10);
                        int age1 = currentYear - birthYear;
                        age=age1+"";
                    }
                    // Phone and email are checked in that order; the first failure shows its toast
                    // and returns before any request is made.
                    if(!MobileNO.isMobileNO(media_client_contact)){
                        Toast.makeText(this,"手机号码有误!",Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(!MobileNO.isEmail(media_client_email)){
                        Toast.makeText(this,"邮箱有误!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // age here is the value just computed from the birth date.
                    getData(media_client_name, age, gender,media_client_birthday,
                            media_client_contact,media_client_email,media_category,
                    media_film,media_client_date,media_condition_history,media_current_diagnosis,
                            media_consultation_purpose,coordination_result);
                }else {
                    Toast.makeText(this,"输入不能为空!",Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * Opens a year-month-day picker limited to years 1933 through 2050 and starting at a fixed
     * default selection; on confirm it writes the birth date into info_birth.
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setRange(1933, 2050);
        picker.setSelectedItem(1992, 3, 30);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // An empty year leaves the existing text, and with it the placeholder, unchanged.
                if (!"".equals(year))
                    info_birth.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Same picker settings as selectDate, but the result goes into info_date, the film date.
     */
    private void selectDate2() {
        DatePicker picker = new DatePicker(this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setRange(1933, 2050);
        picker.setSelectedItem(1992, 3, 30);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                if (!"".equals(year))
                    info_date.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Closes the popup before handling the choice; ids other than the two sex rows only close
        // it and leave gender unchanged.
        public void onClick(View v) {
            selectSexPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_man:
                    info_sex.setText("男");
                    // The stored server code differs from the label: the tv_man row stores "2",
                    // the tv_woman row "1".
                    gender="2";
                    break;
                case R.id.tv_woman:
                    info_sex.setText("女");
                    gender="1";
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Parameter names are the server's, so media_category goes out as media_category_or_method and
     * the film position and date under media_film_position and media_film_date.
     */
    private void getData(String media_client_name,String media_client_age,String media_client_gender,
                         String media_client_birthday, String media_client_contact,String media_client_email,
                         String media_category,String media_film_position,String media_film_date,String media_condition_history,
                         String media_current_diagnosis,String media_consultation_purpose,String coordination_result) {
        // Missing preferences default to empty strings, so the headers are still sent, just empty.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        // Fixed flag sent with every submission.
        params.put("media", "1");
        params.put("media_client_name",media_client_name);
        params.put("media_client_age",media_client_age);
        params.put("media_client_gender",media_client_gender);
        params.put("media_client_birthday",media_client_birthday);
        params.put("media_client_contact",media_client_contact);
        params.put("media_client_email",media_client_email);
        params.put("media_category_or_method",media_category);
        params.put("media_film_position",media_film_position);
        params.put("media_film_date",media_film_date);
        params.put("media_condition_history",media_condition_history);
        params.put("media_current_diagnosis",media_current_diagnosis);
        params.put("media_consultation_purpose",media_consultation_purpose);
        params.put("coordination_result",coordination_result);
        final AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The order id is appended to the path, so each submission targets one order.
        client.post("https://api.app.example/api/v1/auth/member/order/"+order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only HTTP 200 replies are parsed; any other success status is ignored without a
                // message.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    String m=null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // The reply is expected to be a JSON object with a code c and a message m;
                        // if parsing or either lookup throws, the catch swallows it and m keeps
                        // its last value, null if c or the body failed.
                        String c = jsonObject.getString("c");
                         m = jsonObject.getString("m");
                        // Code 4010 starts LoginActivity without closing this screen; 2000 closes
                        // it; any other code keeps the form open.
                        if (c.equals("4010")) {
                            Intent intent = new Intent(InputActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else if (c.equals("2000")){

                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The message is shown for every code unless it is exactly "ok", so a 4010 or
                    // 2000 reply can also raise a toast.
                    if (!"ok".equals(m))

                        Toast.makeText(InputActivity.this, m, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed connection or an error status both land here with the same fixed
                // network-error toast.
                Toast.makeText(InputActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


}
