/*
 * Shows the details of one service. The intent's id drives getData, which fetches the service
 * using the stored token and city code. It fills in the name, audience, price and HTML
 * description, and stores id1, title, price and area in fields. onClick reads those fields when
 * the next button is tapped, so they are null until the response arrives. The right title icon
 * opens a dialog for dialing the stored service line, and getIcon picks a bundled icon from the
 * numeric service id.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.detail_icon)
    ImageView detail_icon;
    @BindView(R.id.detail_name)
    TextView detail_name;
    @BindView(R.id.detail_type)
    TextView detail_type;
    @BindView(R.id.detail_money)
    TextView detail_money;
    @BindView(R.id.detail_re2)
    RelativeLayout detail_re2;
    @BindView(R.id.detail_content)
    WebView detail_content;
    @BindView(R.id.detail_next)
    TextView detail_next;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Id from the launching intent's "id" extra. It is used in the request path and also passed on
     * to the following screen.
     */
    private String service_id;
    private ImageLoader myImageloader = ImageLoader.getInstance();
    /**
     * Service id as returned by the server in d.id. onClick compares it against "23".
     */
    private String id1;
    private String price;
    private String title;
    /**
     * Area value from the server. The toast in onClick treats "0" as a region where the service is
     * not offered.
     */
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.detail);
        title_right.setOnClickListener(this);
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_customer));
        detail_next.setOnClickListener(this);
        service_id = getIntent().getStringExtra("id");
        // The request starts here, so the screen shows the layout's own values until getData's
        // response replaces them.
        getData(service_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                //拨打服务热线
                String service_line = SharedPreferencesUtils.getString(this.getApplicationContext(), "service_line", "");
                showCallDialog(service_line);
                break;
            case R.id.detail_next:
                // There are three routes. Server id 23 goes straight to payment. Intent service_id
                // 18 goes to person selection, titled weight management with month "0". Every
                // other service is checked against area first. The first test uses the server id
                // and the second uses the intent id.
                if ("23".equals(id1)) {
                    Intent intent_pay = new Intent(this, ConfirmPayActivity.class);
                    intent_pay.putExtra("id", id1);
                    intent_pay.putExtra("title", title);
                    intent_pay.putExtra("service_id", service_id);
                    intent_pay.putExtra("price", price);
                    startActivity(intent_pay);
                } else if ("18".equals(service_id)) {
                    //跳转至选人页面
                    Intent intent_pay = new Intent(this, SelectPeopleActivity.class);
                    intent_pay.putExtra("service_id", service_id);
                    intent_pay.putExtra("price", "" + price);
                    intent_pay.putExtra("title", "体重管理");
                    // Always "0" from here, whereas ExtraPayActivity sends the month count the
                    // user picked.
                    intent_pay.putExtra("month", "0");
                    startActivity(intent_pay);
                } else {
                    //判断地区
                    if ("0".equals(area)) {
                        toast("当前地区不支持此项服务！");
                    } else {
                        Intent intent_add = new Intent(this, SelectPeopleActivity.class);
                        intent_add.putExtra("id", id1);
                        intent_add.putExtra("service_id", service_id);
                        intent_add.putExtra("price", "" + price);
                        intent_add.putExtra("title", title);
                        startActivity(intent_add);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-button dialog for the given number: the left button only closes it, and the
     * right one opens the dialer.
     */
    private void showCallDialog(final String mobile) {
        final MessageDialog messageDialog = new MessageDialog(DetailsActivity.this);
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
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one service by id with device, token and city code as headers. Results are applied
     * on success. A 401 failure or a body code of 4010 sends the user to the login screen.
     */
    public void getData(String id) {
        String token = SharedPreferencesUtils.getString(DetailsActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(DetailsActivity.this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);
        httpClient.addHeader("X-CITY-CODE", city_id);
        httpClient.get("https://api.service.example/api/v1/auth/service/" + id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 response is parsed; any other success status leaves the screen as it
                // is.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // d is read only when the code is not 4010. A 4010 body without d
                        // therefore does not throw, and the branches below never touch the null.
                        JSONObject d = c.equals("4010") ? null : jsonObject.getJSONObject("d");
                        if (c.equals("4010")) {
                            Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (d.length() != 0 && c.equals("2000")) {
                            id1 = d.getString("id");//服务id
                            // Parsed as an integer only so getIcon can choose the matching icon.
                            int id = Integer.parseInt(id1);
                            getIcon(id);
                            String type = d.getString("type");//服务父类
                            title = d.getString("name");//服务名称
                            String icon = d.getString("icon");//服务小图标
                            price = d.getString("price");//服务价钱
                            String filter = d.getString("filter");//服务过滤条件
                            String description = d.getString("description");//服务详情
                            area = d.getString("area");//服务范围

                            if (!"".equals(title)) {
                                detail_name.setText(title);
                            }
                            if (!"".equals(type)) {
                                // filter 0, 1 and 2 map to unrestricted, adults and children; any
                                // other value leaves the label as laid out. The label is set only
                                // when type is non-empty, though type itself is never displayed.
                                if ("0".equals(filter)) {
                                    detail_type.setText("适用人群：不限");
                                } else if ("1".equals(filter)) {
                                    detail_type.setText("适用人群：成人");
                                } else if ("2".equals(filter)) {
                                    detail_type.setText("适用人群：儿童");
                                }
                            }
                            if (!"".equals(price)) {
                                // price is an integer string. It is parsed, passed with 100.0 and
                                // 3 to BigDecimalUtils.div, and prefixed with the yuan sign. For
                                // example, "1500" becomes the integer 1500 before that call.
                                detail_money.setText("￥"+BigDecimalUtils.div(Integer.parseInt(price),100.0,3));
                            }
                            if (!"".equals(description)) {
                                // The description is HTML. It is loaded as UTF-8 text/html with a
                                // null base URL.
                                detail_content.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                            }
                        } else {
                            detail_re2.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            empty.setText(m);
                        }
                    } catch (JSONException e) {
                        // Bad JSON or a missing key ends here. Any views already set before the
                        // failing read keep their new values.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 also opens the login screen, but the network toast below is shown for
                // every failure, including 401.
                if (statusCode == 401) {
                    Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(DetailsActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Maps server ids 5 through 25 to bundled icons, one resource per id; any other id leaves
     * detail_icon as laid out. Each check is separate, but at most one can match.
     */
    public void getIcon(int id) {
        if (5 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon5);
        }
        if (6 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_6);
        }
        if (7 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_7);
        }
        if (8 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_8);
        }
        if (9 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_9);
        }
        if (10 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_10);
        }
        if (11 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_11);
        }
        if (12 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_12);
        }
        if (13 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_13);
        }
        if (14 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_14);
        }
        if (15 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_15);
        }
        if (16 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_16);
        }
        if (17 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_17);
        }
        if (18 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_18);
        }
        if (19 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_19);
        }
        if (20 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_20);
        }
        if (21 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_21);
        }
        if (22 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_22);
        }
        if (23 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_23);
        }
        if (24 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_24);
        }
        if (25 == id) {
            detail_icon.setImageResource(R.mipmap.home_icon_25);
        }

    }
}
