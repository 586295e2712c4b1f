/*
 * Shows the details of one service package and lets the user go on to book it. initView reads ids
 * and shop info from the launching Intent, then starts two asynchronous GET requests. getDate
 * fills check_title with dates from the date-range endpoint. getData fetches the package and
 * writes its name, audience label, price, HTML description and cover image into the bound views.
 * The fields name, filter and id1 are set only when the package response arrives, and onClick
 * forwards them as extras to AddExtraActivity, ToothTimeActivity or CheckUpActivity, depending on
 * flag1 and service_id.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class registers itself as the click listener for title_right and detail_next, and onClick
 * dispatches on the view id.
 */
public class ComboDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These views are assigned by ButterKnife.bind in onCreate through
     * ComboDetailsActivity_ViewBinding, so they are null before the bind and after unbind.
     */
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
     * package_id and service_id come from the launching Intent and serve both as path segments of
     * the package request and as extras for the next screen.
     */
    private String package_id;
    private String service_id;
    /**
     * Holds the package "id" from the response; its only use is choosing whether the price text
     * gets the "起" suffix.
     */
    private String id1;
    private String name;
    /**
     * Set from the response's "filter" value, so it stays null until the package request succeeds;
     * a tap before then forwards null to AddExtraActivity.
     */
    private String filter;
    private String shop_id;
    private String shop_name;
    /**
     * The shared ImageLoader singleton; its configuration is set up outside this class.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();
    private String coo_name;
    /**
     * Selects the next screen in onClick: "0" opens AddExtraActivity, and any other value,
     * including null, takes the booking branch.
     */
    private String flag1;
    /**
     * Dates appended by getDate; onClick requires at least four entries before opening
     * CheckUpActivity and passes the first four.
     */
    private ArrayList<String> check_title = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);
        // bind must follow setContentView so that the views exist, and must precede initView,
        // which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        title_tv.setText(R.string.detail);
        title_right.setOnClickListener(this);
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_customer));

        detail_next.setOnClickListener(this);

        // getStringExtra returns null for an extra the caller did not put, so any of these fields
        // may be null.
        package_id = getIntent().getStringExtra("package_id");
        service_id = getIntent().getStringExtra("service_id");
        coo_name = getIntent().getStringExtra("name");
        shop_id = getIntent().getStringExtra("shop_id");
        shop_name = getIntent().getStringExtra("shop_name");
        flag1 = getIntent().getStringExtra("flag1");

        // Both calls only queue requests, so their callbacks may arrive in either order; onClick
        // handles dates that are not yet loaded by checking the size of check_title.
        getDate();

        //请求获取套餐详情
        getData(service_id, package_id);
    }

    /**
     * Builds the path service/{service_id}/package/{package_id}; for example, service "7" and
     * package "12" request ".../auth/service/7/package/12". The token and city id from
     * SharedPreferences go in headers, and the reply carries a code "c", a message "m" and a data
     * object "d".
     */
    public void getData(String service_id, String package_id) {
        //从SharedPreferences中获取token
        String token = SharedPreferencesUtils.getString(this, "token", "");
        //从SharedPreferences中获取city_id
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        /*设置请求头*/
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.get("https://api.service.example/api/v1/auth/" + "service" + "/" + service_id + "/" + "package" + "/" + package_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 body is parsed; any other success status is dropped without feedback.
                if (statusCode == 200) {
                    String responseText = new String(responseBody);
                    try {
                        // getString and getJSONObject throw JSONException if "c", "m" or "d" is
                        // absent or "d" is not an object, which skips every view update and the
                        // message toast.
                        JSONObject jsonObject = new JSONObject(responseText);
                        String code = jsonObject.getString("c");
                        String message = jsonObject.getString("m");
                        JSONObject data = jsonObject.getJSONObject("d");
                        // Code "4010" opens LoginActivity but does not return, so the rest of the
                        // handler still runs.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ComboDetailsActivity.this,LoginActivity.class));
                        }
                        // Views are filled only when "d" is non-empty and "c" is "2000"; a missing
                        // key below throws and leaves only the fields set before it.
                        if ((data.length() != 0) && code.equals("2000")) {
                            id1 = data.getString("id");
                            name = data.getString("name");
                            String cover = data.getString("cover");
                            int price = data.getInt("price");
                            filter = data.getString("filter");
                            String gender = data.getString("gender");
                            String description = data.getString("description");

                            if(!"".equals(name)){
                                detail_name.setText(name);
                                // If the name wraps to more than two lines, its size drops to 17,
                                // which TextView treats as sp.
                                if (detail_name.getLineCount() > 2) {
                                    detail_name.setTextSize(17f);
                                }
                            }
                            // filter picks the age part (0 none, 1 成人, 2 儿童) and gender adds 女 or
                            // 男. For example, filter "2" with gender "1" gives "适用人群：儿童、女", and
                            // filter "0" with gender "0" gives "不限". Values outside 0–2 leave
                            // detail_type unchanged.
                            if(!"".equals(filter) && !"".equals(gender)){
                                if("0".equals(filter)){
                                    if("0".equals(gender)){
                                        detail_type.setText("适用人群：" + "不限");
                                    }
                                    if("1".equals(gender)){
                                        detail_type.setText("适用人群：" + "女");
                                    }
                                    if("2".equals(gender)){
                                        detail_type.setText("适用人群：" + "男");
                                    }
                                }
                                if("1".equals(filter)){
                                    if("0".equals(gender)){
                                        detail_type.setText("适用人群：" + "成人");
                                    }
                                    if("1".equals(gender)){
                                        detail_type.setText("适用人群：" + "成人、女");
                                    }
                                    if("2".equals(gender)){
                                        detail_type.setText("适用人群：" + "成人、男");
                                    }
                                }
                                if("2".equals(filter)){
                                    if("0".equals(gender)){
                                        detail_type.setText("适用人群：" + "儿童");
                                    }
                                    if("1".equals(gender)){
                                        detail_type.setText("适用人群：" + "儿童、女");
                                    }
                                    if("2".equals(gender)){
                                        detail_type.setText("适用人群：" + "儿童、男");
                                    }
                                }
                            }
                            if(!"".equals(price)){
                                // Package id "5" shows "起" after the amount; every other id shows
                                // just "￥" and the value BigDecimalUtils.div returns for price,
                                // 100.0 and 2.
                                if("5".equals(id1)){
                                    detail_money.setText("￥" + BigDecimalUtils.div(price, 100.0, 2) + "起");
                                }else {
                                    detail_money.setText("￥" + BigDecimalUtils.div(price, 100.0, 2));
                                }

                            }

                            if(!"".equals(description)){
                                // The description is rendered as HTML in the WebView, decoded as
                                // UTF-8, with no base URL.
                                detail_content.loadDataWithBaseURL(null, description,
                                        "text/html", "utf-8", null);
                            }

                            //请求获取套餐图片
                            if(!"".equals(cover)){
                                getIcon(cover);
                            }else {
                                detail_icon.setImageResource(R.mipmap.icon_pic_default);
                            }

                        }
                        // Any message other than "ok" is toasted, including for codes other than
                        // "2000", so server-side errors reach the user.
                        if (!"ok".equals(message)) {
                            toast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 opens the login screen, and the connection-failure toast is shown for
                // every failure, including a 401.
                if(statusCode == 401){
                    startActivity(new Intent(ComboDetailsActivity.this,LoginActivity.class));
                }
                Toast.makeText(ComboDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * URL-encodes the string as UTF-8. Every Java platform must support that charset, so the empty
     * fallback in the catch is not reached for that reason.
     */
    private String fmtString(String string) {
        String code = "";
        try {
            code = URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return code;
    }

    /**
     * displayImage loads the url into detail_icon. onLoadingComplete sets the bitmap itself and
     * falls back to the placeholder when it is null; the start, failed and cancelled callbacks do
     * nothing, so a failed load leaves the current image in place.
     */
    public void getIcon(String url) {
        myImageloader.displayImage(url, detail_icon, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    detail_icon.setImageBitmap(loadedImage);
                } else {
                    detail_icon.setImageResource(R.mipmap.icon_pic_default);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent_add;
        switch (v.getId()){
            case R.id.detail_next:
                // gender, price, flag and mode are copied straight from this activity's own
                // Intent, while filter and name come from the package response.
                if("0".equals(flag1)){
                    //  进入添加细项界面
                    intent_add = new Intent(this, AddExtraActivity.class);
                    intent_add.putExtra("package_id", package_id);
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("shop_id", shop_id);
                    intent_add.putExtra("shop_name", shop_name);
                    intent_add.putExtra("filter", filter);
                    intent_add.putExtra("gender", getIntent().getStringExtra("gender"));
                    intent_add.putExtra("name", name);
                    intent_add.putExtra("price", getIntent().getStringExtra("price"));
                    intent_add.putExtra("flag", getIntent().getStringExtra("flag"));
                    intent_add.putExtra("mode", getIntent().getStringExtra("mode"));
                    intent_add.putExtra("package_id", getIntent().getStringExtra("package_id"));
                    startActivity(intent_add);
                }else {
                    // Service "7" goes to ToothTimeActivity with only the two ids, so the loaded
                    // dates are not checked on this path.
                    if("7".equals(service_id)){
                        intent_add = new Intent(this, ToothTimeActivity.class);
                        intent_add.putExtra("service_id", service_id);
                        intent_add.putExtra("package_id", package_id);
                        startActivity(intent_add);
                    } else if (check_title.size() < 4) {
                        //预约体检的四个日期还没有取到
                        toast(getString(R.string.load));
                    }else {
                        // Reached only once at least four dates are loaded; they go out as check1
                        // to check4, and filter and gender are taken from the incoming Intent
                        // rather than from the response.
                        intent_add = new Intent(this, CheckUpActivity.class);

                        intent_add.putExtra("service_id", service_id);
                        intent_add.putExtra("name", name);
                        intent_add.putExtra("coo_name", coo_name);
                        intent_add.putExtra("gender", getIntent().getStringExtra("gender"));
                        intent_add.putExtra("filter",getIntent().getStringExtra("filter"));
                        intent_add.putExtra("package_id", getIntent().getStringExtra("package_id"));
                        intent_add.putExtra("mode", getIntent().getStringExtra("mode"));
                        intent_add.putExtra("package_id", package_id);
                        intent_add.putExtra("check1",check_title.get(0));
                        intent_add.putExtra("check2",check_title.get(1));
                        intent_add.putExtra("check3",check_title.get(2));
                        intent_add.putExtra("check4",check_title.get(3));
                        Log.e("2222222222222", "gender: " + getIntent().getStringExtra("gender"));
                        Log.e("2222222222222", "filter: " + getIntent().getStringExtra("filter"));
                        startActivity(intent_add);
                    }

                }
                break;
            case R.id.title_right:
                // The service-line number is read from SharedPreferences under "service_line"
                // using the application context.
                String service_line = SharedPreferencesUtils.getString(getApplicationContext(), "service_line", "");
                showCallDialog(service_line);
                break;
        }
    }

    /**
     * Sets up the dialog with the number as its message and no title. Cancel dismisses it; call
     * launches ACTION_DIAL with a "tel:" URI, which opens the dialer with the number filled in
     * without placing the call, and then dismisses the dialog.
     */
    private void showCallDialog(final String mobile){
        final MessageDialog messageDialog = new MessageDialog(ComboDetailsActivity.this);
        messageDialog.setHideTitle();
        messageDialog.setMessage(mobile);
        messageDialog.setLeftButton("取消",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Requests date/range/7 with the same headers as getData; here the reply's "d" must be a JSON
     * array whose entries are strings.
     */
    public void getDate() {
        //从SharedPreferences中获取token
        String token = SharedPreferencesUtils.getString(this, "token", "");
        //从SharedPreferences中获取city_id
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        //设置请求头
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.get("https://api.service.example/api/v1/auth/" + "date" + "/" + "range" + "/" + "7", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String responseText = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        String code = jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray data = jsonObject.getJSONArray("d");
                        // As in getData, code "4010" opens the login screen, and the handler
                        // carries on.
                        if (code.equals("4010")) {
                            startActivity(new Intent(ComboDetailsActivity.this,LoginActivity.class));
                        }
                        // Each entry is appended in order, and only when "c" is "2000" and the
                        // array is non-empty; entries from earlier replies stay in the list.
                        if ((data.length() != 0) && code.equals("2000")) {
                            for (int i = 0; i < data.length(); i++) {
                                String date = (String) data.get(i);
                                check_title.add(date);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 401) {
                    startActivity(new Intent(ComboDetailsActivity.this, LoginActivity.class));
                }
                Toast.makeText(ComboDetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
