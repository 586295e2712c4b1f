/*
 * Shows the details of one service order and lets the user act on it. onCreate binds the views and
 * reads the order id from the launching Intent. Every onResume calls getPayData, which GETs the
 * order, caches many of its fields in this activity, fills the views and calls Status to choose
 * visible rows and buttons from the status id and service id. For status 4 a one-second Timer
 * drives a Handler that counts minute and second down; at zero it DELETEs the order, and the
 * screen closes when the server accepts. Click handlers either start other activities with the
 * cached fields or POST a change (complete, receipt, report time) and then call getPayData again,
 * so those fields only hold data after a fetch has succeeded.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.OpinionBean;
import com.syraria.jiayihui.utils.AMapUtil;
import com.syraria.jiayihui.utils.BigDecimalUtils;
import com.syraria.jiayihui.utils.DateUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.syraria.jiayihui.view.TimeDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款的详情页面
 */
public class PayDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status step labels from the order's status_steps array. getPayData clears and refills it on
     * each successful fetch, so repeated resumes do not pile up entries. Tapping the top bar hands
     * the list to StatusActivity.
     */
    private ArrayList<String> list_status_steps = new ArrayList<>();
    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null before that call.
     * initView and all network callbacks depend on the binding having run first.
     */
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.top)
    RelativeLayout top;
    /**
     * Set only while the order is in status 4: total_fee divided by 100 to two decimal places, so
     * "12800" shows as 128.
     */
    @BindView(R.id.top_money)
    TextView top_money;
    @BindView(R.id.pay_cancel)
    TextView pay_cancel;
    @BindView(R.id.btn_re)
    RelativeLayout btn_re;//完成整个东西
    @BindView(R.id.btn_re2)
    RelativeLayout btn_re2;//评价
    @BindView(R.id.btn_re3)
    RelativeLayout btn_re3;//解读时间
    @BindView(R.id.btn_re4)
    RelativeLayout btn_re4;//寄回材料
    @BindView(R.id.btn_get)
    TextView btn_get;//寄回资料
    @BindView(R.id.btn_buy)
    TextView btn_buy;
    @BindView(R.id.btn_buy2)
    TextView btn_buy2;
    @BindView(R.id.pay_name2)
    TextView pay_name2;
    @BindView(R.id.pay_phone2)
    TextView pay_phone2;
    @BindView(R.id.pay_re2)
    RelativeLayout pay_re2;
    @BindView(R.id.pay_re3)
    RelativeLayout pay_re3;
    /**
     * Receives the first of two comma-separated express numbers, or the whole express_no when it
     * has no comma. Some mailing statuses recolor it with R.color.save_bg.
     */
    @BindView(R.id.send_id)
    TextView send_id;
    /**
     * Receives the second comma-separated express number, or the whole express_no when there is no
     * comma.
     */
    @BindView(R.id.report_id)
    TextView report_id;
    @BindView(R.id.pay_way)
    TextView pay_way;//支付方式
    @BindView(R.id.pay_money)
    TextView pay_money;//总计
    @BindView(R.id.pay_money2)
    TextView pay_money2;//实付款
    @BindView(R.id.btn_sele)
    TextView btn_sele;//专家点评
    @BindView(R.id.btn_send)
    TextView btn_send;//加急协助
    @BindView(R.id.btn_sele2)
    TextView btn_sele2;//专家点评
    @BindView(R.id.btn_input)
    TextView btn_input;//资料录入
    @BindView(R.id.btn_order)
    TextView btn_order;//预约报告时间
    @BindView(R.id.btn_order2)
    TextView btn_order2;//选择报告时间

    @BindView(R.id.btn_report)
    TextView btn_report;//查看电子报告
    @BindView(R.id.btn_re6)
    RelativeLayout btn_re6;//已邮寄
    @BindView(R.id.btn_report2)
    TextView btn_report2;//查看电子报告
    @BindView(R.id.btn_report3)
    TextView btn_report3;//查看电子报告
    @BindView(R.id.btn_again)
    TextView btn_again;//再次购买
    @BindView(R.id.pay_sign)
    TextView pay_sign;//订单号
    /**
     * Status writes its text here for each handled status id except 4, which writes
     * status_pay_name instead. Ids Status does not handle leave the previous text in place.
     */
    @BindView(R.id.status_name)
    TextView status_name;//商品状态
    @BindView(R.id.status_pay_name)
    TextView status_pay_name;//待付款
    @BindView(R.id.btn_consult)
    TextView btn_consult;//会诊联系人

    //待付款
    @BindView(R.id.pay_time)
    TextView pay_time;
    @BindView(R.id.pay_time2)
    TextView pay_time2;
    /**
     * Hidden for status 4 and for group orders in statuses 20 and 28. No code here sets its text.
     */
    @BindView(R.id.pay_time_down)
    TextView pay_time_down;//死单黑色付款字体
    /**
     * Hidden for group orders ("团单") in statuses 20 and 28. No other code here touches it.
     */
    @BindView(R.id.pay_time_xiadan)
    TextView pay_time_xiadan;//下单的字体
    /**
     * Status hides it in status 6. It shows it in status 24 for service 16, status 25 for service
     * 10, status 26 for every service and status 30 for service 9. A click POSTs status 6 through
     * getData.
     */
    @BindView(R.id.btn_complete)
    TextView btn_complete;//完成整个服务
    @BindView(R.id.btn_opp)
    TextView btn_opp;//跟进意见
    @BindView(R.id.pay_re5)
    RelativeLayout pay_re5;//妙诊通知
    @BindView(R.id.pay_re6)
    RelativeLayout pay_re6;//完成整个东西
    @BindView(R.id.pay_xun)
    RelativeLayout pay_xun;//患者描述
    @BindView(R.id.pay_re)
    RelativeLayout pay_re;//妙诊通知

    @BindView(R.id.pay_hint)
    RelativeLayout pay_hint;//跟进意见
    @BindView(R.id.pay_hui)
    RelativeLayout pay_hui;//接受协诊

    @BindView(R.id.pay_re4)
    RelativeLayout pay_re4;//寄回材料
    /**
     * Only status 4 makes this bottom button bar visible, and no code here hides it. A refetch
     * that leaves status 4 therefore keeps it on screen.
     */
    @BindView(R.id.pay_btn_re)
    RelativeLayout pay_btn_re;//底部的按钮

    @BindView(R.id.pay_add)
    TextView pay_add;//综合
    @BindView(R.id.pay_add_time)
    TextView pay_add_time;//综合
    @BindView(R.id.pay_pay)
    TextView pay_pay;//按钮
    @BindView(R.id.pay_name)
    TextView pay_name;//支付用户
    /**
     * Shows the extra charge. When service_additions or service_package_additions is non-empty it
     * shows total_fee; when a hospital addition array is present it shows the summed prices. The
     * last matching block in getPayData wins.
     */
    @BindView(R.id.combo_submoney)
    TextView combo_submoney;//加项的钱
    @BindView(R.id.pay_phone)
    TextView pay_phone;//支付用户
    @BindView(R.id.report_add)
    TextView report_add;
    @BindView(R.id.xun_hui_tv)
    TextView xun_hui_tv;
    @BindView(R.id.xun_add)
    TextView xun_add;
    @BindView(R.id.report_send)
    TextView report_send;
    /**
     * First gets express_no, then is overwritten with customer_express_no whenever that value is
     * non-empty.
     */
    @BindView(R.id.report_cd)
    TextView report_cd;
    @BindView(R.id.pay_time_tv)
    TextView pay_time_tv;
    @BindView(R.id.xun_time_tv)
    TextView xun_time_tv;
    @BindView(R.id.xun_time)
    TextView xun_time;
    /**
     * Status swaps this label's text between several fixed strings depending on service and
     * status, mostly for services 21, 19 and 6.
     */
    @BindView(R.id.report_read)
    TextView report_read;
    @BindView(R.id.report_read_time)
    TextView report_read_time;
    @BindView(R.id.report_get)
    TextView report_get;

    @BindView(R.id.get_name)
    TextView get_name;//艾灸收货人
    @BindView(R.id.get_phone)
    TextView get_phone;//地址
    @BindView(R.id.get_add)
    TextView get_add;//地址

    @BindView(R.id.top_re)
    RelativeLayout top_re;//几号医院
    @BindView(R.id.top_re2)
    RelativeLayout top_re2;//几号医院
    /**
     * getPayData makes it visible when one of the four addition keys in extra is present and
     * passes its emptiness test. Status never hides it.
     */
    @BindView(R.id.top_re3)
    RelativeLayout top_re3;//加钱部分
    @BindView(R.id.top_re4)
    RelativeLayout top_re4;//几号医院
    @BindView(R.id.top_re5)
    RelativeLayout top_re5;//几号医院
    @BindView(R.id.pay_re7)
    RelativeLayout pay_re7;//订单编号
    /**
     * Shown by Status for service 15 in statuses 1, 2, 3, 6, 7 and 10.
     */
    @BindView(R.id.pay_re8)
    RelativeLayout pay_re8;//等待会诊
    /**
     * Status shows this service-progress row at the start of each call. Most per-service branches
     * hide it again. It stays visible only where package_filter equals 2 or no branch hides it.
     */
    @BindView(R.id.pay_re9)
    RelativeLayout pay_re9;//服务进度
    @BindView(R.id.pay_re10)
    RelativeLayout pay_re10;//预计联系时间
    /**
     * Shown by Status for service 25 in statuses 1, 2, 3, 5, 6 and 7.
     */
    @BindView(R.id.pay_re12)
    RelativeLayout pay_re12;//医生信息
    @BindView(R.id.pay_re13)
    RelativeLayout pay_re13;
    @BindView(R.id.pay_re14)
    RelativeLayout pay_re14;
    @BindView(R.id.pay_re15)
    RelativeLayout pay_re15;//预计联系时间下单的时候出现
    @BindView(R.id.pay_re16)
    RelativeLayout pay_re16;
    @BindView(R.id.pay_re17)
    RelativeLayout pay_re17;//预计联系时间下单的时候消失

    //套餐
    @BindView(R.id.combo_name)
    TextView combo_name;
    @BindView(R.id.combo_money)
    TextView combo_money;//钱
    //医院
    @BindView(R.id.hosp_name)
    TextView hosp_name;
    /**
     * First appointment slot. Depending on service id, order type and status it receives the first
     * part of consume, the whole consume or a waiting placeholder.
     */
    @BindView(R.id.hosp_time1)
    TextView hosp_time1;//几号医院
    @BindView(R.id.hosp_time2)
    TextView hosp_time2;//几号医院
    @BindView(R.id.hosp_time3)
    TextView hosp_time3;//几号医院
    @BindView(R.id.hos_add)
    TextView hos_add;//医院地址


    @BindView(R.id.inter_name)
    TextView inter_name;//国际医院
    @BindView(R.id.inter_time)
    TextView inter_time;//体检时间
    /**
     * Made visible, together with pay_hint, only when the order carries a non-empty follow text.
     */
    @BindView(R.id.divide)
    TextView divide;//跟进意见几月几日
    //协助部分
    @BindView(R.id.hint_tv_tv)
    TextView hint_tv_tv;//提示
    @BindView(R.id.hint_tv_hui)
    TextView hint_tv_hui;//跟进意见
    /**
     * Receives coordination_result. Its row pay_re is shown for it unless the service is 21.
     */
    @BindView(R.id.hint_tv)
    TextView hint_tv;//妙诊通知
    /**
     * Status switches it to R.mipmap.icon_hint_hui for services 10 to 14 in statuses 6 and 7.
     */
    @BindView(R.id.hint_icon)
    ImageView hint_icon;//图标
    @BindView(R.id.hui_add)
    TextView hui_add;//再次去会诊
    @BindView(R.id.hui_add_tv)
    TextView hui_add_tv;//点击查看导航
    // 协助结尾
    @BindView(R.id.doctor_tv)
    TextView doctor_tv;//医生信息
    @BindView(R.id.doctor_name)
    TextView doctor_name;//医生姓名
    @BindView(R.id.doctor_phone)
    TextView doctor_phone;//医生手机号
    @BindView(R.id.doctor_tv2)
    TextView doctor_tv2;//联系医生
    //教授团医生姓名，性别，电话
    @BindView(R.id.teacher_to_name)
    TextView teacher_to_name;//医生姓名
    @BindView(R.id.teacher_to_sex)
    TextView teacher_to_sex;//性别
    @BindView(R.id.teacher_to_phone)
    TextView teacher_to_phone;//电话
    @BindView(R.id.teacher_to_name_tv)
    TextView teacher_to_name_tv;//医生姓名
    @BindView(R.id.teacher_to_sex_tv)
    TextView teacher_to_sex_tv;//性别
    @BindView(R.id.teacher_to_phone_tv)
    TextView teacher_to_phone_tv;//电话
    //教授团医生部分
    @BindView(R.id.teacher_name1)
    TextView teacher_name1;
    /**
     * teacher_name1 and teacher_name2 are recolored with R.color.save_bg in several statuses. No
     * code in this class sets their text.
     */
    @BindView(R.id.teacher_name2)
    TextView teacher_name2;

    /**
     * Appointment time from the order's custom_time. It is read only when custom_address is
     * present and is forwarded to ConfirmPayActivity.
     */
    private String custom_time;
    /**
     * Latitude text taken from a hospital coordinate after its first comma. It is null until a
     * coordinate has been parsed, and the map click reads it for navigation.
     */
    private String latitud;
    /**
     * Longitude text taken from the same coordinate, before its first comma.
     */
    private String longitude;

    /**
     * Hospital name from extra.hospital. It also gates the service-5 hospital block in getPayData,
     * which runs only while this is not the empty string; null passes that test.
     */
    private String hospital_name;
    private String contact;
    private String order_time1;
    private String order_time2;
    private String order_time3;
    /**
     * Starts as the Intent extra "order_id" and is replaced by the server's id on each successful
     * fetch. Every request URL and outgoing Intent in this class uses it.
     */
    private String order_id;
    /**
     * Report file reference from single_report.file. All three report buttons hand it unchanged to
     * PDFDetailsActivity.
     */
    private String file;
    /**
     * Doctor mobile from d.doctor. The consult button offers to dial it for every service except
     * 24.
     */
    private String mobile;
    /**
     * Order creation time text. time() seeds the countdown only when it is non-null, and
     * getPayData derives pay_time2 from it.
     */
    private String created_at;
    private String subject;
    /**
     * The assess array's JSON text, passed to OpinionActivity by both review buttons.
     */
    private String opinion;
    /**
     * jia_address, jia_contact and jia_contact_name come from d.express_address and are only
     * forwarded to SendAddActivity. They stay null for orders without that key.
     */
    private String jia_address;
    private String jia_contact;
    private String jia_contact_name;
    /**
     * Order total as an integer string. Each display divides it by 100, so "12800" is shown as 128
     * at the given scale.
     */
    private String combo_total_fee;
    private String peo_name;
    private String peo_contact_information;
    private String identity_number;
    private String birthday;
    private String address_id;
    /**
     * Text after the first ￥ in address.detail; add_string holds the text before it. The screen
     * and the payment Intents use loc followed by add_string.
     */
    private String loc;
    private String add_string;
    /**
     * tooth_time1 to tooth_time3 are trimmed appointment slots split from consume when the service
     * object's id is "7". They are forwarded to ConfirmPayActivity.
     */
    private String tooth_time1;
    private String tooth_time2;
    private String tooth_time3;
    private String contact_phone;
    private String custom_address;
    private String payment_channel;

    /**
     * Service type id from d.service_id. Status, getPayData and most click handlers branch on its
     * numeric value.
     */
    private int service_id;
    private int service_package_id;
    private int family_id;
    /**
     * Order status id from d.status.id. Status branches on it, the value 4 starts the payment
     * countdown, and the top bar sends it to StatusActivity as text.
     */
    private int id;
    /**
     * Compared in time(): a negative value sets the countdown straight to zero instead of
     * computing it from the expiry.
     */
    private long curren_new;
    /**
     * Package gender from extra.service_package, forwarded to AddExtraActivity as text.
     */
    private int gender;

    /**
     * Package filter from extra.service_package. Several Status branches keep pay_re9 visible when
     * it equals 2. It is assigned before Status runs, so the value from the current fetch is the
     * one used.
     */
    private int package_filter;
    /**
     * Set only for service-5 group orders, from extra.hospital.id, and 0 otherwise. The add-item
     * button forwards it as shop_id.
     */
    private int hospital_id;
    /**
     * Doctor id from d.doctor. For service 24 the consult button opens a private chat whose target
     * is "d" followed by this id.
     */
    private int doctor_id;
    /**
     * Loading dialog, shown from initView and getOrder and closed by the response handlers. A
     * JSONException inside getPayData skips both of that method's dismissals.
     */
    private ProgressDialog pd;

    /**
     * Map controller taken from mMapView in initView. Markers and camera moves go through it.
     */
    private AMap aMap;
    private ArrayList<OpinionBean.OptionsBean> opin_list = new ArrayList<OpinionBean.OptionsBean>();
    /**
     * The activity forwards its onCreate, onResume, onPause and onDestroy to this view, as the map
     * view requires for rendering and releasing resources.
     */
    MapView mMapView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        // Must run before initView, which reads the bound views.
        ButterKnife.bind(this);

        // The map view is looked up directly rather than through ButterKnife. It receives the
        // saved state before initView asks it for the map.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 必须调用MapView的onCreate
        initView();
    }

    /**
     * Sets the title and header icon, routes all clickable views to onClick, shows the loading
     * dialog, gets the map and reads the order id. It runs from onCreate, so order_id is set
     * before onResume starts the first fetch.
     */
    private void initView() {
        title_tv.setText("订单详情");
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_customer));

        // Each listener below points at this activity and onClick tells them apart by view id. A
        // new button needs both a registration here and a case there.
        pay_cancel.setOnClickListener(this);
        pay_pay.setOnClickListener(this);
        top.setOnClickListener(this);
        title_right.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        btn_opp.setOnClickListener(this);
        btn_sele.setOnClickListener(this);
        btn_consult.setOnClickListener(this);
        btn_input.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        btn_order2.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_report3.setOnClickListener(this);
        btn_get.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_sele2.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_buy2.setOnClickListener(this);

        // Shown before any request starts and closed by getPayData's handlers, so the screen stays
        // covered until the first fetch answers or fails.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // aMap is null on first entry, so the map is fetched once and reused for markers and
        // camera moves.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // A missing extra leaves order_id null, and the first request URL then ends in the text
        // "null".
        order_id = getIntent().getStringExtra("order_id");

        Log.e("222222222222", "initView: " + order_id);

        // Tapping the map checks whether the navigation app with the given package id is
        // installed. If so, it opens navigation to the cached latitud and longitude strings, which
        // are null until a hospital coordinate has been parsed; otherwise it shows a toast.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //判断 如果可以使用高德地图 则执行
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    AMapUtil.goToNaviActivity(PayDetailsActivity.this, "test", null, latitud, longitude, "1", "2");
                } else {
                    toast("请安装高德地图！");
                }
            }
        });
    }

    /**
     * Dispatches by view id. Most cases start another activity with fields cached by the last
     * getPayData; the complete, cancel, receipt and report-time cases send requests instead.
     * Before the first fetch succeeds the cached strings are null and the ints are 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the status id as text plus the step labels so that StatusActivity can draw the
            // progress.
            case R.id.top:
                Intent intent = new Intent(this, StatusActivity.class);
                intent.putExtra("statu", "" + id);
                intent.putStringArrayListExtra("list_status_steps", list_status_steps);
                startActivity(intent);
                break;
            // POSTs status 6 for the order; on success the order is fetched again.
            case R.id.btn_complete:
                getData(order_id);
                break;
            // DELETEs the order; a c 2000 reply closes this screen.
            case R.id.pay_cancel:
                getDelete(order_id);
                break;
            // Opens ConfirmPayActivity for this same order with the cached person, address,
            // appointment and fee fields. Int fields are turned into text by string concatenation.
            case R.id.pay_pay:
                Intent intent_pay = new Intent(this, ConfirmPayActivity.class);
                intent_pay.putExtra("order_id", order_id);
                intent_pay.putExtra("go", "go");
                intent_pay.putExtra("service_id", "" + service_id);
                intent_pay.putExtra("subject", subject);
                intent_pay.putExtra("peo_name", peo_name);
                intent_pay.putExtra("peo_contact_information", peo_contact_information);
                intent_pay.putExtra("identity_number", identity_number);
                intent_pay.putExtra("birthday", birthday);
                intent_pay.putExtra("address_id", address_id);
                // The address goes out as one string: loc followed by add_string. Both are null
                // until an address has been parsed.
                intent_pay.putExtra("address_add", loc + add_string);
                intent_pay.putExtra("custom_address", custom_address);
                intent_pay.putExtra("custom_time", custom_time);
                intent_pay.putExtra("contact", contact);
                intent_pay.putExtra("contact_phone", contact_phone);
                intent_pay.putExtra("hospital_name", hospital_name);
                intent_pay.putExtra("tooth_time1", tooth_time1);
                intent_pay.putExtra("tooth_time2", tooth_time2);
                intent_pay.putExtra("tooth_time3", tooth_time3);
                intent_pay.putExtra("combo_total_fee", combo_total_fee);
                startActivity(intent_pay);
                break;
            // Service 24 opens an in-app private conversation with "d" plus doctor_id. Every other
            // service shows the dial dialog for the doctor's mobile.
            case R.id.btn_consult:
                if (24 == service_id) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, "d" + doctor_id, null);
                } else {
                    showCallDialog(mobile);
                }
                break;
            // Service 19 uses Input2Activity and every other service InputActivity; both receive
            // only the order id.
            case R.id.btn_input:
                if (19 == service_id) {
                    Intent intent_input2 = new Intent(this, Input2Activity.class);
                    intent_input2.putExtra("order_id", order_id);
                    startActivity(intent_input2);
                } else {
                    Intent intent_input = new Intent(this, InputActivity.class);
                    intent_input.putExtra("order_id", order_id);
                    startActivity(intent_input);
                }
                break;
            // Passes the mailing address cached from d.express_address. These extras are null if
            // the order had none.
            case R.id.btn_send:
                Intent intent_send = new Intent(this, SendAddActivity.class);
                intent_send.putExtra("order_id", order_id);
                intent_send.putExtra("jia_address", jia_address);
                intent_send.putExtra("jia_contact", jia_contact);
                intent_send.putExtra("jia_contact_name", jia_contact_name);
                startActivity(intent_send);
                break;
            case R.id.btn_opp:
                Intent intent_follow = new Intent(this, FollowActivity.class);
                intent_follow.putExtra("order_id", order_id);
                startActivity(intent_follow);
                break;

            // btn_report3, btn_report and btn_report2 each open the same PDF viewer with the same
            // cached file.
            case R.id.btn_report3:
                Intent intent_report3 = new Intent(this, PDFDetailsActivity.class);
                intent_report3.putExtra("file", file);
                startActivity(intent_report3);
                break;
            // btn_sele and btn_sele2 both open OpinionActivity with the assess JSON text and the
            // order id.
            case R.id.btn_sele:
                Intent intent_opin = new Intent(this, OpinionActivity.class);
                intent_opin.putExtra("opinion", opinion);
                intent_opin.putExtra("order_id", order_id);
                startActivity(intent_opin);
                break;
            // Buys the service again. The current order id goes out as master_order_id and
            // total_fee as price, together with the cached family and address fields.
            case R.id.btn_again:
                Intent intent_again = new Intent(this, ConfirmPayActivity.class);
                intent_again.putExtra("again", "again");
                intent_again.putExtra("service_id", "" + service_id);
                intent_again.putExtra("price", combo_total_fee);
                intent_again.putExtra("master_order_id", "" + order_id);
                intent_again.putExtra("go", "go");
                intent_again.putExtra("subject", subject);
                intent_again.putExtra("peo_name", peo_name);
                intent_again.putExtra("peo_contact_information", peo_contact_information);
                intent_again.putExtra("identity_number", identity_number);
                intent_again.putExtra("birthday", birthday);
                intent_again.putExtra("address_id", address_id);
                intent_again.putExtra("address_add", loc + add_string);
                startActivity(intent_again);
                break;
            case R.id.btn_report:
                Intent intent_report = new Intent(this, PDFDetailsActivity.class);
                intent_report.putExtra("file", file);
                startActivity(intent_report);
                break;
            case R.id.btn_sele2:
                Intent intent_opin2 = new Intent(this, OpinionActivity.class);
                intent_opin2.putExtra("opinion", opinion);
                intent_opin2.putExtra("order_id", order_id);
                startActivity(intent_opin2);
                break;
            // Offers the three report times parsed from a comma-separated report_time.
            case R.id.btn_order:
                showCallDialogTime();
                break;
            // Sends reserve 0 without a report_time, through the same POST the time dialog uses.
            case R.id.btn_order2:
                RequestParams params = new RequestParams();
                params.put("reserve", 0);
                getOrder(params);
                break;
            case R.id.btn_report2:
                Intent intent_report2 = new Intent(this, PDFDetailsActivity.class);
                intent_report2.putExtra("file", file);
                startActivity(intent_report2);
                break;
            // Confirms receipt of the mailed item.
            case R.id.btn_get:
                getGet(order_id);
                break;
            // Opens the add-item screen. The package id, hospital id, gender and filter ints are
            // turned into text, and hospital_id is 0 unless a service-5 group order set it.
            case R.id.btn_buy:
                Intent intent_buy = new Intent(this, AddExtraActivity.class);
                intent_buy.putExtra("order_id", "" + order_id);
                intent_buy.putExtra("price", combo_total_fee);
                intent_buy.putExtra("service_id", "" + service_id);
                intent_buy.putExtra("package_id", "" + service_package_id);
                intent_buy.putExtra("shop_id", "" + hospital_id);
                intent_buy.putExtra("gender", "" + gender);
                intent_buy.putExtra("filter", "" + package_filter);
                intent_buy.putExtra("shop_name", hospital_name);
                intent_buy.putExtra("name", subject);
                startActivity(intent_buy);
                break;
            // Opens person selection for this order with the cached family, contact and fee data,
            // flagged with "physical".
            case R.id.btn_buy2:
                Intent intent_buy2 = new Intent(this, SelectPeopleActivity.class);
                intent_buy2.putExtra("price", combo_total_fee);
                intent_buy2.putExtra("phone", contact_phone);
                intent_buy2.putExtra("shop_name", hospital_name);
                intent_buy2.putExtra("subject", subject);
                intent_buy2.putExtra("peo_name", peo_name);
                intent_buy2.putExtra("contact_information", peo_contact_information);
                intent_buy2.putExtra("birthday", birthday);
                intent_buy2.putExtra("order_id", "" + order_id);
                intent_buy2.putExtra("service_id", "" + service_id);
                intent_buy2.putExtra("go", "go");
                intent_buy2.putExtra("family_id", "" + family_id);
                intent_buy2.putExtra("physical", "physical");
                startActivity(intent_buy2);
                break;
            // The hotline is read from SharedPreferences under "service_line" and is the empty
            // string if nothing was stored.
            case R.id.title_right:
                String service_line = SharedPreferencesUtils.getString(getApplicationContext(), "service_line", "");
                showCallDialog(service_line);
                break;
        }
    }

    /**
     * Builds a TimeDialog: its first three buttons carry the cached report times and its fourth
     * only closes it. Choosing a time POSTs report_time with reserve 1 through getOrder and then
     * dismisses. The slot texts are null until getPayData has split a comma-separated report_time.
     */
    private void showCallDialogTime() {
        //自定义dialog
        final TimeDialog timeDialog = new TimeDialog(this);

        // One params object is shared by the three slot listeners. Each listener writes the same
        // two keys, so the choice made sets both values.
        RequestParams params = new RequestParams();

        timeDialog.setMessage("确定要删除吗？");
        timeDialog.setdialog_time1(order_time1, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                params.put("report_time", order_time1);
                params.put("reserve", 1);
                getOrder(params);
                timeDialog.dismiss();
            }
        });
        timeDialog.setdialog_time2(order_time2, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                params.put("report_time", order_time2);
                params.put("reserve", 1);
                getOrder(params);
                timeDialog.dismiss();
            }
        });
        timeDialog.setdialog_time3(order_time3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.put("report_time", order_time3);
                params.put("reserve", 1);
                getOrder(params);
                timeDialog.dismiss();
            }
        });
        timeDialog.setdialog_time4("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeDialog.dismiss();
            }
        });
    }

    //弹串的提示框
    private void showCallDialog(final String mobile) {
        //自定义dialog
        final MessageDialog messageDialog = new MessageDialog(this);
        // Shows the given number as the message of an untitled dialog. The left button closes it
        // and the right one opens the dialer.
        messageDialog.setHideTitle();
        messageDialog.setMessage(mobile);

        messageDialog.setLeftButton("取消", new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("呼叫", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call. Because of that this path needs no call permission.
                Intent intent = new Intent("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
                messageDialog.dismiss();
            }
        });

    }

    /**
     * Refetches the order on each resume, so changes made in screens started from here appear on
     * return. A still-pending order gets a new countdown timer, which onPause cancels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        getPayData(order_id);
    }

    /**
     * Seeds the payment countdown from the expiry date string. If minute and second are both zero,
     * the order is deleted at once. Otherwise two differences between expireDate and now come from
     * DateUtils and become minute and second; if either is negative, the order is deleted. With
     * the initial 3 and 0 the first call takes the computing branch.
     */
    public void time(String expireDate) {
        if (minute == 0 && second == 0) {
            getDelete(order_id);
        } else {
            // The current time is formatted with DateUtils.stampToDate2 so that DateUtils can
            // compare it with expireDate, which getPayData formats with stampToDate.
            long current_now = System.currentTimeMillis();//获取当前时间
            String nowDate = DateUtils.stampToDate2(current_now);
            if (curren_new < 0) {
                minute = 0;
                second = 0;
            } else {
                if (created_at != null) {
                    //到期时间与当前时间的差
                    int minu = (int) DateUtils.getDistanceTime(expireDate, nowDate);
                    int secon = (int) DateUtils.getDistanceTime2(expireDate, nowDate);
                    // Both parts must be non-negative. For example, 2 and 15 make the handler's
                    // next ticks show 02:14, then 02:13.
                    if (minu >= 0 && secon >= 0) {
                        minute = minu;
                        second = secon;
                    } else {
                        getDelete(order_id);
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown while the screen is hidden. timer is null for orders that never reached
     * status 4. The next onResume refetches, and a still-pending order then starts a fresh timer
     * seeded from the expiry.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    //订单详情页面
    public void getPayData(String order_id) {
        // Loads one order and fills the screen. The three headers come from SharedPreferences with
        // empty defaults. The handler only works on HTTP 200 bodies shaped as c, m and d: c 4010
        // opens login, c 2000 with a non-empty d fills the views, and any m other than "ok" is
        // toasted. Each getString, getJSONObject or getInt on an absent key throws JSONException,
        // which skips the remaining fields, the dismissals and the toast.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // AsyncHttpResponseHandler delivers its callbacks on the thread that created it, here the
        // main thread, so the code below may touch views directly.
        client.get("https://api.service.example/api/v1/auth/member/order/" + order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Bodies with any other success code are ignored and the loading dialog stays
                // open.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_orde", string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // optJSONObject yields null for a missing or non-object d. The substitute
                        // empty object lets the d.length() test below reject it instead of
                        // throwing.
                        JSONObject d = jsonObject.optJSONObject("d") == null ? new JSONObject() : jsonObject.getJSONObject("d");
                        // extra is optional as a whole. Once present, some of its nested keys are
                        // read with get methods and must exist.
                        JSONObject extra = d.has("extra") ? d.getJSONObject("extra") : new JSONObject();

                        // Session rejected: the login screen opens, and the m check at the end
                        // still runs.
                        if (c.equals("4010")) {
                            startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            // These package fields are assigned before Status runs, so Status sees
                            // the package_filter from this fetch.
                            if (extra.has("service_package")) {
                                JSONObject service_package = extra.getJSONObject("service_package");
                                if (service_package.has("filter")) {
                                    package_filter = service_package.getInt("filter");
                                    gender = service_package.getInt("gender");
                                    service_package_id = service_package.getInt("id");
                                    if (2 == package_filter) {
                                        pay_re9.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // The server's id replaces the one from the Intent, so later requests
                            // and Intents use the returned value.
                            PayDetailsActivity.this.order_id = "" + d.getString("id");
                            JSONObject status = d.getJSONObject("status");
                            id = status.getInt("id");
                            service_id = d.getInt("service_id");
                            String type = d.getString("type");
                            // Status runs before the rest of the parsing. Visibility set further
                            // down (pay_re2, pay_re3, pay_re4, top_re3, top_re4, pay_re, pay_hint
                            // and others) overrides what Status chose.
                            Status(id, service_id, type);

                            // For a pending-payment order a Timer fires at once and then every
                            // 1000 ms. Its task only posts message 0 to handler, so the countdown
                            // arithmetic and view updates run on the main thread.
                            if (4 == id) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(timerTask, 0, 1000);
                            }

                            // When custom_address is present, custom_time must be too. Both texts
                            // are shown only for a non-empty address.
                            if (d.has("custom_address")) {//预约时间地址
                                custom_address = d.getString("custom_address");
                                custom_time = d.getString("custom_time");
                                if (!"".equals(custom_address)) {
                                    pay_add.setText(custom_address);
                                    pay_add_time.setText(custom_time);
                                    pay_add.setText(custom_address);
                                    xun_add.setText(custom_address);
                                }
                            }

                            // Each step is cast to String, so every entry of status_steps must be
                            // a JSON string.
                            JSONArray status_steps = d.getJSONArray("status_steps");
                            list_status_steps.clear();
                            for (int i = 0; i < status_steps.length(); i++) {
                                list_status_steps.add((String) status_steps.get(i));
                            }
                            subject = d.getString("subject");

                            // total_fee is later parsed with Integer.parseInt, so it must be a
                            // plain integer string.
                            combo_total_fee = d.getString("total_fee");


                            // express_no may hold two numbers joined by a comma. "X1,Y2" puts X1
                            // in send_id and Y2 in report_id and shows pay_re2; without a comma
                            // both views show the whole value.
                            if (d.has("express_no")) {//文件快递
                                String express_no = d.getString("express_no");//快递编码
                                report_id.setText(express_no);

                                send_id.setText(express_no);
                                if (express_no.contains(",")) {
                                    pay_re2.setVisibility(View.VISIBLE);
                                    String[] split = express_no.split(",", express_no.length());
                                    report_id.setText(split[1].toString());
                                    send_id.setText(split[0].toString());
                                }
                                // For service 21 any non-empty express_no also shows pay_re2.
                                if (!"".equals(d.getString("express_no"))) {
                                    if (21 == service_id) {//口腔预约部分
                                        pay_re2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // The package name wins over the subject when extra carries
                            // service_package. Because extra is read again through d here, d.extra
                            // must exist whenever subject is non-empty.
                            if (!"".equals(subject)) {
                                if (d.getJSONObject("extra").has("service_package")) {
                                    combo_name.setText(d.getJSONObject("extra").getJSONObject("service_package").getString("name"));
                                } else {
                                    combo_name.setText(d.getString("subject"));
                                }
                            }

                            // Unit prices are divided by 100 and formatted by BigDecimalUtils.div
                            // with scale 3, so a price "12800" becomes 128. The package price is
                            // used when present, otherwise the service price.
                            if (!"".equals(combo_total_fee)) {
                                if (extra.has("service_package")) {
                                    JSONObject service_package = extra.getJSONObject("service_package");
                                    String price = service_package.getString("price");
                                    combo_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(price), 100.0, 3));
                                } else {
                                    if (extra.has("service")) {
                                        JSONObject service = extra.getJSONObject("service");
                                        String price = service.getString("price");
                                        combo_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(price), 100.0, 3));
                                    }
                                }
                                // In pending payment the header amount uses the order total at two
                                // decimal places.
                                if (4 == id) {
                                    top_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(combo_total_fee), 100.0, 2));
                                }
                            }
                            // order_no, customer_express_no and express_no are read
                            // unconditionally, so the response must contain all three.
                            String order_no = d.getString("order_no");
                            String customer_express_no = d.getString("customer_express_no");
                            String express_no = d.getString("express_no");
                            if (!"".equals(express_no)) {
                                report_cd.setText(express_no);
                            }
                            if (!"".equals(pay_sign)) {//订单号
                                pay_sign.setText(order_no);
                            }
                            // A non-empty customer_express_no replaces express_no in report_cd.
                            // Services 18 and 21 also get the pay_re4 row.
                            if (!"".equals(customer_express_no)) {//艾灸寄送原件
                                if (18 == service_id) {
                                    pay_re4.setVisibility(View.VISIBLE);
                                    report_cd.setText(customer_express_no);
                                }

                                report_cd.setText(customer_express_no);

                                if (21 == service_id) {
                                    pay_re4.setVisibility(View.VISIBLE);
                                }
                            }
                            created_at = d.getString("created_at");
                            // The expiry is read as an int. Only pending orders convert it with
                            // DateUtils.stampToDate and hand it to time().
                            long expire = d.getInt("expire");
                            if (4 == id) {//待付款
                                String expireDate = DateUtils.stampToDate(expire);
                                time(expireDate);
                            }
                            //待付款下单的时间
                            if (!"".equals(created_at)) {
                                pay_time.setText(created_at);
                                // pay_time2 shows created_at one year later: the first four
                                // characters are parsed as the year and incremented, and the rest
                                // is appended unchanged. A value starting with year N shows N+1
                                // with the same remainder. created_at needs at least four
                                // characters with a numeric prefix.
                                String year = created_at.substring(0, 4);
                                String after_year = created_at.substring(4, created_at.length());
                                int next_year = Integer.parseInt(year) + 1;
                                String last_time = next_year + after_year;
                                pay_time2.setText(last_time);
                            }

                            // The whole assess array is kept as its JSON text for OpinionActivity.
                            if (d.has("assess")) {
                                JSONArray assess = d.getJSONArray("assess");
                                if (responseBody.length != 0) {
                                    String str = new String("" + assess);
                                    opinion = str;
                                    opinion = "" + assess;
                                }
                            }

                            // contact and contact_phone are required keys. The phone is shown
                            // under the same non-empty-contact test as the name.
                            contact = d.getString("contact");
                            contact_phone = d.getString("contact_phone");
                            if (!"".equals(contact)) {
                                pay_name.setText(contact);
                            }
                            if (!"".equals(contact)) {
                                pay_phone.setText(contact_phone);
                            }

                            // A non-empty service_additions or service_package_additions shows the
                            // extra-charge row with the order total divided by 100 to two places.
                            if (extra.has("service_additions")) {//缴费之后的加项
                                if (!"".equals(extra.getString("service_additions"))) {
                                    top_re3.setVisibility(View.VISIBLE);
                                    combo_submoney.setText("￥" + BigDecimalUtils.div(Integer.parseInt(combo_total_fee), 100.0, 2));
                                }
                            }
                            //加钱服务里面的扩展放大
                            if (extra.has("service_package_additions")) {
                                if (!"".equals(extra.getString("service_package_additions"))) {
                                    top_re3.setVisibility(View.VISIBLE);
                                    combo_submoney.setText("￥" + BigDecimalUtils.div(Integer.parseInt(combo_total_fee), 100.0, 2));
                                }
                            }

                            // The extra charge here is the sum of the items' integer prices: 3000
                            // and 1500 give 4500, shown as 45. getString on an array returns its
                            // JSON text, so an empty array ("[]") passes this test and shows a sum
                            // of 0.
                            if (extra.has("hospital_additions")) {//加钱服务
                                if (!"".equals(extra.getString("hospital_additions"))) {
                                    top_re3.setVisibility(View.VISIBLE);
                                    int sum = 0;
                                    JSONArray hospital_additions = extra.getJSONArray("hospital_additions");
                                    for (int i = 0; i < hospital_additions.length(); i++) {
                                        int price = hospital_additions.getJSONObject(i).getInt("price");
                                        sum = sum + price;
                                    }
                                    combo_submoney.setText("￥" + BigDecimalUtils.div(sum, 100.0, 2));
                                }
                            }
                            // This key is tested by array length instead. Since it comes last, its
                            // sum overwrites any extra-charge text set above.
                            if (extra.has("package_hospital_additions")) {//加钱服务
                                if (extra.getJSONArray("package_hospital_additions").length() != 0) {
                                    top_re3.setVisibility(View.VISIBLE);
                                    int sum = 0;
                                    JSONArray package_hospital_additions = extra.getJSONArray("package_hospital_additions");
                                    for (int i = 0; i < package_hospital_additions.length(); i++) {
                                        int price = package_hospital_additions.getJSONObject(i).getInt("price");
                                        sum = sum + price;
                                    }
                                    combo_submoney.setText("￥" + BigDecimalUtils.div(sum, 100.0, 2));
                                }
                            }

                            // address.detail is split at its first ￥: the text after it becomes
                            // loc and the text before it add_string. "A￥B" gives loc "B" and
                            // add_string "A" and shows "BA". Without ￥, substring(0, -1) throws
                            // StringIndexOutOfBoundsException.
                            if (extra.has("address")) {
                                JSONObject address = extra.getJSONObject("address");
                                String detail = address.getString("detail");
                                String contact = address.getString("contact");
                                String contact_information = address.getString("contact_information");
                                address_id = address.getString("id");
                                loc = detail.substring(detail.indexOf("￥") + 1, detail.length());
                                add_string = detail.substring(0, detail.indexOf("￥"));
                                get_name.setText(contact);
                                get_phone.setText(contact_information);
                                get_add.setText(loc + add_string);
                            }
                            //家属
                            if (extra.has("family")) {
                                family_id = d.getJSONObject("extra").getJSONObject("family").getInt("id");
                                peo_name = d.getJSONObject("extra").getJSONObject("family").getString("name");
                                peo_contact_information = d.getJSONObject("extra").getJSONObject("family").getString("contact_information");
                                identity_number = d.getJSONObject("extra").getJSONObject("family").getString("identity_number");
                                birthday = d.getJSONObject("extra").getJSONObject("family").getString("birthday");
                                if (!"".equals(peo_name)) {
                                    pay_name2.setText(peo_name);
                                }
                                if (!"".equals(peo_contact_information)) {
                                    pay_phone2.setText(peo_contact_information);
                                }
                            }
                            JSONObject service = extra.optJSONObject("service");
                            // For service-24 group orders the order contact replaces the family
                            // data shown in pay_name2 and pay_phone2.
                            if (24 == service_id) {//问答部分
                                if (d.has("type") && "团单".equals(d.getString("type"))) {
                                    String contact = d.getString("contact");
                                    String contact_phone = d.getString("contact_phone");
                                    pay_name2.setText(contact);
                                    pay_phone2.setText(contact_phone);
                                }
                            }

                            // consume is required. Its text goes to a different view per service
                            // id, and further down it is split into appointment slots.
                            String consume = d.getString("consume");//开始时间
                            if (!"".equals(consume)) {
                                if (8 == service_id) {//国际
                                    inter_time.setText(consume);
                                }
                                if (17 == service_id) {//巡诊
                                    xun_time.setText(consume);
                                }
                                if (16 == service_id) {//协助
                                    hui_add.setText(consume);
                                }
                                if (21 == service_id) {//口腔预约部分
                                    pay_re3.setVisibility(View.VISIBLE);
                                    report_read_time.setText(consume);
                                }
                            }
                            // Only orders whose extra.service.id is "7" enter here, and they must
                            // carry extra.hospital. A consume with commas needs at least three
                            // parts: "t1, t2, t3" gives the trimmed slots t1, t2 and t3. Without a
                            // comma only the first slot is shown. The loop body repeats the same
                            // assignments once per part.
                            if (service != null && "7".equals(service.getString("id"))) {
                                JSONObject hospital = extra.getJSONObject("hospital");
                                hospital_name = hospital.getString("name");
                                String address = hospital.getString("address");
                                String coordinate = hospital.getString("coordinate");

                                String[] strs = consume.split(",");
                                if (consume.contains(",")) {
                                    for (String str : strs) {
                                        tooth_time1 = strs[0].toString().trim();
                                        tooth_time2 = strs[1].toString().trim();
                                        tooth_time3 = strs[2].toString().trim();

                                        hosp_time1.setText(tooth_time1);
                                        hosp_time2.setText(tooth_time2);
                                        hosp_time3.setText(tooth_time3);
                                    }
                                } else {
                                    hosp_time1.setText(strs[0].toString().trim());
                                }

                                if (!"".equals(hospital_name)) {
                                    hosp_name.setText(hospital_name);
                                    hos_add.setText("地址：" + address);
                                    hos_add.setText("地址：" + address);
                                    // The coordinate reads longitude then latitude: "120.1,30.2"
                                    // sets longitude "120.1" and latitud "30.2" and places a
                                    // marker there. A coordinate without a comma leaves both
                                    // unchanged and adds no marker.
                                    if (coordinate.contains(",")) {
                                        longitude = coordinate.substring(0, coordinate.indexOf(","));
                                        latitud = coordinate.substring(coordinate.indexOf(",") + 1, coordinate.length());
                                        addMarkerToMap(longitude, latitud);
                                    }
                                }
                            }

                            //教授团待支付的会诊
                            if (5 == service_id && "团单".equals(d.getString("type"))) {
                                // Service-5 group order: shows the hospital block, stores
                                // hospital_id and puts a waiting placeholder into hosp_time1. The
                                // service-5 block below then replaces that placeholder with
                                // consume.
                                top_re4.setVisibility(View.VISIBLE);
                                JSONObject hospital = extra.getJSONObject("hospital");
                                hospital_name = hospital.getString("name");
                                hospital_id = hospital.getInt("id");

                                String address = hospital.getString("address");
                                String coordinate = hospital.getString("coordinate");
                                if (!"".equals(hospital_name)) {
                                    hosp_name.setText(hospital_name);
                                    hos_add.setText("地址：" + address);
                                    hos_add.setText("地址：" + address);
                                    if (coordinate.contains(",")) {
                                        longitude = coordinate.substring(0, coordinate.indexOf(","));
                                        latitud = coordinate.substring(coordinate.indexOf(",") + 1, coordinate.length());
                                        addMarkerToMap(longitude, latitud);
                                    }
                                }
                                hosp_time1.setVisibility(View.VISIBLE);
                                hosp_time1.setText("等待客服联系确认...");
                                hosp_time3.setVisibility(View.GONE);
                                hosp_time2.setVisibility(View.GONE);
                            }

                            //教授团预约部分
                            if (5 == service_id) {//教授团预约部分
                                hosp_time1.setText(consume);
                                hosp_time2.setVisibility(View.GONE);
                                hosp_time3.setVisibility(View.GONE);
                                if (extra.has("hospital")) {
                                    JSONObject hospital = extra.getJSONObject("hospital");
                                    if (!"".equals(hospital_name)) {
                                        String address = hospital.getString("address");
                                        String coordinate = hospital.getString("coordinate");
                                        hospital_name = hospital.getString("name");
                                        hosp_name.setText(hospital_name);
                                        hos_add.setText(address);
                                        if (coordinate.contains(",")) {
                                            longitude = coordinate.substring(0, coordinate.indexOf(","));
                                            latitud = coordinate.substring(coordinate.indexOf(",") + 1, coordinate.length());
                                            addMarkerToMap(longitude, latitud);
                                        }
                                    }
                                }
                            }

                            // A comma-separated report_time needs at least three parts and fills
                            // the three options of the time dialog. A single value is shown
                            // directly and makes the read-time row visible.
                            if (d.has("report_time")) {//报告时间
                                if (!"".equals(d.getString("report_time"))) {
                                    String report_time = d.getString("report_time");
                                    if (report_time.contains(",")) {
                                        String[] report_time_str = report_time.split(",");
                                        for (String str : report_time_str) {
                                            order_time1 = report_time_str[0].toString().trim();
                                            order_time2 = report_time_str[1].toString().trim();
                                            order_time3 = report_time_str[2].toString().trim();
                                        }
                                    } else {
                                        pay_re3.setVisibility(View.VISIBLE);
                                        order_time1 = d.getString("report_time");
                                        report_read_time.setText(order_time1);
                                    }
                                }
                            }


                            // getString on an object returns its JSON text, so this test only
                            // skips an empty-string value before the nested name is read.
                            if (d.has("international_hospital")) {
                                if (!"".equals(d.getString("international_hospital"))) {
                                    JSONObject international_hospital = d.getJSONObject("international_hospital");
                                    String name = international_hospital.getString("name");
                                    if (!"".equals(name)) {
                                        inter_name.setText(name);
                                    }
                                }
                            }

                            // file stays from the previous fetch, or null, when single_report is
                            // absent or empty.
                            if (d.has("single_report")) {
                                if (!"".equals(d.getString("single_report"))) {
                                    JSONObject single_report = d.getJSONObject("single_report");
                                    file = single_report.getString("file");
                                }
                            }
                            // Doctor name and mobile go to both the consultation and doctor rows.
                            // Gender 1 selects the first label and any other value the second.
                            if (d.has("doctor")) {
                                if (!"".equals(d.getString("doctor"))) {
                                    JSONObject doctor = d.getJSONObject("doctor");
                                    String name = doctor.getString("name");
                                    mobile = doctor.getString("mobile");
                                    int gender = doctor.getInt("gender");
                                    if (!"".equals(name)) {
                                        teacher_to_name.setText(name);
                                        doctor_name.setText(name);
                                    }
                                    if (!"".equals(mobile)) {
                                        teacher_to_phone.setText(mobile);
                                        doctor_phone.setText(mobile);
                                    }
                                    if (!"".equals(gender)) {
                                        if (1 == gender) {
                                            teacher_to_sex.setText("女");
                                        } else {
                                            teacher_to_sex.setText("男");
                                        }
                                    }
                                }
                            }
                            // The mailing address is only cached here for the send screen, not
                            // displayed.
                            if (d.has("express_address")) {
                                if (!"".equals(d.getString("express_address"))) {
                                    JSONObject express_address = d.getJSONObject("express_address");
                                    jia_address = express_address.getString("address");
                                    jia_contact = express_address.getString("contact");
                                    jia_contact_name = express_address.getString("contact_name");
                                }
                            }

                            // The doctor's name, avatar and id are stored in SharedPreferences
                            // under doc_name, doc_icon and doc_id. doctor_id is also kept as the
                            // chat target.
                            if (d.has("doctor")) {
                                if (!"".equals(d.getString("doctor"))) {
                                    JSONObject doctor = d.getJSONObject("doctor");
                                    SharedPreferencesUtils.saveString(PayDetailsActivity.this, "doc_name", doctor.getString("name"));
                                    SharedPreferencesUtils.saveString(PayDetailsActivity.this, "doc_icon", doctor.getString("avatar"));
                                    doctor_id = doctor.getInt("id");
                                    SharedPreferencesUtils.saveString(PayDetailsActivity.this, "doc_id", "" + doctor_id);
                                }
                            }
                            // payment_channel and payment_fee are required. payment_fee is an
                            // integer string divided by 100 like total_fee.
                            String payment_channel = d.getString("payment_channel");
                            String payment_fee = d.getString("payment_fee");
                            pay_way.setText(payment_channel);//支付方式
                            pay_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(combo_total_fee), 100.0, 3));//总计
                            pay_money2.setText("￥" + BigDecimalUtils.div(Integer.parseInt(payment_fee), 100.0, 3));//支付

                            // A non-empty coordination_result fills the notice row for every
                            // service except 21.
                            if (d.has("coordination_result")) {//妙诊处理协助没有妙珍报告
                                String coordination_result = d.getString("coordination_result");
                                if (!"".equals(coordination_result)) {
                                    if (service_id != 21) {
                                        pay_re.setVisibility(View.VISIBLE);
                                        hint_tv.setText(coordination_result);
                                    }
                                }
                            }

                            // A non-empty follow text shows both the divider and the follow-up
                            // row.
                            if (d.has("follow")) {//跟进意见处理协助没有跟进意见
                                String follow = d.getString("follow");
                                if (!"".equals(follow)) {
                                    divide.setVisibility(View.VISIBLE);
                                    pay_hint.setVisibility(View.VISIBLE);
                                    hint_tv_hui.setText(follow);
                                }
                            }

                            // The dialog is closed on both the filled path and the rejected path,
                            // but not after a JSONException.
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }

                        // Runs for any reply whose m is not "ok", including the 4010 case.
                        if (!"ok".equals(m)) {
                            Toast.makeText(PayDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request closes the dialog, and 401 also opens login. The network toast
                // is shown on every failure.
                pd.dismiss();
                if (statusCode == 401) {
                    startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                }
                Toast.makeText(PayDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * POSTs status 6 to mark the order complete. On c 2000 it closes the dialog and calls
     * getPayData, so the new status reaches the screen only through that second request; c 4010
     * opens login. A failed request only shows the network toast.
     */
    private void getData(String order_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params = new RequestParams();
        params.put("status", "6");
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.post("https://api.service.example/api/v1/auth/member/order/" + order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    // If parsing fails before m is read, m stays null and the message check below
                    // still runs.
                    String m = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                        } else if (c.equals("2000")) {
                            pd.dismiss();
                            // The refetch does not show the dialog again; its own handlers dismiss
                            // it anyway.
                            getPayData(order_id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!"ok".equals(m)) {
                        Toast.makeText(PayDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(PayDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * POSTs receipt=true for the order. The dialog is closed first even though this request does
     * not open it. On c 2000 it refetches and hides the mail-back row for service 18.
     */
    private void getGet(String order_id) {//确认收货
        pd.dismiss();
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params = new RequestParams();
        params.put("receipt", Boolean.valueOf(true));
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.post("https://api.service.example/api/v1/auth/member/order/" + order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    String m = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                        } else if (c.equals("2000")) {
                            pd.dismiss();
                            getPayData(order_id);
                            // getPayData answers later, so the Status call in that answer can show
                            // this row again for the new status.
                            if (18 == service_id) {
                                btn_re4.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!"ok".equals(m)) {
                        Toast.makeText(PayDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(PayDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * POSTs the given reservation params, reserve plus an optional report_time, to the current
     * order, with the dialog shown while it runs. It uses the order_id field rather than a
     * parameter.
     */
    private void getOrder(RequestParams params) {//预约报告时间
        pd.show();
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");


        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.post("https://api.service.example/api/v1/auth/member/order/" + order_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_finish", string);
                    String m = null;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                        } else if (c.equals("2000")) {
                            pd.dismiss();
                            getPayData(PayDetailsActivity.this.order_id);
                            // These rows are hidden right away and stay hidden until the refetch's
                            // Status call decides again for the new status.
                            if (18 == service_id) {
                                btn_re4.setVisibility(View.GONE);
                            }
                            if (21 == service_id) {//口腔预约
                                btn_re3.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!"ok".equals(m)) {
                        Toast.makeText(PayDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                Toast.makeText(PayDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets view visibility and status text from the status id and service id; type matters only
     * for group orders in statuses 6, 20 and 28. It first makes a fixed set of rows visible, then
     * applies one branch per status id with per-service changes. Other views shown by an earlier
     * call stay visible unless a branch hides them. Within a branch later statements win. Status
     * 11 and ids above 42 only get the fixed set and keep the previous status text.
     */
    public void Status(int id, int service_id, String type) {
        //整体的状态
        Log.e("22222222222", "Status: " + id + service_id);
        // These six rows are reset to visible on each call, and the branches below hide them where
        // they do not apply.
        top.setVisibility(View.VISIBLE);
        top_re2.setVisibility(View.VISIBLE);
        pay_re9.setVisibility(View.VISIBLE);//时间
        pay_re13.setVisibility(View.VISIBLE);//进度
        pay_re15.setVisibility(View.VISIBLE);//预计联系时间
        pay_re17.setVisibility(View.VISIBLE);//下单时间

        // Statuses 1, 2 and 3 run the same per-service blocks and differ only in the status text.
        if (id == 1) {
            //订单状态已取消
            pay_re7.setVisibility(View.VISIBLE);
            status_name.setText("已取消");
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
            if (25 == service_id) {//安排部分
                pay_re9.setVisibility(View.GONE);
            }
            // Service 15 is handled again at the end of this branch, where pay_re7 is hidden after
            // the branch showed it.
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            // Service 7 keeps the progress row only when package_filter is 2, and hides the second
            // and third slots.
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);
            }
            // Service 9 shows the express row and pay_re10, and hides the order, contact-time and
            // progress rows.
            if (9 == service_id) {//艾灸部分
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re10.setVisibility(View.VISIBLE);//寄回邮编
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
            }
            // Service 8 shows the report row and the report button but hides the review button.
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);//服务进度
                pay_re16.setVisibility(View.VISIBLE);//电子报告
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
                btn_sele2.setVisibility(View.GONE);//专家点评

            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            // Second block for service 25: besides hiding pay_re9 again it shows the doctor row.
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
            }
            // Last service-15 block: pay_re8 shows, and pay_re7 ends hidden although the branch
            // made it visible first.
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
        }
        // Same per-service layout as status 1; only the status text differs.
        if (id == 2) {
            //订单状态退款中
            pay_re7.setVisibility(View.VISIBLE);
            status_name.setText("退款中");
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
            if (25 == service_id) {//安排部分
                pay_re9.setVisibility(View.GONE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);
            }
            if (9 == service_id) {//艾灸部分
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re10.setVisibility(View.VISIBLE);//寄回邮编
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);//服务进度
                pay_re16.setVisibility(View.VISIBLE);//电子报告
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
                btn_sele2.setVisibility(View.GONE);//专家点评

            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
        }
        // Same per-service layout as status 1; only the status text differs.
        if (id == 3) {
            //订单状态已退款
            pay_re7.setVisibility(View.VISIBLE);
            status_name.setText("已退款");
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
            if (25 == service_id) {//安排部分
                pay_re9.setVisibility(View.GONE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);
            }
            if (9 == service_id) {//艾灸部分
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re10.setVisibility(View.VISIBLE);//寄回邮编
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);//服务进度
                pay_re16.setVisibility(View.VISIBLE);//电子报告
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
                btn_sele2.setVisibility(View.GONE);//专家点评

            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }

            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
            }
        }
        //待付款
        if (id == 4) {
            //订单状态待支付
            pay_btn_re.setVisibility(View.VISIBLE);
            // Pending payment (status 4): the bottom button bar is shown just above, the progress
            // header and order-time rows are hidden, and top_re is made visible. The countdown
            // started by getPayData runs alongside.
            top.setVisibility(View.GONE);
            pay_re17.setVisibility(View.GONE);//下单时间
            pay_time2.setVisibility(View.GONE);
            pay_time2.setVisibility(View.GONE);
            top_re.setVisibility(View.VISIBLE);
            pay_time_down.setVisibility(View.GONE);
            status_pay_name.setText("待付款");
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
            }
            if (9 == service_id) {//艾灸部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                inter_time.setVisibility(View.GONE);
            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
            }
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
            }
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
                btn_re.setVisibility(View.GONE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (19 == service_id || 18 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            // For service 6 the package_filter test is followed by an unconditional hide, so
            // pay_re9 ends hidden whatever the filter. The same order of statements repeats in the
            // other service-6 blocks.
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }

            if (21 == service_id) {//口腔预约
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }
        // Status 5 only adds rows for services 8, 20, 22, 23, 25 and 24, and the last two also
        // show the consult button.
        if (id == 5) {//订单状态服务中

            status_name.setText("服务中");
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }

            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
                doctor_tv.setTextColor(getResources().getColor(R.color.save_bg));
                doctor_name.setTextColor(getResources().getColor(R.color.save_bg));
                doctor_phone.setTextColor(getResources().getColor(R.color.save_bg));
                doctor_tv2.setTextColor(getResources().getColor(R.color.save_bg));
                btn_consult.setVisibility(View.VISIBLE);
            }
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
                btn_consult.setVisibility(View.VISIBLE);
            }
        }
        // Completed (status 6): btn_re shows and the finish button is hidden, then per-service
        // rows follow. Services 16 and 25 appear twice; for 16 the second block hides pay_re10
        // again.
        if (id == 6) {
            btn_re.setVisibility(View.VISIBLE);
            pay_re7.setVisibility(View.VISIBLE);
            status_name.setText("已完成");
            btn_complete.setVisibility(View.GONE);
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);//会诊时间
                btn_opp.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);

            }
            if (9 == service_id) {//艾灸部分
                btn_re.setVisibility(View.GONE);
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
                btn_re4.setVisibility(View.GONE);
                btn_complete.setVisibility(View.GONE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                btn_opp.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_xun.setVisibility(View.VISIBLE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
            }
            if (25 == service_id) {//巡诊部分
                pay_re7.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
            }
            if (24 == service_id) {//问答部分
                pay_re9.setVisibility(View.GONE);
                btn_re.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);//专家提现
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re5.setVisibility(View.VISIBLE);
                pay_re.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_hui.setVisibility(View.VISIBLE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);//专家提现
                btn_opp.setVisibility(View.GONE);
            }
            // Services 10 to 14 show the notice row and switch its icon and text colors.
            if (11 == service_id || 12 == service_id || 13 == service_id || 14 == service_id) {
                pay_re.setVisibility(View.VISIBLE);
                hint_icon.setImageResource(R.mipmap.icon_hint_hui);
                hint_tv_tv.setTextColor(getResources().getColor(R.color.title_second));
                hint_tv.setTextColor(getResources().getColor(R.color.title_second));
            }
            if (10 == service_id) {
                pay_re7.setVisibility(View.VISIBLE);
                pay_re.setVisibility(View.VISIBLE);
                hint_icon.setImageResource(R.mipmap.icon_hint_hui);
                hint_tv_tv.setTextColor(getResources().getColor(R.color.title_second));
                hint_tv.setTextColor(getResources().getColor(R.color.title_second));
            }

            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                btn_report3.setVisibility(View.VISIBLE);//电子报告
                btn_re4.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
            }
            if (18 == service_id) {//艾灸寄送
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                btn_report3.setVisibility(View.VISIBLE);//电子报告
                btn_opp.setVisibility(View.VISIBLE);
                btn_again.setVisibility(View.VISIBLE);//再次购买
                pay_re6.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.GONE);
            }
            if (21 == service_id) {//口腔预约
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.GONE);
                report_read.setText("诊断时间");
                btn_re2.setVisibility(View.VISIBLE);//查看电子报告
                btn_re4.setVisibility(View.GONE);
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.GONE);
                btn_re2.setVisibility(View.VISIBLE);//查看电子报告
                btn_re4.setVisibility(View.GONE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
                pay_re6.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.GONE);
                btn_re4.setVisibility(View.GONE);

                // A service-5 order of type "团单加项单" hides the report button, the two hospital rows
                // and pay_re6 again after the lines above showed them.
                if ("团单加项单".equals(type)) {
                    btn_re2.setVisibility(View.GONE);//电子报告
                    top_re2.setVisibility(View.GONE);
                    top_re4.setVisibility(View.GONE);
                    pay_re6.setVisibility(View.GONE);
                }
            }
        }
        // Evaluated (status 7): btn_re is hidden first, although service 18 shows it again below.
        // Services 25, 16 and 15 are each handled twice, and the later block decides the shared
        // views.
        if (id == 7) {
            pay_re7.setVisibility(View.VISIBLE);
            status_name.setText("已评价");
            btn_re.setVisibility(View.GONE);
            if (25 == service_id) {//巡诊部分
                pay_re9.setVisibility(View.GONE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.GONE);
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                top_re5.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re2.setVisibility(View.VISIBLE);//电子报告
                btn_sele2.setVisibility(View.GONE);//专家点评
            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                report_read.setText("诊断时间");
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_xun.setVisibility(View.VISIBLE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (25 == service_id) {//巡诊部分
                pay_re7.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
                pay_re12.setVisibility(View.VISIBLE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re5.setVisibility(View.VISIBLE);
                pay_re.setVisibility(View.VISIBLE);
                pay_hui.setVisibility(View.VISIBLE);
            }
            if (15 == service_id) {//会诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.GONE);
                pay_re7.setVisibility(View.GONE);//专家提现
            }
            if (11 == service_id || 12 == service_id || 13 == service_id || 14 == service_id) {
                pay_re.setVisibility(View.VISIBLE);
                hint_icon.setImageResource(R.mipmap.icon_hint_hui);
                hint_tv_tv.setTextColor(getResources().getColor(R.color.title_second));
                hint_tv.setTextColor(getResources().getColor(R.color.title_second));
                btn_re.setVisibility(View.GONE);
            }
            if (10 == service_id) {
                pay_re7.setVisibility(View.VISIBLE);
                hint_icon.setImageResource(R.mipmap.icon_hint_hui);
                hint_tv_tv.setTextColor(getResources().getColor(R.color.title_second));
                hint_tv.setTextColor(getResources().getColor(R.color.title_second));
            }
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_report3.setVisibility(View.VISIBLE);//查看电子报告
                btn_sele.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
            }
            if (18 == service_id) {//艾灸寄送、
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                btn_report3.setVisibility(View.VISIBLE);//查看电子报告
                btn_again.setVisibility(View.VISIBLE);//再次购买
                pay_re4.setVisibility(View.VISIBLE);
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
            }
        }
        // Status 8: services 19, 6 and 5 show the mailing row btn_re4 and recolor the matching
        // express texts.
        if (id == 8) {
            status_name.setText("已邮寄");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);
                report_get.setTextColor(getResources().getColor(R.color.save_bg));
                send_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);
                report_add.setTextColor(getResources().getColor(R.color.save_bg));
                report_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                report_get.setTextColor(getResources().getColor(R.color.save_bg));
                send_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }
        //  口腔专业诊断时间
        if (id == 9) {
            // Status 9 only changes rows for service 21.
            status_name.setText("诊断中");
            if (21 == service_id) {//口腔预约部分
                report_read.setText("诊断时间");
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }
        // Status 10: service 16 appears twice, and the second block shows pay_re10 again after the
        // first hid it, so the row ends visible.
        if (id == 10) {
            status_name.setText("等待服务");
            if (15 == service_id) {//会诊
                pay_re10.setVisibility(View.VISIBLE);
                pay_re8.setVisibility(View.VISIBLE);
                teacher_to_name_tv.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_to_name.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_to_sex.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_to_sex_tv.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_to_phone.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_to_phone_tv.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (16 == service_id) {//协助
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (7 == service_id) {//教授团安排时间
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                hosp_time2.setVisibility(View.GONE);
                hosp_time3.setVisibility(View.GONE);
            }

            if (17 == service_id) {//巡诊
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (16 == service_id) {//协助
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }

            if (21 == service_id) {//会诊口腔预约专家信息
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_input.setVisibility(View.GONE);
                report_read.setText("诊断时间");
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }

            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }

        //口腔科 等待诊断
        if (id == 12) {
            // Status 12: service 21 recolors the read-time pair with R.color.save_bg.
            status_name.setText("等待诊断");
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                report_read.setText("诊断时间");
                report_read_time.setTextColor(getResources().getColor(R.color.save_bg));
                report_read.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }
        //等待巡诊
        if (id == 13) {
            // Status 13: only service 17 adds rows, including the patient-description row.
            status_name.setText("等待巡诊");
            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_xun.setVisibility(View.VISIBLE);//患者描述
                xun_time_tv.setTextColor(getResources().getColor(R.color.save_bg));
                xun_time.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }

        //等待解读 口腔选择时间
        if (id == 14) {
            // Status 14 recolors the read-time pair for all services before the per-service
            // blocks. Each listed service then hides btn_re3.
            status_name.setText("等待解读");
            report_read_time.setTextColor(getResources().getColor(R.color.save_bg));
            report_read.setTextColor(getResources().getColor(R.color.save_bg));

            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re3.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.GONE);
                report_read_time.setTextColor(getResources().getColor(R.color.save_bg));
                report_read.setText("选择时间");
                report_read.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                report_read.setText("诊断时间");
                pay_re7.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.GONE);
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.GONE);
                pay_re3.setVisibility(View.VISIBLE);
                report_read.setText("解读时间");
                report_read_time.setTextColor(getResources().getColor(R.color.save_bg));
                report_read.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re3.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.GONE);
                report_read_time.setTextColor(getResources().getColor(R.color.save_bg));
                report_read.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }

        // Status 15 only adjusts rows for service 16.
        if (id == 15) {
            status_name.setText("等待会诊");
            if (16 == service_id) {//协助
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re5.setVisibility(View.VISIBLE);
                pay_hui.setVisibility(View.VISIBLE);

                xun_hui_tv.setTextColor(getResources().getColor(R.color.save_bg));
                xun_add.setTextColor(getResources().getColor(R.color.save_bg));
                hui_add_tv.setTextColor(getResources().getColor(R.color.save_bg));
                hui_add.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }

        // Status 16: services 6 and 21 show the mailing row and hide btn_send.
        if (id == 16) {//状态等待收货
            status_name.setText("等待收货");
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);

                report_send.setTextColor(getResources().getColor(R.color.save_bg));
                report_cd.setTextColor(getResources().getColor(R.color.save_bg));
                btn_send.setVisibility(View.GONE);
            }
            if (21 == service_id) {//口腔预约部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);
                report_read.setText("诊断时间");
                report_send.setTextColor(getResources().getColor(R.color.save_bg));
                report_cd.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }

        // Status 17 only adjusts rows for service 9.
        if (id == 17) {//等待邮寄
            status_name.setText("等待邮寄");
            if (9 == service_id) {//艾灸部分
                pay_re7.setVisibility(View.GONE);
                pay_re9.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
        }

        // Status 18: service 21 shows btn_send, whose click opens the mailing-address screen.
        if (id == 18) {//状态等待邮寄
            status_name.setText("请邮寄资料");
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.VISIBLE);//邮寄艾灸
            }
        }
        //等待生成报告了艾灸 口腔
        if (id == 19) {
            // Status 19: each listed service shows the report and order rows, and service 5 also
            // keeps the progress row when package_filter is 2.
            status_name.setText("等待生成报告");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }

            if (18 == service_id) {//艾灸寄送、
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
            }
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }

        // Status 20: services 19 and 21 show the data-entry button, which opens one of two input
        // screens by service id.
        if (id == 20) {
            status_name.setText("等待录入资料");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_input.setVisibility(View.VISIBLE);
            }
            if (21 == service_id) {//口腔预约部分
                pay_re9.setVisibility(View.GONE);
                btn_input.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            // Group orders of any service hide the order-time rows and put a placeholder into
            // hosp_time1. For service 5, getPayData's later block overwrites that placeholder with
            // consume.
            if ("团单".equals(type)) {
                btn_re6.setVisibility(View.VISIBLE);
                pay_re15.setVisibility(View.GONE);
                pay_time_down.setVisibility(View.GONE);
                pay_time2.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);
                pay_time_xiadan.setVisibility(View.GONE);
                hosp_time1.setVisibility(View.VISIBLE);
                hosp_time1.setText("等待客服联系确认");
            }
        }

        // Status 21: service 21 shows the mail-back row but hides its receipt button btn_get.
        if (id == 21) {
            status_name.setText("等待邮回资料");
            if (21 == service_id) {//口腔预约部分
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//寄回资料
                btn_get.setVisibility(View.GONE);
            }
        }

        // Status 22: service 16 appears twice and the second block hides pay_re10, so the row ends
        // hidden.
        if (id == 22) {
            status_name.setText("等待匹配健管师");
            if (16 == service_id) {//协助
                pay_re10.setVisibility(View.VISIBLE);
            }
            if (8 == service_id) {//国际部分
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            if (20 == service_id || 22 == service_id) {//口腔部分
                pay_re16.setVisibility(View.VISIBLE);
            }

            if (17 == service_id) {//巡诊部分
                pay_re10.setVisibility(View.VISIBLE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (23 == service_id) {//巡诊部分
                pay_re15.setVisibility(View.GONE);
            }
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
            }
            if (19 == service_id || 18 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
            }
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }
        // Status 23 only shows pay_re10, for service 15.
        if (id == 23) {
            status_name.setText("等待匹配陪诊师");
            if (15 == service_id) {
                pay_re10.setVisibility(View.VISIBLE);
            }
        }
        // Status 24: service 16 shows the finish button, whose click POSTs status 6.
        if (id == 24) {
            status_name.setText("已获取会诊结果");
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re5.setVisibility(View.VISIBLE);
                pay_re.setVisibility(View.VISIBLE);
                btn_complete.setVisibility(View.VISIBLE);
                pay_hui.setVisibility(View.VISIBLE);
            }
        }
        // Status 25: service 10 shows the order row, the notice row and the finish button.
        if (id == 25) {
            status_name.setText("已获取策划结果");
            if (16 == service_id) {//协助部分
                pay_re5.setVisibility(View.VISIBLE);
            }
            if (10 == service_id) {
                pay_re7.setVisibility(View.VISIBLE);
                pay_re.setVisibility(View.VISIBLE);
                btn_complete.setVisibility(View.VISIBLE);
            }
        }
        //接收协调结果
        if (id == 26) {
            // Status 26 shows the order row and the finish button for every service, and services
            // 11 to 14 add the notice row.
            pay_re7.setVisibility(View.VISIBLE);
            btn_complete.setVisibility(View.VISIBLE);
            status_name.setText("已获取协调结果");
            if (11 == service_id || 12 == service_id || 13 == service_id || 14 == service_id) {
                pay_re.setVisibility(View.VISIBLE);
            }
        }
        // Status 27: service 18 shows btn_re with the follow-up and report buttons, hides the
        // review button and the mailing row, and recolors the express texts.
        if (id == 27) {
            status_name.setText("等待获取后续反馈");
            if (18 == service_id) {//艾灸寄送、
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                btn_opp.setVisibility(View.VISIBLE);
                btn_report3.setVisibility(View.VISIBLE);//电子报告
                btn_sele.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
                report_get.setTextColor(getResources().getColor(R.color.title_second));
                send_id.setTextColor(getResources().getColor(R.color.title_second));
                btn_re4.setVisibility(View.GONE);
            }
        }
        // Status 28: service 7 shows the hospital row. Group orders of any service hide the
        // order-time rows and recolor the name pair.
        if (id == 28) {
            status_name.setText("等待确定预约时间");
            if (7 == service_id) {//教授团部分
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                top_re4.setVisibility(View.VISIBLE);
            }
            if ("团单".equals(type)) {
                btn_re6.setVisibility(View.GONE);
                pay_re15.setVisibility(View.GONE);
                pay_time_down.setVisibility(View.GONE);
                pay_time2.setVisibility(View.GONE);
                pay_time.setVisibility(View.GONE);
                pay_time_xiadan.setVisibility(View.GONE);
                hosp_time1.setVisibility(View.VISIBLE);

                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));

                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
            }
        }
        // Status 29: service 25 hides the progress row; the same test appears twice.
        if (id == 29) {
            status_name.setText("等待匹配私人医生");
            if (25 == service_id) {
                pay_re9.setVisibility(View.GONE);
            }

            if (25 == service_id) {
                pay_re9.setVisibility(View.GONE);
            }
        }
        // Status 30: services 18, 6 and 21 show the mailing row btn_re4, and service 9 shows the
        // finish button instead.
        if (id == 30) {
            status_name.setText("已邮寄，等待收货");

            if (18 == service_id) {//艾灸寄送
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//邮寄
                report_get.setTextColor(getResources().getColor(R.color.save_bg));
                send_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//邮寄
                btn_report2.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                report_get.setTextColor(getResources().getColor(R.color.save_bg));
                send_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (21 == service_id) {//口腔预约部分
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//寄回资料
                report_read.setText("诊断时间");
                report_add.setTextColor(getResources().getColor(R.color.save_bg));
                report_id.setTextColor(getResources().getColor(R.color.save_bg));
            }
            if (9 == service_id) {//艾灸部分
                pay_re2.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.GONE);
                report_add.setTextColor(getResources().getColor(R.color.save_bg));
                report_id.setTextColor(getResources().getColor(R.color.save_bg));
                pay_re15.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);//电子报告
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                btn_complete.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
            }
        }
        // Status 31 only adjusts rows for service 6.
        if (id == 31) {
            status_name.setText("等待邮寄采样工具");
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }
        // Status 32 only adjusts rows for service 10.
        if (id == 32) {
            status_name.setText("等待获取策划结果");
            if (10 == service_id) {
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }
        //发会诊
        if (id == 33) {
            // Status 33 only adjusts rows for service 16.
            status_name.setText("等待获取会诊结果");
            if (16 == service_id) {//协助部分
                pay_re10.setVisibility(View.GONE);
                pay_add_time.setVisibility(View.GONE);
                pay_time_tv.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re5.setVisibility(View.VISIBLE);
                pay_hui.setVisibility(View.VISIBLE);
            }
        }
        // Status 34: services 19, 18 and 6 show the mailing row but hide its receipt button
        // btn_get, and service 5 shows the report button.
        if (id == 34) {
            status_name.setText("等待邮寄纸质报告");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//寄回资料
                btn_get.setVisibility(View.GONE);//艾灸邮寄件的电子报告
                btn_re3.setVisibility(View.GONE);//艾灸时间
            }
            if (18 == service_id) {//艾灸寄送
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//寄回资料
                btn_get.setVisibility(View.GONE);//艾灸邮寄件的电子报告
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re4.setVisibility(View.VISIBLE);//寄回资料
                btn_get.setVisibility(View.GONE);//艾灸邮寄件的电子报告
                btn_re3.setVisibility(View.VISIBLE);//教授团解读1
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re3.setVisibility(View.VISIBLE);//预约解读
                btn_report3.setVisibility(View.VISIBLE);//电子报告
            }
        }
        // Status 35 applies the same rows to every service.
        if (id == 35) {
            status_name.setText("等待获取协调结果");
            pay_re7.setVisibility(View.VISIBLE);
            teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
            teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
        }

        // Status 36 only adjusts rows for service 6.
        if (id == 36) {
            status_name.setText("样本已到，检测服务中");
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
            }
        }
        // Status 37: services 19, 6, 21 and 5 show btn_re3, which holds the report-time buttons.
        if (id == 37) {
            status_name.setText("等待预约解读报告时间");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.VISIBLE);
            }
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.VISIBLE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.VISIBLE);
            }
            if (21 == service_id) {//口腔预约部分
                report_read.setText("诊断时间");
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                btn_re3.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
            if (5 == service_id) {//教授团预约
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                } else {
                    pay_re9.setVisibility(View.GONE);
                }
                pay_re7.setVisibility(View.VISIBLE);
                top_re4.setVisibility(View.VISIBLE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_re3.setVisibility(View.VISIBLE);
            }
        }
        // Status 38: service 6 shows btn_send and hides both mailing rows, pay_re4 and btn_re4.
        if (id == 38) {
            status_name.setText("请邮寄完成采样基因样本");
            if (6 == service_id) {//阳性备案
                if (2 == package_filter) {
                    pay_re9.setVisibility(View.VISIBLE);
                }
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
                pay_re4.setVisibility(View.GONE);
                pay_re6.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.VISIBLE);//邮寄艾灸
                btn_re4.setVisibility(View.GONE);//寄回资料
                report_get.setTextColor(getResources().getColor(R.color.title_second));
                send_id.setTextColor(getResources().getColor(R.color.title_second));
            }
        }
        // Status 39: service 19 hides the data-entry button that status 20 showed.
        if (id == 39) {
            status_name.setText("评估中");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                btn_input.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
                teacher_name1.setTextColor(getResources().getColor(R.color.save_bg));
                teacher_name2.setTextColor(getResources().getColor(R.color.save_bg));
            }
        }
        // Status 40 only adjusts rows for service 19.
        if (id == 40) {
            status_name.setText("健管师整合报告");
            if (19 == service_id) {//艾灸备案
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
        }
        // Status 41 only adjusts rows for service 19.
        if (id == 41) {
            status_name.setText("报告修订审核打印中");
            if (19 == service_id) {
                pay_re9.setVisibility(View.GONE);
                pay_re16.setVisibility(View.VISIBLE);
                pay_re7.setVisibility(View.VISIBLE);
            }
        }
        // Status 42 uses the same status text as status 10, and only service 21 gets extra rows.
        if (id == 42) {
            status_name.setText("等待服务");
            if (21 == service_id) {
                pay_re16.setVisibility(View.VISIBLE);
                pay_re9.setVisibility(View.GONE);
                pay_re7.setVisibility(View.VISIBLE);
            }
        }
    }

    //根据经纬度在地图上添加Marker，并把镜头移到该位置
    private void addMarkerToMap(String longitud, String latitud) {
        // Takes longitude first and latitude second, while LatLng wants latitude first, hence the
        // swapped order in the constructor. Both strings must parse as doubles. Each call adds a
        // new draggable marker, shows its info window, centers the camera there at zoom 11 and
        // hides the zoom buttons. Markers from earlier fetches are not removed.
        LatLng latLng = new LatLng(Double.valueOf(latitud), Double.valueOf(longitud));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);    //设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark));
        Marker marker = aMap.addMarker(markerOption);//将覆盖物添加到地图上边
        marker.showInfoWindow();//优先显示提示文字
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11f));
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    //倒计时的具体方法
    Timer timer;
    /**
     * Set in getPayData for status 4 and cleared when the countdown ends; the timer itself is
     * cancelled in onPause.
     */
    TimerTask timerTask;
    /**
     * The initial 3 minutes 0 seconds are replaced by time() before any tick is handled. The
     * Timer's first message waits in the main queue until getPayData's callback, which calls
     * time(), has returned.
     */
    int minute = 3;
    int second = 0;

    /**
     * Built as a field initializer on the main thread, so handleMessage runs there and may update
     * timeView. Each message removes one second and shows the rest as mm:ss. For example, 1:00
     * borrows to 00:59 and counts down to 00:00. The next tick finds both zero, shows the end
     * text, stops the timer and DELETEs the order, whose success closes the screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            System.out.println("handle!");
            if (minute == 0) {
                if (second == 0) {
                    timeView.setText("over！");
                    //执行完成取消定时任务
                    timer.cancel();
                    //删除没有支付的订单
                    getDelete(order_id);
                    // Clearing the field lets onPause's null test skip the already-cancelled
                    // timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    second = second - 1;
                    if (second >= 10) {
                        //秒大于10的时候直接显示秒
                        timeView.setText("0" + minute + ":" + second);
                    } else {
                        //秒小于10的时候在秒前面加0
                        timeView.setText("0" + minute + ":" + "0" + second);
                    }

                }
            } else {
                // Borrow: 0 seconds with minutes left becomes 59 seconds of the previous minute.
                // Because 59 needs no padding, only the minute is padded: 10:00 becomes 09:59.
                if (second == 0) {//秒为0时借一分钟
                    second = 59;
                    minute = minute - 1;//减到分
                    if (minute >= 10) {
                        timeView.setText(minute + ":" + second);
                    } else {
                        timeView.setText("0" + minute + ":" + second);
                    }
                } else {//有秒 按秒减
                    second = second - 1;
                    // Each field is padded on its own: 12:10 ticks to 12:09, 05:10 to 05:09, and
                    // 05:11 to 05:10.
                    if (second >= 10) {//秒大于10直接显示
                        if (minute >= 10) {//分钟大于10直接显示
                            timeView.setText(minute + ":" + second);
                        } else {//分钟前面加0

                            timeView.setText("0" + minute + ":" + second);
                        }
                    } else {

                        if (minute >= 10) {
                            timeView.setText(minute + ":" + "0" + second);
                        } else {//秒钟前面加0 分钟前面加0
                            timeView.setText("0" + minute + ":" + "0" + second);
                        }
                    }
                }
            }
        }
    };
    /**
     * ButterKnife binds it like the fields above even though it is declared here. The handler
     * writes the countdown text into it.
     */
    @BindView(R.id.time)
    TextView timeView;

    //删除没有支付的订单
    public void getDelete(String order_id) {
        // DELETEs the order with the same headers as the other requests. Callers are the cancel
        // button, time() when the expiry check fails, and the handler when the countdown ends.
        // Only a c 2000 reply closes the screen, after toasting any m other than "ok".
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.delete("https://api.service.example/api/v1/auth/member/order/" + order_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    String string = new String(bytes);
                    Log.e("string", string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // A rejected session opens login but leaves this screen open; the 401
                        // failure path below also closes it.
                        if (c.equals("4010")) {
                            startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                        } else if (c != null && c.equals("2000")) {
                            if (!"ok".equals(m)) {
                                Toast.makeText(PayDetailsActivity.this, m, Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Every failure shows the network toast, and 401 additionally opens login and
                // closes this screen.
                if (statusCode == 401) {
                    startActivity(new Intent(PayDetailsActivity.this, LoginActivity.class));
                    finish();
                }
                Toast.makeText(PayDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
