/*
 * Shows a satisfaction survey for one order and submits the chosen answers. initView uses Gson to
 * parse the question list from the "opinion" intent extra and shows it through OpinionAdapter.
 * Tapping the complete button collects the adapter's answer map, joins its values with commas and
 * passes them to getData, which posts them to the order's feedback endpoint. The screen is
 * finished as soon as the request is sent, and getData's callback may also finish it or open the
 * login screen.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.OpinionAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.OpinionBean;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 满意度
 */

public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.btn_complete)
    TextView btn_complete;
    @BindView(R.id.opinion_lv)
    ListView opinion_lv;
    private String assess_content;
    private ArrayList<OpinionBean> opin_list = new ArrayList<OpinionBean>();
    private OpinionAdapter adapter;
    private OpinionBean opinionBean;
    private String order_id;
    /**
     * Builds the comma-joined answer string; because it is a field, text added on one click is
     * still there on the next.
     */
    private StringBuffer assess = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("满意度调查");
        title_right.setVisibility(View.GONE);
        btn_complete.setOnClickListener(this);
        String str_opinion = getIntent().getStringExtra("opinion");
        order_id = getIntent().getStringExtra("order_id");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<OpinionBean>, which Gson
        // needs to build OpinionBean elements instead of plain maps.
        Type type = new TypeToken<List<OpinionBean>>() {
        }.getType();
        opin_list = gson.fromJson(str_opinion, type);

        // The adapter is made only when the extra exists; without it, adapter stays null and
        // onClick falls back to an empty map.
        if (str_opinion != null) {
            adapter = new OpinionAdapter(this, opin_list);
            opinion_lv.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成
            case R.id.btn_complete:
                // An empty map, from no selection or no adapter, shows the "请选择" prompt instead of
                // sending a request.
                HashMap<String, String> map = adapter == null ? new HashMap<String, String>() : adapter.getMap();
                if (map.size() != 0) {
                    // HashMap key order is not defined, so values are joined in hash order, not
                    // question order; for values "3" and "5" the buffer gets "3,5,", and the
                    // substring drops the last comma to give "3,5".
                    for (String s : map.keySet()) {
                        assess.append(map.get(s) + ",");
                    }
                    String str = assess.toString();
                    // From here on, the local assess shadows the field.
                    String assess = str.substring(0, str.length() - 1);
                    getData(order_id, assess, assess_content);
                    // finish is called without waiting for the reply; the callback still runs
                    // later.
                    finish();
                } else {
                    toast("请选择");
                }
                break;
        }
    }

    /**
     * Sends assess and assess_content as form parameters, with token, city and location headers
     * read from SharedPreferences and defaulting to "".
     */
    private void getData(String order_id, String assess, String assess_content) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        params.put("assess", assess);
        params.put("assess_content", assess_content);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        String url = "https://api.service.example/api/v1/auth/member/order/feedback/" + order_id;
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    JSONObject jsonObject = null;
                    String m = null;
                    try {
                        jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        m = jsonObject.getString("m");
                        // Only checks that "d" is an array; if it is missing, the code branches
                        // are skipped, but m may already be set.
                        jsonObject.getJSONArray("d");

                        if (c.equals("4010")) {
                            startActivity(new Intent(OpinionActivity.this, LoginActivity.class));
                        } else if (c.equals("2000")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the try, so any m other than "ok" is shown as a toast, even when
                    // c was 2000 or 4010; if parsing failed before m was read, m is null here.
                    if (!"ok".equals(m)) {
                        Toast.makeText(OpinionActivity.this, m, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only shows a toast; no retry or login redirect happens here.
                Toast.makeText(OpinionActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
