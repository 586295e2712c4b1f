/*
 * Lets the user enter a courier tracking number for an order and posts it to that order's endpoint
 * on the server. initView reads the order id and the contact name, phone and address from the
 * launching Intent and shows them. Tapping the save button sends the typed number through getSent.
 * The reply's c field decides what happens next: the login screen opens, this screen closes, or a
 * toast shows the server message.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendAddActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.send_save)
    TextView send_save;
    @BindView(R.id.add_get_id)
    EditText add_get_id;
    @BindView(R.id.add_name)
    TextView add_name;
    @BindView(R.id.add_phone)
    TextView add_phone;
    @BindView(R.id.add_address)
    TextView add_address;

    /**
     * Read once in initView from the "order_id" extra and appended to the POST URL path in
     * getSent.
     */
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_add);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.info_add);
        title_right.setVisibility(View.GONE);
        send_save.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");
        String jia_address=getIntent().getStringExtra("jia_address");
        String jia_contact=getIntent().getStringExtra("jia_contact");
        String jia_contact_name=getIntent().getStringExtra("jia_contact_name");
        // Only an empty string is skipped. A missing extra is null, passes this check, and is
        // handed to setText as null.
        if(!"".equals(jia_contact_name)) {
            add_name.setText(jia_contact_name);
        }
        if(!"".equals(jia_address)) {
            add_address.setText(jia_address);
        }
        if(!"".equals(jia_contact)) {
            add_phone.setText(jia_contact);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_save:
                // 提交填写的快递单号
                String customer_express_no=add_get_id.getText().toString().trim();
                getSent(order_id,customer_express_no);
                break;
        }
    }

    private void getSent(String order_id, String customer_express_no) {
        // Each header value comes from shared preferences and falls back to an empty string when
        // the key was never stored. X-LOCATION carries only the stored latitude.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        params.put("customer_express_no",customer_express_no);

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);
        httpClient.addHeader("X-CITY-CODE", city_id);
        httpClient.addHeader("X-LOCATION", latitude);
        httpClient.post("https://api.service.example/api/v1/auth/member/order/"+order_id, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Only HTTP 200 bodies are parsed. Any other success status is ignored
                        // with no feedback to the user.
                        if (statusCode == 200) {
                            String response = new String(responseBody);
                            // 把返回的json数据构造成json对象
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String c = jsonObject.getString("c");
                                String m = jsonObject.getString("m");
                                // Code 4010 opens the login screen and leaves this screen open
                                // underneath. The message is not shown in this branch.
                                if (c.equals("4010")) {
                                    startActivity(new Intent(SendAddActivity.this, LoginActivity.class));
                                } else {
                                    // Code 2000 closes the screen, but the check below still runs.
                                    // A 2000 reply whose m is not "ok" therefore closes the screen
                                    // and also shows m.
                                    if (c.equals("2000")) {
                                        SendAddActivity.this.finish();
                                    }
                                    if (!"ok".equals(m)) {
                                        Toast.makeText(SendAddActivity.this, m, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks c or m, is only logged,
                                // so the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Shown for every failure, whether the network failed or the server
                        // answered with an error status.
                        Toast.makeText(SendAddActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
