/*
 * Shows one dental service package: its name, the group it applies to, its price, an HTML
 * description and a cover image, and leads on to choosing a time. initView reads the service and
 * package ids and a time list from the Intent, then starts two independent GET requests. getDate
 * collects a date range into check_title, while getData fills the views and stores name, filter
 * and gender. When the next button is tapped, those stored values and several Intent extras are
 * forwarded to ToothTimeActivity. The title bar's right icon reads a service phone number from
 * shared preferences and builds a dial dialog around it.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.BigDecimalUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 牙科套餐详情
 */
public class ToothDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.detail_next)
    TextView detail_next;
    @BindView(R.id.detail_name)
    TextView detail_name;
    @BindView(R.id.detail_type)
    TextView detail_type;
    @BindView(R.id.detail_money)
    TextView detail_money;
    @BindView(R.id.detail_content)
    WebView detail_content;
    @BindView(R.id.detail_icon)
    ImageView detail_icon;

    /**
     * Set from the id field of the package response.
     */
    private String id1;   //套餐ID
    /**
     * Shared ImageLoader instance used by getIcon.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();

    /**
     * Package name from the response, forwarded as the "title" extra, so it stays null until
     * getData succeeds.
     */
    private String name;
    private String service_id;
    private String package_id;
    private String package_id_true;
    /**
     * Received from the launching Intent and passed on unchanged to ToothTimeActivity.
     */
    private ArrayList<String> time;
    private String service_name;

    /**
     * Filled by getDate with each date string from the range response. Every call appends without
     * clearing what is already there.
     */
    private ArrayList<String> check_title=new ArrayList<>();
    private String filter;//适用分类
    private String gender; //适用性别分类
    private String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_details);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        title_tv.setText(R.string.detail);
        title_right.setOnClickListener(this);
        // The right title icon becomes a call button showing the customer-service drawable.
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_customer));
        detail_next.setOnClickListener(this);
        package_id=getIntent().getStringExtra("package_id");
        service_id=getIntent().getStringExtra("service_id");
        service_name=getIntent().getStringExtra("service_name");
        package_id_true=getIntent().getStringExtra("package_id_true");
        time=getIntent().getStringArrayListExtra("time");
        // The two requests run concurrently, and their replies may arrive in either order. Each
        // reply writes to its own fields and views.
        getDate();
        getData(service_id,package_id,package_id_true);
    }

    /**
     * Builds the package URL as
     * /service/{service_id}/dental/{package_id}/package/{package_id_true}. The token and city code
     * are sent as headers, each defaulting to an empty string.
     */
    public void getData(String service_id, String package_id, String package_id_true) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);
        httpClient.addHeader("X-CITY-CODE", city_id);
        httpClient.get("https://api.service.example" +
                "/api/v1/auth/service/"+service_id+"/dental/"+package_id+"/package/"+package_id_true, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String response = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String c = jsonObject.getString("c");
                                String m = jsonObject.getString("m");
                                // For code 4010 the d object is never read. For any other code, a
                                // missing or non-object d throws JSONException, which skips all
                                // rendering and the message toast as well.
                                JSONObject d = c.equals("4010") ? null : jsonObject.getJSONObject("d");
                                if (c.equals("4010")) {
                                    startActivity(new Intent(ToothDetailsActivity.this, LoginActivity.class));
                                } else {
                                    // length counts the keys of d. An empty object leaves the
                                    // views untouched, while the message below is still checked.
                                    if (d.length() != 0) {
                                        // All seven fields are read with getString before any view
                                        // is set. A missing key throws and leaves every view
                                        // unchanged.
                                        if (c.equals("2000")) {
                                            id1 = d.getString("id");
                                            name= d.getString("name");
                                            String cover = d.getString("cover");
                                            String price = d.getString("price");
                                            filter = d.getString("filter");
                                            gender = d.getString("gender");
                                            String description= d.getString("description");
                                             //名称
                                            if (!"".equals(name)) {
                                                detail_name.setText(name);
                                            }
                                            // filter picks the group and gender refines it; each
                                            // accepts 0, 1 or 2. For example, filter "1" with
                                            // gender "2" yields "适用人群：成人、男". Any other value
                                            // leaves detail_type as the layout set it.
                                            if(!"".equals(filter) && !"".equals(gender)) {
                                                if("0".equals(filter)) {
                                                    if("0".equals(gender)) {
                                                        detail_type.setText("适用人群：不限");
                                                    }
                                                    if("1".equals(gender)) {
                                                        detail_type.setText("适用人群：女");
                                                    }
                                                    if("2".equals(gender)) {
                                                        detail_type.setText("适用人群：男");
                                                    }
                                                }
                                                if("1".equals(filter)) {
                                                    if("0".equals(gender)) {
                                                        detail_type.setText("适用人群：成人");
                                                    }
                                                    if("1".equals(gender)) {
                                                        detail_type.setText("适用人群：成人、女");
                                                    }
                                                    if("2".equals(gender)) {
                                                        detail_type.setText("适用人群：成人、男");
                                                    }
                                                }
                                                if("2".equals(filter)) {
                                                    if("0".equals(gender)) {
                                                        detail_type.setText("适用人群：儿童");
                                                    }
                                                    if("1".equals(gender)) {
                                                        detail_type.setText("适用人群：儿童、女");
                                                    }
                                                    if("2".equals(gender)) {
                                                        detail_type.setText("适用人群：儿童、男");
                                                    }
                                                }
                                            }
                                            if (!"".equals(price)) {
                                                // price must be an integer string, since it is
                                                // parsed with Integer.parseInt. It is then passed to
                                                // BigDecimalUtils.div with 100.0 and scale 3, so
                                                // "12550" is divided by 100 before the ￥ sign is
                                                // prefixed.
                                                detail_money.setText("￥"+BigDecimalUtils.div(Integer.parseInt(price),100.0,3));
                                            }
                                            if (!"".equals(description)) {
                                                // Rendered as HTML with a null base URL, so relative
                                                // links or images in the description have nothing to
                                                // resolve against.
                                                detail_content.loadDataWithBaseURL(null,description, "text/html", "utf-8", null);
                                            }
                                            // An empty cover shows the default picture right away.
                                            // Otherwise getIcon loads the image asynchronously.
                                            if (!"".equals(cover)) {
                                                getIcon(cover);
                                            } else {
                                                detail_icon.setImageResource(R.mipmap.icon_pic_default);
                                            }
                                        }
                                    }
                                }
                                // Runs for every parsed reply, including code 4010. Any message
                                // other than "ok" is therefore shown, even alongside the login
                                // redirect.
                                if (!"ok".equals(m)) {
                                    toast(m);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A 401 status opens the login screen. The connection toast below is shown
                        // in every failure case, 401 included.
                        if (statusCode == 401) {
                            startActivity(new Intent(ToothDetailsActivity.this, LoginActivity.class));
                        }
                        Toast.makeText(ToothDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Loads url into detail_icon through the shared ImageLoader. Only completion is handled: it
     * sets the decoded bitmap, or the default picture when the bitmap is null. Failed or cancelled
     * loads leave the view as the loader left it.
     */
    public void getIcon(String url) {
        myImageloader.displayImage(url, detail_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    detail_icon.setImageBitmap(bitmap);
                } else {
                    detail_icon.setImageResource(R.mipmap.icon_pic_default);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // service_id, package_id, package_id_true, service_name and time come from this
            // screen's launch extras, and price and the shop extras are re-read from its Intent.
            // title, filter and gender are null if the user taps before getData has succeeded.
            case R.id.detail_next:
                //跳转到选择时间界面
                Intent intent_add = new Intent(ToothDetailsActivity.this, ToothTimeActivity.class);
                intent_add.putExtra("service_id",service_id);
                intent_add.putExtra("package_id",package_id);
                intent_add.putExtra("package_id_true",package_id_true);
                intent_add.putExtra("price",getIntent().getStringExtra("price"));
                intent_add.putExtra("shop_service",getIntent().getStringExtra("shop_service"));
                intent_add.putExtra("shop_name",getIntent().getStringExtra("shop_name"));
                intent_add.putExtra("service_name",service_name);
                intent_add.putExtra("title",name);
                intent_add.putExtra("filter",filter);
                intent_add.putExtra("gender",gender);
                intent_add.putStringArrayListExtra("time",time);
                startActivity(intent_add);
                break;
            case R.id.title_right:
                // The number is read from shared preferences at tap time, so an unset key gives an
                // empty string.
                String service_line= SharedPreferencesUtils.getString(getApplicationContext(),"service_line","");
                showCallDialog(service_line);
                break;
        }
    }
    /**
     * Builds a two-button dialog around mobile with the title hidden. The left button only
     * dismisses it. The right button opens the dialer with a tel: URI via ACTION_DIAL, which
     * prefills the number but does not place the call itself.
     */
    private void showCallDialog(final String mobile){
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
     * Requests the date range endpoint ending in /7 with the same headers as getData. When the
     * code is 2000 and d is not empty, every element of the d array is appended to check_title.
     */
    public void getDate() {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);
        httpClient.addHeader("X-CITY-CODE", city_id);
        httpClient.get("https://api.service.example" +
                "/api/v1/auth/date/range/7", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String response = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String c = jsonObject.getString("c");
                                // getString throws when m is missing, so a reply without m is
                                // rejected before any date is added.
                                jsonObject.getString("m");
                                JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                                if (c.equals("4010")) {
                                    startActivity(new Intent(ToothDetailsActivity.this, LoginActivity.class));
                                } else {
                                    if (d.length() != 0) {
                                        if (c.equals("2000")) {
                                            for (int i = 0; i < d.length(); i++) {
                                                // Each element is cast to String, so the array must
                                                // hold strings.
                                                String date = (String) d.get(i);
                                                check_title.add(date);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Same handling as in getData: a 401 opens the login screen, and the toast
                        // is shown for every failure.
                        if (statusCode == 401) {
                            startActivity(new Intent(ToothDetailsActivity.this, LoginActivity.class));
                        }
                        Toast.makeText(ToothDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
