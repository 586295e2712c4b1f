/*
 * Shows an order summary for a chosen service, collects any missing contact, address and
 * appointment details, and then creates or pays an order through one of three payment channels.
 * All input arrives as Intent extras read in initView, which also uses service_id to decide which
 * detail rows are visible. When the submit row is tapped, onClick validates the fields that
 * service needs and sends at most one POST request through getData, getGo, getAgain, getAdd or
 * getInput. Each request disables the submit row until onResume and sends the same auth headers
 * from SharedPreferences. On success the returned payment data goes to UnionPay through mHandler,
 * to WeChat through IWXAPI, or to Alipay on a worker thread whose result reaches zhiHandler. The
 * order_id field is replaced by each newly created order, so PayDetailsActivity, opened after
 * Alipay or UnionPay returns, receives the latest id.
 */
package com.syraria.jiayihui.serviceactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.alipay.sdk.app.PayTask;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.mine.AddressActivity;
import com.syraria.jiayihui.pay.AuthResult;
import com.syraria.jiayihui.utils.BigDecimalUtils;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.syraria.jiayihui.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch on the view id handles the submit row, the
 * three payment radio buttons, the address edit icon, the time field and the customer-service
 * icon.
 */
public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.confirm_title)
    TextView confirm_title;
    @BindView(R.id.confirm_name)
    TextView confirm_name;
    @BindView(R.id.confirm_phone)
    TextView confirm_phone;
    @BindView(R.id.confirm_birth)
    TextView confirm_birth;
    @BindView(R.id.confirm_id)
    TextView confirm_id;
    @BindView(R.id.confirm_money)
    TextView confirm_money;

    @BindView(R.id.confirm_add)
    TextView confirm_add;
    /**
     * Judging by how onClick reads them, ed holds the contact name and ed2 the contact phone,
     * which must pass MobileNO.isMobileNO; service 15 takes its custom address from ed5 and
     * service 17 from ed4.
     */
    @BindView(R.id.confirm_parent_ed)
    EditText confirm_parent_ed;
    @BindView(R.id.confirm_parent_ed2)
    EditText confirm_parent_ed2;
    @BindView(R.id.confirm_parent_ed3)
    EditText confirm_parent_ed3;
    @BindView(R.id.confirm_parent_ed4)
    EditText confirm_parent_ed4;
    @BindView(R.id.confirm_parent_ed5)
    EditText confirm_parent_ed5;
    /**
     * ed6 is a TextView rather than an EditText; its text is written only by selectTime as the
     * picked date, a space and hour:minute, and service 15 reads it without trimming as
     * custom_time.
     */
    @BindView(R.id.confirm_parent_ed6)
    TextView confirm_parent_ed6;
    @BindView(R.id.confirm_edit)
    ImageView confirm_edit;
    /**
     * The group is hidden in the confirm-only physical flow set up in initView, where no payment
     * channel is picked and pay_way stays "-1".
     */
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.confirm_rb_zhi)
    RadioButton confirm_rb_zhi;
    @BindView(R.id.confirm_rb_wei)
    RadioButton confirm_rb_wei;
    @BindView(R.id.confirm_rb_yin)
    RadioButton confirm_rb_yin;
    /**
     * confirm_re4 is the submit control. Every request method disables it before sending and only
     * onResume enables it again, so a second tap cannot start a parallel request while one is
     * pending or a payment app is in front.
     */
    @BindView(R.id.confirm_re)
    RelativeLayout confirm_re;
    @BindView(R.id.confirm_re2)
    RelativeLayout confirm_re2;
    @BindView(R.id.confirm_re3)
    RelativeLayout confirm_re3;
    @BindView(R.id.confirm_re4)
    RelativeLayout confirm_re4;
    @BindView(R.id.confirm_re5)
    RelativeLayout confirm_re5;
    @BindView(R.id.confirm_re6)
    RelativeLayout confirm_re6;
    @BindView(R.id.confirm_re7)
    RelativeLayout confirm_re7;
    @BindView(R.id.confirm_re8)
    RelativeLayout confirm_re8;
    @BindView(R.id.confirm_re9)
    RelativeLayout confirm_re9;
    @BindView(R.id.confirm_re10)
    RelativeLayout confirm_re10;
    @BindView(R.id.confirm_re11)
    RelativeLayout confirm_re11;
    @BindView(R.id.confirm_re12)
    RelativeLayout confirm_re12;
    @BindView(R.id.add_next)
    TextView add_next;
    @BindView(R.id.confirm__shop_name)
    TextView confirm__shop_name;
    @BindView(R.id.confirm__time)
    TextView confirm__time;
    @BindView(R.id.confirm__time2)
    TextView confirm__time2;
    @BindView(R.id.confirm__time3)
    TextView confirm__time3;

    /**
     * Created and registered again at the start of every request method before its isPaySupported
     * check, so it stays null until the first request is sent.
     */
    private IWXAPI api;
    /**
     * Each submit tap replaces this with a new dialog; the validation branches in onClick and all
     * network callbacks dismiss whichever dialog the field holds at that moment.
     */
    private ProgressDialog pd;
    /**
     * The value "go" marks an existing order being paid again: initView fills a read-only summary
     * from the go extras, and onClick sends only getGo with order_id and the chosen channel.
     */
    private String go;
    /**
     * Starts as the intent's order id and is replaced by the id of any order created by getData,
     * getAgain or getAdd; zhiHandler and onActivityResult pass whatever value it holds to
     * PayDetailsActivity.
     */
    private String order_id;
    private String family_id;
    private String name, phone, price;
    private String tooth_time1;
    private String tooth_time2;
    private String tooth_time3;
    private String date, service_id, contact_phone,
            custom_address, custom_time, month, physical;
    /**
     * Holds "-1" until a radio button is tapped, then "1", "2" or "3". Every submit path except
     * getInput refuses to send while it is still "-1", and the value is sent as payment_channel
     * and picks the branch in each response handler.
     */
    private String pay_way;
    /**
     * Sent by getData, getAgain, getAdd and getInput; it can come from the address_id extra or
     * from the AddressActivity result.
     */
    private String address_id;
    private String package_id;
    private String contact;
    private String service_additions, hospital_id, subject;
    private String service_package_additions;
    private String package_id_true;
    /**
     * Only forwarded to getData as the mode parameter; the UnionPay plugin gets mMode instead.
     */
    private String mode;
    /**
     * Scratch state for the two-step picker: selectDate sets date_str, then selectTime sets hour
     * and minute_str and writes the combined text into ed6.
     */
    private String date_str, hour, minute_str;
    private String shop_name;
    /**
     * For services 5, 6 and 7 a value of "2" shows extra rows in initView and makes onClick
     * require a contact name and a valid phone.
     */
    private String filter;
    /**
     * "add" sends a physical service 5 submit to getAdd; a missing add_btn together with any
     * non-null physical puts initView into the confirm-only layout.
     */
    private String add_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        // Binding must happen after setContentView and before initView, because initView touches
        // the bound views at once.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads every extra, fills the summary labels and shows the detail rows the service id needs;
     * in go mode it then overwrites the labels with the stored order's values and locks every
     * input.
     */
    private void initView() {
        // Resets the payment choice so each new screen asks for a channel before any paying
        // request can go out.
        pay_way = "-1";
        title_tv.setText(R.string.confirm_pay);
        title_right.setOnClickListener(this);
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_customer));
        // service_id decides the visible rows below, the validation branch in onClick and the path
        // segment of the purchase requests.
        service_id = getIntent().getStringExtra("service_id");
        rg.setVisibility(View.VISIBLE);
        confirm_re4.setVisibility(View.VISIBLE);
        confirm_re4.setOnClickListener(this);
        confirm_rb_wei.setOnClickListener(this);
        confirm_rb_zhi.setOnClickListener(this);
        confirm_rb_yin.setOnClickListener(this);
        confirm_edit.setOnClickListener(this);
        confirm_parent_ed6.setOnClickListener(this);
        wxPayEntryActivity = new WXPayEntryActivity();
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        String birthday = getIntent().getStringExtra("birthday");
        price = getIntent().getStringExtra("price");
        String title = getIntent().getStringExtra("title");
        String contact_information = getIntent().getStringExtra("contact_information");
        date = getIntent().getStringExtra("date");
        month = getIntent().getStringExtra("month");
        tooth_time1 = getIntent().getStringExtra("tooth_time1");
        tooth_time2 = getIntent().getStringExtra("tooth_time2");
        tooth_time3 = getIntent().getStringExtra("tooth_time3");
        shop_name = getIntent().getStringExtra("shop_name");
        filter = getIntent().getStringExtra("filter");
        family_id = getIntent().getStringExtra("family_id");
        package_id_true = getIntent().getStringExtra("package_id_true");
        package_id = getIntent().getStringExtra("package_id");
        mode = getIntent().getStringExtra("mode");

        service_additions = getIntent().getStringExtra("service_additions");
        service_package_additions = getIntent().getStringExtra("service_package_additions");
        order_id=getIntent().getStringExtra("order_id");  //已生成的订单号
        hospital_id = getIntent().getStringExtra("shop_id");
        subject = getIntent().getStringExtra("subject");
        physical = getIntent().getStringExtra("physical");
        add_btn = getIntent().getStringExtra("add_btn");
        // A non-null physical extra with no add_btn extra turns the button into a plain
        // confirmation and hides the price and the payment choice; onClick then reaches getInput
        // for service 5, which sends no payment channel.
        if (physical != null && getIntent().getStringExtra("add_btn") == null) {
            add_next.setText("确定");
            confirm_money.setVisibility(View.GONE);
            rg.setVisibility(View.GONE);
        }
        // Only an empty string is skipped here; a missing extra is null, passes the check, and the
        // label then ends with the text null. The same check is used for every label below.
        if (!"".equals(title)) {
            confirm_title.setText("项目名称：" + title);
        }
        if (!"".equals(name)) {
            confirm_name.setText("姓名：" + name);
        }
        if (!"".equals(phone)) {
            confirm_phone.setText("联系电话：" + phone);
        }
        if (!"".equals(birthday)) {
            confirm_birth.setText("出生日期：" + birthday);
        }
        // The price is shown unchanged for services 5 and 6. For the others it is parsed with
        // Double.valueOf and passed to BigDecimalUtils.div with 100 and 3, so a non-numeric price
        // throws NumberFormatException out of onCreate.
        if (!"".equals(price) && price != null) {
            if ("6".equals(service_id) || "5".equals(service_id)) {
                confirm_money.setText("￥" + price);
            } else {
                confirm_money.setText("￥" + BigDecimalUtils.div(Double.valueOf(price), 100, 3));
            }
        }
        if (!"".equals(contact_information)) {
            confirm_id.setText("身份证号：" + contact_information);
        }
        // The row blocks below are separate ifs rather than else-ifs, so one service can collect
        // rows from several blocks; 23 and 9 get confirm_re here and more rows further down.
        if ("23".equals(service_id) || "9".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
        }
        // Rows 3 and 7 are shown for this group, and onClick requires a contact name and a valid
        // phone for all of these ids.
        if ("10".equals(service_id) || "12".equals(service_id) || "13".equals(service_id) || "11".equals(service_id) || "14".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
        }
        // These ids get confirm_re2 but no contact rows, and onClick asks them only for an address
        // and a payment choice.
        if ("21".equals(service_id) || "18".equals(service_id) || "19".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re2.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
        }
        // Service 17 is the only one that shows confirm_re9; onClick reads its address from ed4.
        if ("17".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
            confirm_re9.setVisibility(View.VISIBLE);
        }
        if ("16".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
        }
        if ("20".equals(service_id)||"22".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re2.setVisibility(View.VISIBLE);
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
        }
        if ("24".equals(service_id)||"25".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
        }
        if ("23".equals(service_id)) {
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
        }

        if ("9".equals(service_id)) {
            confirm_re2.setVisibility(View.VISIBLE);
        }
        // Service 7 fills the three time labels from tooth_time1 to tooth_time3 and the shop name;
        // getData later sends the same three values joined by commas as consume.
        if ("7".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re5.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm__time.setText(tooth_time1);
            confirm__time2.setText(tooth_time2);
            confirm__time3.setText(tooth_time3);
            confirm__shop_name.setText(shop_name);
            // filter "2" adds rows 3 and 7, and onClick then also checks the contact name and
            // phone for this service.
            if ("2".equals(filter)) {
                confirm_re3.setVisibility(View.VISIBLE);
                confirm_re7.setVisibility(View.VISIBLE);
            }
        }
        // Service 6 shows the price unchanged and, with filter "2", needs the address and the
        // contact fields together.
        if ("6".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re2.setVisibility(View.VISIBLE);
            if ("2".equals(filter)) {
                confirm_re3.setVisibility(View.VISIBLE);
                confirm_re7.setVisibility(View.VISIBLE);
            }
        }
        // Service 15 shows rows 10 and 11 along with 6; onClick sends its request only while all
        // three are visible.
        if ("15".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re3.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re7.setVisibility(View.VISIBLE);
            confirm_re10.setVisibility(View.VISIBLE);
            confirm_re11.setVisibility(View.VISIBLE);
        }
        // Service 8 shares the address-only validation with service 9 in onClick, and only it
        // shows confirm_re12.
        if ("8".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re2.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re12.setVisibility(View.VISIBLE);


        }
        // Service 5 shows one date instead of three times and hides the second and third labels;
        // getData sends this date as consume, with hospital_id taken from the shop_id extra.
        if ("5".equals(service_id)) {
            confirm_re.setVisibility(View.VISIBLE);
            confirm_re5.setVisibility(View.VISIBLE);
            confirm_re6.setVisibility(View.VISIBLE);
            confirm_re2.setVisibility(View.VISIBLE);
            confirm__time.setText(date);
            confirm__time2.setVisibility(View.GONE);
            confirm__time3.setVisibility(View.GONE);
            confirm__shop_name.setText(shop_name);
            if ("2".equals(filter)) {
                confirm_re3.setVisibility(View.VISIBLE);
                confirm_re7.setVisibility(View.VISIBLE);
            }
        }


        // The go-mode extras are read from here on. physical and family_id are read again from the
        // same keys, and peo_birthday uses the same birthday key as above, so those values do not
        // change.
        go = getIntent().getStringExtra("go");
        String peo_name = getIntent().getStringExtra("peo_name");
        String peo_contact_information = getIntent().getStringExtra("peo_contact_information");
        String peo_identity_number = getIntent().getStringExtra("identity_number");
        address_id = getIntent().getStringExtra("address_id");
        String peo_address_add = getIntent().getStringExtra("address_add");
        String peo_birthday = getIntent().getStringExtra("birthday");
        String peo_subject = getIntent().getStringExtra("subject");
        String peo_combo_total_fee = getIntent().getStringExtra("combo_total_fee");
        String peo_custom_address = getIntent().getStringExtra("custom_address");
        String peo_custom_time = getIntent().getStringExtra("custom_time");
        String peo_contact = getIntent().getStringExtra("contact");
        String peo_contact_phone = getIntent().getStringExtra("contact_phone");
        physical = getIntent().getStringExtra("physical");
        family_id = getIntent().getStringExtra("family_id");
        String peo_hospital_name = getIntent().getStringExtra("hospital_name");
        String peo_tooth_time1 = getIntent().getStringExtra("tooth_time1");
        String peo_tooth_time2 = getIntent().getStringExtra("tooth_time2");
        String peo_tooth_time3 = getIntent().getStringExtra("tooth_time3");
        // In go mode the labels filled above are overwritten with the stored order's values, using
        // the same empty-string-only checks.
        if ("go".equals(go)) {

            if (!"".equals(peo_subject)) {
                confirm_title.setText("项目名称：" + peo_subject);
            }
            if (!"".equals(peo_name)) {
                confirm_name.setText("姓名：" + peo_name);
            }
            if (!"".equals(peo_contact_information)) {
                confirm_phone.setText("联系电话：" + peo_contact_information);
            }
            if (!"".equals(peo_birthday)) {
                confirm_birth.setText("出生日期：" + peo_birthday);
            }
            if (!"".equals(peo_address_add)) {
                confirm_add.setText(peo_address_add);
            }
            if (!"".equals(peo_identity_number)) {
                confirm_id.setText("身份证号：" + peo_identity_number);
            }
            // Unlike price, combo_total_fee goes through Integer.parseInt, so a decimal string
            // such as 12.5 throws NumberFormatException.
            if (!"".equals(peo_combo_total_fee) && peo_combo_total_fee != null) {
                confirm_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(peo_combo_total_fee), 100, 3));
            }

            // The stored address fills both address fields because service 15 reads ed5 and
            // service 17 reads ed4.
            if (!"".equals(peo_custom_address)) {
                confirm_parent_ed5.setText(peo_custom_address);
                confirm_parent_ed4.setText(peo_custom_address);
            }
            if (!"".equals(peo_custom_time)) {
                confirm_parent_ed6.setText(peo_custom_time);
            }
            if (!"".equals(peo_contact)) {
                confirm_parent_ed.setText(peo_contact);
            }
            if (!"".equals(peo_contact_phone)) {
                confirm_parent_ed2.setText(peo_contact_phone);
            }
            // The three time labels and the hospital name are filled only when the first time is
            // non-empty; an empty second or third time is still written as is.
            if (!"".equals(peo_tooth_time1)) {
                confirm__time.setText(peo_tooth_time1);
                confirm__time2.setText(peo_tooth_time2);
                confirm__time3.setText(peo_tooth_time3);
                confirm__shop_name.setText(peo_hospital_name);
            }
            // All inputs become read-only. setClickable(false) on ed6 must come after its
            // setOnClickListener above, because setting a listener makes a view clickable again.
            // confirm_edit is locked the same way, so the address cannot be changed in go mode.
            confirm_parent_ed.setFocusable(false);
            confirm_parent_ed2.setFocusable(false);
            confirm_parent_ed5.setFocusable(false);
            confirm_parent_ed6.setFocusable(false);
            confirm_parent_ed4.setFocusable(false);
            confirm_parent_ed6.setClickable(false);
            confirm_edit.setClickable(false);
        }
    }

    /**
     * Dispatches on the view id. The submit case shows a progress dialog first; every failed check
     * dismisses it with a toast, while every sending path leaves it open for the response handler
     * to close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_edit:
                // Request code 1 is how onActivityResult tells the address result apart from the
                // UnionPay result, which arrives under any other code.
                Intent intent_add = new Intent(this, AddressActivity.class);
                intent_add.putExtra("confirm_flag","confirm_flag");
                startActivityForResult(intent_add, 1);
                break;
            case R.id.confirm_parent_ed6:
                // Opens the date picker, which then opens the time picker.
                selectDate();
                break;
            case R.id.confirm_re4:
                // The dialog is shown before validation so that each dismiss call below acts on a
                // live dialog, and setCanceledOnTouchOutside(false) keeps a stray tap from hiding
                // it while a request is pending.
                pd = new ProgressDialog(this);
                pd.setMessage("正在生成订单...");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // again and master_order_id are read from the starting intent on every tap rather
                // than kept in fields.
                String again = getIntent().getStringExtra("again");
                String master_order_id = getIntent().getStringExtra("master_order_id");
                // A repeat order is sent only for service 18, and it carries address_id only when
                // there is one. The break skips all the normal checks below for every service in
                // this mode.
                if ("again".equals(again)) {
                    if ("18".equals(service_id)) {
                        if (address_id == null) {
                            // The parameters are built here because getAgain sends only what its
                            // caller puts in, unlike the other request methods, which build their
                            // own.
                            RequestParams params = new RequestParams();
                            params.put("payment_channel", pay_way);
                            getAgain(service_id, master_order_id, params, pay_way);
                        } else {
                            RequestParams params = new RequestParams();
                            params.put("payment_channel", pay_way);
                            params.put("address_id", address_id);
                            getAgain(service_id, master_order_id, params, pay_way);
                        }
                    }
                    break;
                }
                // In go mode only the payment choice is checked, because all other details belong
                // to the existing order; the break keeps the per-service checks from running.
                if ("go".equals(go)) {
                    if ("-1".equals(pay_way)) {
                        toast("请选择支付方式");
                        pd.dismiss();
                    } else {
                        getGo(order_id, pay_way);
                    }

                    break;
                } else {
                    // These visibilities are only used by the service 15 check below.
                    int re6 = confirm_re6.getVisibility();
                    int re10 = confirm_re10.getVisibility();
                    int re11 = confirm_re11.getVisibility();
                    // Each service id appears in exactly one of the blocks that follow, so at most
                    // one request goes out per tap. In this block both fields must be non-empty,
                    // then the phone must pass MobileNO.isMobileNO, then a channel must be picked;
                    // a blank phone gives the fill-in toast before the number is checked at all.
                    if ("10".equals(service_id) || "12".equals(service_id) || "13".equals(service_id) || "11".equals(service_id) || "14".equals(service_id) || "23".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        if (!"".equals(contact_phone) && !"".equals(contact)) {
                            if (!MobileNO.isMobileNO(contact_phone)) {
                                toast("手机号码有误!");
                                pd.dismiss();
                            } else {
                                if ("-1".equals(pay_way)) {
                                    toast("请选择支付方式");
                                    pd.dismiss();
                                } else {
                                    getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                }

                            }
                        } else {
                            toast("请填写！");
                            pd.dismiss();
                        }

                    }
                    // Service 15 also needs custom_address from ed5 and custom_time from ed6; ed6
                    // is not trimmed, but selectTime never writes leading or trailing spaces.
                    if ("15".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        custom_address = confirm_parent_ed5.getText().toString().trim();
                        custom_time = confirm_parent_ed6.getText().toString();
                        if (re6 == View.VISIBLE && re10 == View.VISIBLE && re11 == View.VISIBLE) {
                            if (!"".equals(contact_phone) && !"".equals(contact) && !"".equals(custom_address) && !"".equals(custom_time)) {
                                if (!MobileNO.isMobileNO(contact_phone)) {
                                    toast("手机号码有误!");
                                    pd.dismiss();
                                } else {
                                    if ("-1".equals(pay_way)) {
                                        toast("请选择支付方式");
                                        pd.dismiss();
                                    } else {
                                        getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                    }

                                }
                            } else {
                                toast("请填写！");
                                pd.dismiss();
                            }
                        }

                    }
                    // Service 16 needs only the contact name and phone; its custom address and
                    // time fields are sent as they stand, null unless set elsewhere.
                    if ("16".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        if (!"".equals(contact_phone) && !"".equals(contact)) {
                            if (!MobileNO.isMobileNO(contact_phone)) {
                                toast("手机号码有误!");
                                pd.dismiss();
                            } else {
                                if ("-1".equals(pay_way)) {
                                    toast("请选择支付方式");
                                    pd.dismiss();
                                } else {
                                    getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                }

                            }
                        } else {
                            toast("请填写！");
                            pd.dismiss();
                        }
                    }
                    // Service 17 takes the address from ed4 instead of ed5 and requires it along
                    // with the contact name and phone.
                    if ("17".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        custom_address = confirm_parent_ed4.getText().toString();
                        if (!"".equals(contact_phone) && !"".equals(contact) && !"".equals(custom_address)) {
                            if (!MobileNO.isMobileNO(contact_phone)) {
                                toast("手机号码有误!");
                                pd.dismiss();
                            } else {
                                if ("-1".equals(pay_way)) {
                                    toast("请选择支付方式");
                                    pd.dismiss();
                                } else {
                                    getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                }

                            }
                        } else {
                            toast("请填写！");
                            pd.dismiss();
                        }
                    }
                    // Services 8 and 9 check only the address and the payment choice. Their
                    // contact fields are never read, so contact and contact_phone go out as null.
                    if ("9".equals(service_id) || "8".equals(service_id)) {
                        Log.e("22222", "onClick: "+address_id+package_id_true );
                        // address_id is rejected when it is null or equals that literal text.
                        if (address_id != null&&!"请输入地址".equals(address_id)) {
                            if ("-1".equals(pay_way)) {
                                toast("请选择支付方式");
                                pd.dismiss();
                            } else {
                                getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                            }
                        } else {
                            toast("请填写！");
                            pd.dismiss();
                        }
                    }
                    // Services 18, 19 and 21 need only an address and a payment channel.
                    if ("21".equals(service_id) || "18".equals(service_id) || "19".equals(service_id)) {
                        if (address_id != null) {
                            if ("-1".equals(pay_way)) {
                                toast("请选择支付方式");
                                pd.dismiss();
                            } else {
                                getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                            }
                        } else {
                            toast("请填写！");
                            pd.dismiss();
                        }
                    }
                    // For 20 and 22 the address is checked first and gets its own choose-address
                    // toast, and only then are the contact name and phone checked.
                    if ("20".equals(service_id) || "22".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        if (address_id != null) {
                            if (!"".equals(contact) && !"".equals(contact_phone)) {
                                if (!MobileNO.isMobileNO(contact_phone)) {
                                    toast("手机号码有误!");
                                    pd.dismiss();
                                } else {
                                    if ("-1".equals(pay_way)) {
                                        toast("请选择支付方式");
                                        pd.dismiss();
                                    } else {
                                        getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                    }

                                }
                            } else {
                                toast("请填写！");
                                pd.dismiss();
                            }
                        } else {
                            toast("请选择地址！");
                            pd.dismiss();
                        }

                    }
                    // Services 24 and 25 need nothing beyond the payment choice.
                    if ("24".equals(service_id) || "25".equals(service_id)) {

                            if ("-1".equals(pay_way)) {
                                toast("请选择支付方式");
                                pd.dismiss();
                            } else {
                                getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                            }

                    }
                    // With filter "2" the address and both contact fields are tested in one
                    // condition, so any missing piece gives the same fill-in toast; any other
                    // filter needs only an address.
                    if ("6".equals(service_id)) {
                        if ("2".equals(filter)) {
                            contact = confirm_parent_ed.getText().toString().trim();
                            contact_phone = confirm_parent_ed2.getText().toString().trim();
                            if (address_id != null&&!"".equals(contact) && !"".equals(contact_phone)) {
                                if (!MobileNO.isMobileNO(contact_phone)) {
                                    toast("手机号码有误!");
                                    pd.dismiss();
                                } else {
                                    if ("-1".equals(pay_way)) {
                                        toast("请选择支付方式");
                                        pd.dismiss();
                                    } else {
                                        getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                    }

                                }
                            } else {
                                toast("请填写！");
                                pd.dismiss();
                            }
                        } else {
                            if (address_id != null) {
                                if ("-1".equals(pay_way)) {
                                    toast("请选择支付方式");
                                    pd.dismiss();
                                } else {
                                    getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                }
                            } else {
                                toast("请填写！");
                                pd.dismiss();
                            }
                        }
                    }
                    // Contact and phone are read for every filter but only checked when filter is
                    // "2"; otherwise they are sent as typed, possibly empty.
                    if ("7".equals(service_id)) {
                        contact = confirm_parent_ed.getText().toString().trim();
                        contact_phone = confirm_parent_ed2.getText().toString().trim();
                        if ("2".equals(filter)) {
                            if (!"".equals(contact_phone) && !"".equals(contact)) {
                                if (!MobileNO.isMobileNO(contact_phone)) {
                                    toast("手机号码有误!");
                                    pd.dismiss();
                                } else {
                                    if ("-1".equals(pay_way)) {
                                        toast("请选择支付方式");
                                        pd.dismiss();
                                    } else {
                                        getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                    }

                                }
                            } else {
                                toast("请填写！");
                                pd.dismiss();
                            }
                        } else {
                            if ("-1".equals(pay_way)) {
                                toast("请选择支付方式");
                                pd.dismiss();
                            } else {
                                getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                            }
                        }
                    }
                    // This branch requires the exact value "physical", while initView hides the
                    // payment rows for any non-null physical. "add" buys an addition through
                    // getAdd, which needs a channel; any other add_btn attaches the address to
                    // order_id through getInput, with no payment check.
                    if ("5".equals(service_id)) {
                        if ("physical".equals(physical)) {
                                if ("add".equals(add_btn)) {
                                    if (address_id != null) {
                                        if ("-1".equals(pay_way)) {
                                            toast("请选择支付方式");
                                            pd.dismiss();
                                        } else {
                                            getAdd(pay_way, family_id, address_id, service_package_additions, order_id, service_id);
                                        }


                                    } else {
                                        toast("请填写！");
                                        pd.dismiss();
                                    }

                                } else {
                                    if (address_id != null) {
                                        getInput(order_id, family_id, address_id, pay_way);

                                    } else {
                                        toast("请填写！");
                                        pd.dismiss();
                                    }
                                }

                        } else {
                            // The non-physical service 5 path matches service 6: filter "2" needs
                            // the address and contact together, and otherwise only an address.
                            if("2".equals(filter)){
                                contact = confirm_parent_ed.getText().toString().trim();
                                contact_phone = confirm_parent_ed2.getText().toString().trim();
                                if ( address_id != null&&!"".equals(contact) && !"".equals(contact_phone) ) {
                                    if (!MobileNO.isMobileNO(contact_phone)) {
                                        toast("手机号码有误!");
                                        pd.dismiss();
                                    } else {
                                        if ("-1".equals(pay_way)) {
                                            toast("请选择支付方式");
                                            pd.dismiss();
                                        } else {
                                            getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                        }
                                    }

                                }else{
                                    toast("请填写！");
                                    pd.dismiss();
                                }
                            }else {
                                if (address_id != null) {
                                    if ("-1".equals(pay_way)) {
                                        toast("请选择支付方式");
                                        pd.dismiss();
                                    } else {
                                        getData(service_id, family_id, contact, contact_phone, pay_way, custom_address, custom_time, month, address_id, package_id, package_id_true, service_additions, service_package_additions, hospital_id, date);
                                    }

                                } else {
                                    toast("请填写！");
                                    pd.dismiss();
                                }
                            }

                        }
                    }

                }


                // Every service path leaves the switch here; the request callbacks finish the flow
                // asynchronously.
                break;

            // Each radio button only records its channel code; nothing is sent until the submit
            // row is tapped, and the code later picks the branch in each response handler.
            case R.id.confirm_rb_zhi:
                pay_way = "1";
                //支付宝
                break;
            case R.id.confirm_rb_wei:
                pay_way = "2";
                //微信
                break;
            case R.id.confirm_rb_yin:
                pay_way = "3";
                //银联
                break;
            case R.id.title_right:
                // The number is read from SharedPreferences under service_line and is empty when
                // it was never saved.
                String service_line = SharedPreferencesUtils.getString(getApplicationContext(), "service_line", "");
                showCallDialog(service_line);
                break;

            default:
                break;
        }
    }
    /**
     * Builds a two-button dialog showing the number. The call button uses ACTION_DIAL, which opens
     * the dialer with the number filled in but does not place the call, so no call permission is
     * needed.
     */
    private void showCallDialog(final String mobile) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setHideTitle();
        messageDialog.setMessage(mobile);
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
                messageDialog.dismiss();
            }
        });
    }
    /**
     * Opens a date picker limited to 1933 to 2050 and preselects today by formatting the current
     * time and cutting the year, month and day back out of that string.
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setRange(1933, 2050);

        // The local month declared below shadows the month field, so the month that getData sends
        // is not affected.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String today = formatter.format(curDate);
        // The offsets follow the pattern: characters 0 to 3 are the year, 4 is the year suffix, 5
        // and 6 the month, 7 the month suffix, and the day runs from 8 up to but not including the
        // final suffix. Because MM and dd are zero-padded the offsets never shift, and parseInt
        // turns 05 into 5.
        String year = today.substring(0, 4);
        String month = today.substring(5, 7);
        String day = today.substring(8, today.length() - 1);
        picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Picking a date only records it. ed6 is written once a time is chosen in
                // selectTime.
                if (!"".equals(year)) {
                    date_str = year + "-" + month + "-" + day;
                    selectTime();
                }

            }
        });
        picker.show();
    }

    /**
     * Opens a 24-hour time picker that starts at 00:00 and writes the result into ed6; it relies
     * on date_str having been set just before by selectDate.
     */
    private void selectTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Both parts are zero-padded: hour 9 and minute 5 give 09:05, so ed6 reads
                // date_str, a space and 09:05.
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = "" + hourOfDay;
                }
                if (minute < 10) {
                    minute_str = "0" + minute;
                } else {
                    minute_str = "" + minute;
                }
                confirm_parent_ed6.setText(date_str + " " + hour + ":" + minute_str);

            }
        }, 0, 0, true).show();
    }

    /**
     * Pays an existing order by posting only payment_channel to that order's pay endpoint. The
     * reply is handled like getData's, except that no new order id is read or stored.
     */
    private void getGo(String order_id, final String payment_channel) {
        // Stays disabled until onResume, so a second tap cannot send another pay request.
        confirm_re4.setEnabled(false);
        // api is rebuilt on each call. isPaySupported is computed here, before the request, by
        // comparing the installed WeChat API level with PAY_SUPPORTED_SDK_INT, and the callback
        // uses that captured value.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // Each of token, city_id and latitude defaults to an empty string when absent and is sent
        // in the X-AUTH-STRING, X-CITY-CODE and X-LOCATION headers; every request method sets the
        // same four headers.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        params.put("payment_channel", payment_channel);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);

        // The response handler is created on the main thread, and loopj delivers its callbacks to
        // that thread, so the callbacks may update views and dialogs directly.
        client.post("https://api.service.example/api/v1/auth/member/order" + "/" + order_id + "/pay", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is a JSON envelope in which c holds the result code, m a message and d
                // the data object.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        String code = jsonObject.getString("c");
                        message = jsonObject.getString("m");
                        // getJSONObject throws if d is missing or not an object. The catch below
                        // swallows that, but message has already been read, so a message other
                        // than ok is still shown.
                        JSONObject data = jsonObject.getJSONObject("d");
                        // Code 4010 opens LoginActivity; 2000 with a non-empty d starts payment.
                        // Any other code falls through to the message toast.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ConfirmPayActivity.this, LoginActivity.class));
                        } else if (data.length() != 0 && code.equals("2000")) {
                            // UnionPay: the sign field is used as the transaction number and sent
                            // through mHandler, whose empty-value check shows an alert dialog
                            // instead of launching the plugin.
                            if ("3".equals(payment_channel)) {
                                JSONObject payment = data.getJSONObject("payment");
                                tn = payment.getString("sign");
                                Message msg = mHandler.obtainMessage();
                                msg.obj = tn;
                                mHandler.sendMessage(msg);

                            } else if ("2".equals(payment_channel)) {
                                JSONObject payment = data.getJSONObject("payment");
                                if (isPaySupported) {
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = payment.getString("appid");
                                        request.partnerId = payment.getString("partnerid");
                                        request.prepayId = payment.getString("prepayid");
                                        request.timeStamp = payment.getString("timestamp");
                                        request.nonceStr = payment.getString("noncestr");
                                        request.packageValue = payment.getString("package");
                                        request.sign = payment.getString("sign");
                                        api.sendReq(request);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "订单异常！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "请安装微信应用程序！", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("1".equals(payment_channel)) {
                                String payment = data.getString("payment");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ConfirmPayActivity.this);
                                        String result = alipay.pay(payment, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        zhiHandler.sendMessage(msg);
                                    }
                                };
                                // 支付宝支付在子线程中执行
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            // The dialog closes as soon as the hand-off to a payment channel
                            // starts; Alipay and UnionPay report back later through zhiHandler and
                            // onActivityResult.
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // A message other than ok is shown whatever the code was; a null message, left
                    // when parsing fails before m is read, also counts as not ok.
                    if (!"ok".equals(message)) {
                        Toast.makeText(ConfirmPayActivity.this, message, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            // Runs for network errors and non-2xx statuses; any response body is only logged
            // before the generic network-failure toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if (responseBody != null) {
                    String string = new String(responseBody);
                    Log.e("string_conf", string);
                }
                Toast.makeText(ConfirmPayActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Creates a new order for service_id and returns its payment data. The reply is handled as in
     * getGo, but the new order's id replaces order_id in every channel, and the WeChat branch also
     * saves it to SharedPreferences.
     */
    private void getData(String service_id, String family_id, String contact, String contact_phone, final String payment_channel,
                         String custom_address, String custom_time, String month, String address_id, String package_id, String package_id_true,
                         String service_additions, String service_package_additions, String hospital_id, String date) {
        confirm_re4.setEnabled(false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        // Every value collected in onClick is sent as given, including nulls for fields that this
        // service never fills.
        params.put("family_id", family_id);

        params.put("contact", contact);
        params.put("contact_phone", contact_phone);
        params.put("payment_channel", payment_channel);
        params.put("custom_address", custom_address);
        params.put("custom_time", custom_time);
        params.put("address_id", address_id);
        params.put("month", month);
        // Service 5 sends its single date as consume and the shop_id extra as hospital_id. Every
        // other service sends package_id as hospital_id and the three tooth time fields joined by
        // commas, so times that were never passed appear as null,null,null.
        if("5".equals(service_id)){
            params.put("consume", date);
            params.put("hospital_id", hospital_id);
            params.put("service_package_id", package_id_true);
        }else{
            params.put("hospital_id", package_id);
            params.put("service_package_id", package_id_true);
            params.put("consume", tooth_time1+","+tooth_time2+","+tooth_time3);
        }
        params.put("mode", mode);

        // Each additions string goes out under two keys: service_additions also as
        // package_hospital_additions, and service_package_additions also as hospital_additions.
        params.put("service_additions", service_additions);
        params.put("service_package_additions", service_package_additions);
        params.put("package_hospital_additions", service_additions);
        params.put("hospital_additions", service_package_additions);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);

        client.post("https://api.service.example/api/v1/auth/purchase" + "/" + service_id, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_conf", string);
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("c");
                        message = jsonObject.getString("m");
                        JSONObject data = jsonObject.getJSONObject("d");
                        // The same code handling as getGo applies: 4010 opens the login screen,
                        // and only 2000 with a non-empty d leads to payment.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ConfirmPayActivity.this, LoginActivity.class));
                        } else if (data.length() != 0 && code.equals("2000")) {
                            if ("3".equals(payment_channel)) {
                                // The new order's id is stored before the plugin starts, so the
                                // later onActivityResult opens PayDetailsActivity for this order.
                                order_id = data.getString("id");
                                JSONObject payment = data.getJSONObject("payment");
                                tn = payment.getString("sign");
                                Message msg = mHandler.obtainMessage();
                                msg.obj = tn;
                                mHandler.sendMessage(msg);

                            } else if ("2".equals(payment_channel)) {
                                // The id is read before the support check, so order_id changes
                                // even when WeChat is missing and no request is sent.
                                JSONObject payment = data.getJSONObject("payment");
                                order_id = data.getString("id");
                                if (isPaySupported) {
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = payment.getString("appid");
                                        request.partnerId = payment.getString("partnerid");
                                        request.prepayId = payment.getString("prepayid");
                                        request.timeStamp = payment.getString("timestamp");
                                        request.nonceStr = payment.getString("noncestr");
                                        request.packageValue = payment.getString("package");
                                        request.sign = payment.getString("sign");
                                        // Only this WeChat branch persists the order id, and only
                                        // after sendReq has been called.
                                        api.sendReq(request);
                                        //存储订单号
                                        SharedPreferencesUtils.saveString(getApplicationContext(), "order_id", order_id);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "订单异常！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "请安装微信应用程序！", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("1".equals(payment_channel)) {
                                String payment = data.getString("payment");
                                // The id is taken on the main thread before the worker starts, so
                                // zhiHandler sees it when the Alipay result arrives.
                                order_id = data.getString("id");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ConfirmPayActivity.this);
                                        String result = alipay.pay(payment, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        zhiHandler.sendMessage(msg);
                                    }
                                };
                                // 支付宝支付在子线程中执行
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            // The dialog closes once payment has started; the message check below
                            // still runs for a successful reply but skips the toast when m is ok.
                            pd.dismiss();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (!"ok".equals(message)) {
                        Toast.makeText(ConfirmPayActivity.this, message, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }


            // Dismisses the dialog, logs any body and shows the generic network-failure toast; the
            // submit row stays disabled until the activity resumes.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if (responseBody != null) {
                    String string = new String(responseBody);
                    Log.e("string_conf", string);
                }
                Toast.makeText(ConfirmPayActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";

    /**
     * These are the msg.what values that zhiHandler switches on: SDK_PAY_FLAG is the one the
     * Alipay threads post, and SDK_AUTH_FLAG expects an authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Enables submit each time the screen comes back, for example after a payment app, the dialer
     * or AddressActivity closes; no other code enables it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        confirm_re4.setEnabled(true);
    }

    /**
     * Passed unchanged as the mode argument to the UnionPay plugin.
     */
    private String mMode = "00";
    private WXPayEntryActivity wxPayEntryActivity;
    /**
     * The last UnionPay transaction number taken from a reply; it is also sent as the handler
     * message object.
     */
    private String tn;

    /**
     * Starts the UnionPay payment activity through UPPayAssistEx with the transaction number; the
     * outcome returns to onActivityResult with a pay_result extra.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    /**
     * Created on the main thread while the activity is constructed, so it handles messages there.
     * A null or empty transaction number shows an error alert instead of starting the plugin.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmPayActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = (String) msg.obj;
                doStartUnionPayPlugin(ConfirmPayActivity.this, tn, mMode);
            }
        }
    };


    //    支付宝支付用handler
    @SuppressLint("HandlerLeak")
    private Handler zhiHandler = new Handler() {
        // Runs on the main thread even though the Alipay threads post to it from the background,
        // so it may start activities and show toasts.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The Alipay result string in msg.obj is not inspected: PayDetailsActivity opens
                // for the current order_id whether the payment succeeded, failed or was cancelled.
                case SDK_PAY_FLAG: {
                    Intent intent_pay = new Intent(ConfirmPayActivity.this, PayDetailsActivity.class);
                    intent_pay.putExtra("order_id", order_id);
                    startActivity(intent_pay);
                    break;


                }
                // msg.obj must be a Map of strings here, which AuthResult wraps; any other object
                // type fails the cast with ClassCastException.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”时表示授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(ConfirmPayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();


                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(ConfirmPayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored, so leaving AddressActivity without returning
        // data keeps the previous address.
        if (data != null) {
            if (requestCode == 1) {
                // Unless the address_id extra set it, address_id stays null until AddressActivity
                // returns. From then on it is always a String, and a missing "add" extra becomes the
                // four letters null. The address_id != null checks in onClick therefore only catch
                // the case where no address was given or picked.
                address_id = "" + data.getStringExtra("add");
                // The label shows the returned address text as given, independently of address_id.
                String address_add = data.getStringExtra("address_add");
                confirm_add.setText(address_add);
            }else {
                //银联返回
                String payResult = data.getExtras().getString("pay_result");
                // Any non-empty pay_result opens PayDetailsActivity for the current order_id,
                // whether it reports success, fail or cancel.
                if (!"".equals(payResult)) {
                    Intent intent_pay = new Intent(this, PayDetailsActivity.class);
                    intent_pay.putExtra("order_id", order_id);
                    startActivity(intent_pay);
                }

                if (payResult.equalsIgnoreCase("success")) {

                } else if (payResult.equalsIgnoreCase("fail")) {

                } else if (payResult.equalsIgnoreCase("cancel")) {

                }
            }

        }

    }

    /**
     * Repeats an earlier order by posting the caller's params to the duplicate endpoint for
     * service_id and master_order_id. The reply is handled as in getData, including replacing
     * order_id with the new order's id.
     */
    private void getAgain(String service_id,String master_order_id, RequestParams params, final String payment_channel) {
        confirm_re4.setEnabled(false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The path is the purchase endpoint for service_id, followed by duplicate and the master
        // order id.
        client.post("https://api.service.example/api/v1/auth/purchase" + "/" + service_id + "/duplicate" + "/" + master_order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        String code = jsonObject.getString("c");
                        message = jsonObject.getString("m");
                        JSONObject data = jsonObject.getJSONObject("d");
                        // The reply envelope and code handling match getData: 4010 opens the login
                        // screen, and 2000 with a non-empty d starts payment.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ConfirmPayActivity.this, LoginActivity.class));
                        } else if (data.length() != 0 && code.equals("2000")) {
                            if ("3".equals(payment_channel)) {
                                // The duplicated order's id replaces order_id, so later payment
                                // results refer to the copy, not to master_order_id.
                                order_id = data.getString("id");
                                JSONObject payment = data.getJSONObject("payment");
                                tn = payment.getString("sign");
                                Message msg = mHandler.obtainMessage();
                                msg.obj = tn;
                                mHandler.sendMessage(msg);

                            } else if ("2".equals(payment_channel)) {
                                JSONObject payment = data.getJSONObject("payment");
                                // As in getData, the WeChat branch stores the new id in
                                // SharedPreferences after sendReq.
                                order_id = data.getString("id");
                                if (isPaySupported) {
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = payment.getString("appid");
                                        request.partnerId = payment.getString("partnerid");
                                        request.prepayId = payment.getString("prepayid");
                                        request.timeStamp = payment.getString("timestamp");
                                        request.nonceStr = payment.getString("noncestr");
                                        request.packageValue = payment.getString("package");
                                        request.sign = payment.getString("sign");
                                        api.sendReq(request);
                                        //存储订单号
                                        SharedPreferencesUtils.saveString(getApplicationContext(), "order_id", order_id);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "订单异常！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "请安装微信应用程序！", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("1".equals(payment_channel)) {
                                String payment = data.getString("payment");
                                // The Alipay worker captures the order string; zhiHandler opens
                                // the details screen for this new id.
                                order_id = data.getString("id");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ConfirmPayActivity.this);
                                        String result = alipay.pay(payment, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        zhiHandler.sendMessage(msg);
                                    }
                                };
                                // 支付宝支付在子线程中执行
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            pd.dismiss();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (!"ok".equals(message)) {
                        Toast.makeText(ConfirmPayActivity.this, message, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            // Unlike getData, the failure body is not logged; the dialog is dismissed and the
            // generic toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                Toast.makeText(ConfirmPayActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Attaches family_id and address_id to the existing order, with physical set to true, without
     * any payment. No payment channel is sent, and a 2000 reply dismisses the dialog and finishes
     * the activity.
     */
    private void getInput(String orderId, String family_id, String address_id, final String payment_channel) {
        confirm_re4.setEnabled(false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params=new RequestParams();
        params.put("family_id", family_id);
        params.put("physical", Boolean.valueOf(true));
        params.put("address_id", address_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The order endpoint is addressed by the existing order id, not by service_id.
        client.post("https://api.service.example/api/v1/auth/member/order" + "/" + orderId, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        String code = jsonObject.getString("c");
                        message = jsonObject.getString("m");
                        // d is never read in this reply, so code 2000 alone is enough to close the
                        // screen.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ConfirmPayActivity.this, LoginActivity.class));
                        } else if (code.equals("2000")) {
                            pd.dismiss();
                            finish();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Any message other than ok is toasted, including after a 2000 reply that has
                    // already finished the activity.
                    if (!"ok".equals(message)) {
                        Toast.makeText(ConfirmPayActivity.this, message, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                Toast.makeText(ConfirmPayActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Buys an addition to an existing order: parent_id is the current order_id, and
     * hospital_additions carries service_package_additions from onClick. The reply is handled as
     * in getData, so order_id becomes the addition order's id before any payment result arrives.
     */
    private void getAdd(final String payment_channel, String family_id, String address_id, String hospital_additions, String orderId,String service_id) {
        confirm_re4.setEnabled(false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params=new RequestParams();
        params.put("payment_channel", payment_channel);
        params.put("family_id", family_id);
        params.put("address_id", address_id);
        params.put("hospital_additions", hospital_additions);
        params.put("parent_id", orderId);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The path is the purchase endpoint for service_id followed by addition.
        client.post("https://api.service.example/api/v1/auth/purchase" + "/" + service_id+ "/addition", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("c");
                        message = jsonObject.getString("m");
                        JSONObject data = jsonObject.getJSONObject("d");
                        // The same envelope handling applies: 4010 opens LoginActivity, and 2000
                        // with a non-empty d starts payment on the chosen channel.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ConfirmPayActivity.this, LoginActivity.class));
                        } else if (data.length() != 0 && code.equals("2000")) {
                            if ("3".equals(payment_channel)) {
                                // The addition's own id replaces the parent id in order_id, so the
                                // UnionPay result opens the details for the addition order.
                                order_id = data.getString("id");
                                JSONObject payment = data.getJSONObject("payment");
                                tn = payment.getString("sign");
                                Message msg = mHandler.obtainMessage();
                                msg.obj = tn;
                                mHandler.sendMessage(msg);

                            } else if ("2".equals(payment_channel)) {
                                JSONObject payment = data.getJSONObject("payment");
                                // The addition id is stored in order_id even if WeChat is not
                                // installed and no request goes out.
                                order_id = data.getString("id");
                                if (isPaySupported) {
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = payment.getString("appid");
                                        request.partnerId = payment.getString("partnerid");
                                        request.prepayId = payment.getString("prepayid");
                                        request.timeStamp = payment.getString("timestamp");
                                        request.nonceStr = payment.getString("noncestr");
                                        request.packageValue = payment.getString("package");
                                        request.sign = payment.getString("sign");
                                        api.sendReq(request);
                                        //存储订单号
                                        SharedPreferencesUtils.saveString(getApplicationContext(), "order_id", order_id);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "订单异常！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "请安装微信应用程序！", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("1".equals(payment_channel)) {
                                String payment = data.getString("payment");
                                // The id is set before the Alipay worker starts, so zhiHandler
                                // opens the addition order's details.
                                order_id = data.getString("id");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ConfirmPayActivity.this);
                                        String result = alipay.pay(payment, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        zhiHandler.sendMessage(msg);
                                    }
                                };
                                // 支付宝支付在子线程中执行
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            // Closes the dialog once payment has started; a non-ok message is
                            // still shown below.
                            pd.dismiss();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (!"ok".equals(message)) {
                        Toast.makeText(ConfirmPayActivity.this, message, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            // Dismisses the dialog and shows the generic network-failure toast without logging the
            // body.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                Toast.makeText(ConfirmPayActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }


}
