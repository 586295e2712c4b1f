/*
 * Shows one service package's details and sends the user on to the next booking step. On creation
 * it reads service_id and package_id from the launching intent and fires two independent
 * asynchronous GET requests. One puts a seven-day date list into check_title; the other fetches
 * the package record and fills the title, audience label, price, HTML description and cover image.
 * The package response also stores name, filter and gender in fields that the next-button handler
 * forwards, so those fields stay null until that response arrives. A response code of 4010 or an
 * HTTP 401 from either request opens LoginActivity.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.graphics.Bitmap;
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

public class SecondListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Shared singleton loader that getIcon uses to fetch the cover into detail_icon.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();
    /**
     * Filled by getDate's response in server order; each call appends to the list and never clears
     * it.
     */
    private ArrayList<String> check_title = new ArrayList<>();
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
     * package_id and service_id come from the launching intent and are set before either request
     * starts; service_id also picks the next screen in onClick.
     */
    private String package_id;
    private String service_id;
    private String id1;
    /**
     * name, price, gender and filter hold the raw strings from the package response and stay null
     * until it succeeds with code 2000.
     */
    private String name;
    private String price;
    private String gender;
    private String filter;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView and come before initView, because initView uses the
        // bound views at once.
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.detail);
        title_right.setVisibility(View.GONE);
        detail_next.setOnClickListener(this);
        // A missing extra leaves these null, and string concatenation then puts the text "null"
        // into the request path built by getData.
        package_id = getIntent().getStringExtra("package_id");
        service_id = getIntent().getStringExtra("service_id");
        flag = getIntent().getStringExtra("flag");
        // Both requests run asynchronously, so their responses can arrive in either order; neither
        // one reads the other's result.
        getDate();
        getData(service_id, package_id);
    }

    /**
     * Requests the package named by the two ids, sending the stored token and city code as
     * headers. On HTTP 200 it reads c, m and d from the JSON body and fills the views from d.
     */
    public void getData(String service_id, String package_id) {
        String token = SharedPreferencesUtils.getString(SecondListActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(SecondListActivity.this, "city_id", "");
        //1.创建 请求参数 对象
        RequestParams params = new RequestParams();
        //2.创建 客户端 对象
        AsyncHttpClient client = new AsyncHttpClient();
        //3.添加头部信息
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        //带认证的套餐内容查看
        client.get("https://api.service.example/api/v1/auth/service/" + service_id + "/package/" + package_id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (statusCode == 200) {
                    //结果处理
                    String response = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // d is read only when c is not 4010, so a rejected response with no d
                        // object does not throw here; for any other code a missing d raises
                        // JSONException, which is caught below.
                        JSONObject d = c.equals("4010") ? null : jsonObject.getJSONObject("d");
                        if (c.equals("4010")) {
                            //token错误，需要重新登录
                            startActivity(new Intent(SecondListActivity.this, LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            // This block runs only when c is 2000 and d is non-empty. Each
                            // getString throws JSONException if its key is absent, which skips the
                            // rest of the block, including the message toast.
                            id1 = d.getString("id");
                            name = d.getString("name");
                            String cover = d.getString("cover");
                            price = d.getString("price");
                            filter = d.getString("filter");
                            gender = d.getString("gender");
                            String description = d.getString("description");
                            // Every field is checked for an empty string, so an empty value leaves
                            // the view's current content in place.
                            if (!"".equals(name)) {
                                detail_name.setText(name);
                            }

                            // filter picks the age part of the label (0 unrestricted, 1 成人, 2 儿童)
                            // and gender picks the sex part (0 any, 1 女, 2 男). For example, filter
                            // 2 with gender 1 gives 适用人群：儿童、女. Any value outside 0 to 2 leaves
                            // detail_type unchanged.
                            if (!"".equals(filter) && !"".equals(gender)) {
                                if ("0".equals(filter)) {
                                    if ("0".equals(gender)) {
                                        detail_type.setText("适用人群：不限");
                                    }
                                    if ("1".equals(gender)) {
                                        detail_type.setText("适用人群：女");
                                    }
                                    if ("2".equals(gender)) {
                                        detail_type.setText("适用人群：男");
                                    }
                                }
                                if ("1".equals(filter)) {
                                    if ("0".equals(gender)) {
                                        detail_type.setText("适用人群：成人");
                                    }
                                    if ("1".equals(gender)) {
                                        detail_type.setText("适用人群：成人、女");
                                    }
                                    if ("2".equals(gender)) {
                                        detail_type.setText("适用人群：成人、男");
                                    }
                                }
                                if ("2".equals(filter)) {
                                    if ("0".equals(gender)) {
                                        detail_type.setText("适用人群：儿童");
                                    }
                                    if ("1".equals(gender)) {
                                        detail_type.setText("适用人群：儿童、女");
                                    }
                                    if ("2".equals(gender)) {
                                        detail_type.setText("适用人群：儿童、男");
                                    }
                                }
                            }
                            if (!"".equals(price)) {
                                // price is parsed as an int and passed with 100.0 and 3 to
                                // BigDecimalUtils.div, and the result is shown after the ￥ sign. A
                                // non-integer price throws NumberFormatException, which the
                                // JSONException handler does not catch.
                                detail_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(price), 100.0, 3));
                            }
                            if (!"".equals(description)) {
                                // The description is rendered as HTML in the WebView with a null
                                // base URL.
                                detail_content.loadDataWithBaseURL(null, "" + description, "text/html",
                                        "utf-8", null);
                            }
                            // An empty cover shows the default picture and starts no download.
                            if (!"".equals(cover)) {
                                getIcon(cover);
                            } else {
                                detail_icon.setImageResource(R.mipmap.icon_pic_default);
                            }
                        }
                        // This runs for every code, including 4010 and other non-2000 results, so
                        // any server message other than ok is shown to the user.
                        if (!"ok".equals(m)) {
                            toast(m);
                        }
                    } catch (JSONException e) {
                        // Parse failures are only logged, and the screen keeps whatever it already
                        // displayed.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //结果处理
                if (statusCode == 401) {
                    //“未授权”的信息
                    startActivity(new Intent(SecondListActivity.this, LoginActivity.class));
                }
                // The toast appears on every failure, including the 401 case that also opens the
                // login screen.
                Toast.makeText(SecondListActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the cover URL into detail_icon through the shared loader. Only the completion callback
     * acts, and it falls back to the default picture when no bitmap is delivered. A failed or
     * cancelled load leaves the view as it was.
     */
    public void getIcon(String url) {
        myImageloader.displayImage(url, detail_icon, new ImageLoadingListener() {
            //请求开始
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            //请求失败
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            //请求成功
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
            case R.id.detail_next:
                // The next screen depends on service_id: 9 goes straight to ConfirmPayActivity, 8
                // goes to SelectPeopleActivity with the audience filter, and any other value goes
                // to AddExtraActivity.
                if ("9".equals(service_id)) {//服务类型
                    Intent intent_pay = new Intent(this, ConfirmPayActivity.class);
                    intent_pay.putExtra("service_id", service_id);
                    // price comes from the launching intent, not from the package response.
                    // Appending "" turns a missing extra into the string "null", while the
                    // package_id extra on the next line passes through unchanged.
                    intent_pay.putExtra("price", getIntent().getStringExtra("price") + "");
                    intent_pay.putExtra("package_id_true", getIntent().getStringExtra("package_id"));
                    // name is null if the package response has not arrived yet or did not return
                    // code 2000.
                    intent_pay.putExtra("title", name);
                    startActivity(intent_pay);
                } else if ("8".equals(service_id)) {
                    Intent intent_pay = new Intent(this, SelectPeopleActivity.class);
                    intent_pay.putExtra("service_id", service_id);
                    intent_pay.putExtra("price", getIntent().getStringExtra("price") + "");
                    intent_pay.putExtra("package_id_true", getIntent().getStringExtra("package_id") + "");
                    intent_pay.putExtra("title", name);
                    intent_pay.putExtra("filter", filter);
                    intent_pay.putExtra("gender", gender);
                    startActivity(intent_pay);
                } else {
                    Intent intent_add = new Intent(this, AddExtraActivity.class);
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("package_id", package_id);
                    // name, price and mode are forwarded from the launching intent, while filter
                    // and gender come from the package response.
                    intent_add.putExtra("name", getIntent().getStringExtra("name"));
                    intent_add.putExtra("price", getIntent().getStringExtra("price"));
                    intent_add.putExtra("mode", getIntent().getStringExtra("mode"));
                    intent_add.putExtra("filter", filter);
                    intent_add.putExtra("gender", gender);
                    startActivity(intent_add);
                }
                break;
        }
    }

    /**
     * Requests a seven-day date range with the same headers as getData and appends each entry of
     * the d array to check_title.
     */
    public void getDate() {
        String token = SharedPreferencesUtils.getString(SecondListActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(SecondListActivity.this, "city_id", "");
        //1.创建 请求参数 对象
        RequestParams params = new RequestParams();
        //2.创建 客户端 对象
        AsyncHttpClient client = new AsyncHttpClient();
        //3.添加头部信息
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        //获取未来7天的日期列表
        client.get("https://api.service.example/api/v1/auth/date/range/7", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (statusCode == 200) {
                    //结果处理
                    String response = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String c = jsonObject.getString("c");
                        // The message is read only so that a missing m key raises JSONException
                        // before d is used.
                        jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            //token错误，需要重新登录
                            startActivity(new Intent(SecondListActivity.this, LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            for (int i = 0; i < d.length(); i++) {
                                // Each element is cast to String; a non-string element throws
                                // ClassCastException, which the JSONException handler does not
                                // catch.
                                String date = (String) d.get(i);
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
                //结果处理
                if (statusCode == 401) {
                    //“未授权”的信息
                    startActivity(new Intent(SecondListActivity.this, LoginActivity.class));
                }
                // As in getData, the toast follows every failure.
                Toast.makeText(SecondListActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
