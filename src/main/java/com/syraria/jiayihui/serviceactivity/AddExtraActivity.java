/*
 * Lets the user pick optional additions for a booked service, keeps a running price in add_price,
 * and forwards the picked ids to the next booking screen. initView reads the intent extras and,
 * depending on service_id and package_id, starts one of four asynchronous GET requests. Each
 * success handler groups the returned rows by name into Extra objects in the shared list and binds
 * a new AddExtraAdapter. The adapter flattens the groups into header and item rows. Tapping an
 * item's add icon runs add or jian, which update the shared selection lists and the filter/gender
 * state, then recompute the price label through jiYin or tiJian. The next button's onClick joins
 * the selected ids and starts DateSelectActivity or SelectPeopleActivity with them.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.Extra;
import com.syraria.jiayihui.bean.ExtraAddData;
import com.syraria.jiayihui.utils.BigDecimalUtils;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExtraActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    @BindView(R.id.extra_lv)
    ListView extra_lv;
    @BindView(R.id.add_next)
    TextView add_next;
    @BindView(R.id.add_price)
    TextView add_price;
    @BindView(R.id.check_subtitle)
    TextView check_subtitle;

    private String name;
    /**
     * Base price string from the intent, with "" appended in initView. initView parses it as an
     * integer for the first label; outside mode "1", jiYin and tiJian parse it as a double and add
     * it to the additions.
     */
    private String price;
    private Extra extra;
    /**
     * Both come from the intent. Mode "1" changes both price formulas and which filter and gender
     * onClick forwards. medical_id is the id that getData puts into its request path.
     */
    private String mode,medical_id;
    private ArrayList<Extra> add_list = new ArrayList<>();
    /**
     * service_id "6" selects the getDataJY fetchers and the jiYin price rule. "5" with a "true"
     * flag extra sends the next tap to the date screen.
     */
    private String service_id, package_id, shop_id, filter, gender;
    /**
     * Ids of the selected additions, in tap order. add appends; jian removes the first equal
     * string; onClick joins them with commas. An empty list is also the signal in jian to reset
     * all filter and gender state.
     */
    private ArrayList<String> list_id = new ArrayList<>();
    /**
     * Raw price strings of the selected additions, updated together with list_id. Its size picks
     * the discount tier in jiYin, and jiYin and tiJian sum its entries after dividing each by 100.
     */
    private ArrayList<String> list_price = new ArrayList<>();
    /**
     * Created in initView and dismissed by the fetch handlers once a reply has been processed or
     * the request has failed.
     */
    ProgressDialog pd;
    /**
     * Hold the first selection's filter and gender; empty again once nothing is selected.
     */
    private List<String> filter_list = new ArrayList<>();
    /**
     * Filled and cleared together with filter_list. Only filter_list's size is read, by the
     * add-icon handler, to tell the first selection from later ones.
     */
    private List<String> gender_list = new ArrayList<>();
    private boolean flag_add = true;
    /**
     * Replaced by a new instance on each successful fetch, which also resets that adapter's
     * expanded row.
     */
    AddExtraAdapter adapter;
    /**
     * Rebuilt from list_id on each next tap. setLength(0) runs first so ids joined on an earlier
     * tap are not sent again.
     */
    private StringBuffer stringBuffer_id = new StringBuffer();

    /**
     * Indices, within the current reply, of rows already placed into a group. The fetchers clear
     * it before each grouping pass, and isHas reads it.
     */
    ArrayList<Integer> grouped_rows = new ArrayList<>();
    /**
     * Groups shown in the ListView. The adapter keeps this same list object as mList, so rows the
     * fetchers append here are what the adapter counts and draws.
     */
    List<Extra> list = new ArrayList<>();
    private String flag0 = "0";
    private String flag1 = "1";
    
    private String flag2 = "2";
    /**
     * The non-"0" filter and gender of the selected items ("0" when none restricts them), checked
     * in getView before each add and forwarded in mode "1".
     */
    private String final_filter = "0";
    private String final_gender = "0";

    /**
     * Every selected item's gender and filter, "0" included.
     */
    private List<String> list_gender = new ArrayList<>();
    private List<String> list_filter = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extra);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Hides the right-hand title icon, wires the next button to onClick, and lets the ListView
        // show emptyView_re while it has no rows.
        title_tv.setText(R.string.add_extra);
        title_right.setVisibility(View.GONE);
        add_next.setOnClickListener(this);
        pd=new ProgressDialog(this);
        // The ListView shows emptyView_re while there is no adapter or the adapter reports zero
        // rows, for example before a reply arrives or when the reply has no additions.
        extra_lv.setEmptyView(emptyView_re);

        // getStringExtra returns null for any extra the caller did not put. The "-1" and "6" tests
        // below use constant.equals, so a null id simply takes the other branch.
        mode = getIntent().getStringExtra("mode");
        service_id = getIntent().getStringExtra("service_id");
        package_id = getIntent().getStringExtra("package_id");
        shop_id = getIntent().getStringExtra("shop_id");
        name = getIntent().getStringExtra("name");
        medical_id = getIntent().getStringExtra("medical_id");
        // Appending "" makes price a non-null String. A missing extra becomes the literal text
        // "null" rather than Java null.
        price = getIntent().getStringExtra("price") + "";
        gender = getIntent().getStringExtra("gender");
        filter = getIntent().getStringExtra("filter");

        if (!"".equals(name)) {
            check_subtitle.setText(name);
        } 
        // Integer.parseInt needs price to be an integer string such as "50000", which the label
        // shows divided by 100. Any other text throws NumberFormatException here.
        if (!"".equals(price)&&price!=null) {
            add_price.setText("" + BigDecimalUtils.div(Integer.parseInt(price), 100.0, 3));
        } 

        // Four request shapes. With service "6", package "-1" fetches additions by service id and
        // any other package fetches by service and package. With other services, package "-1"
        // fetches by medical_id under the hospital path, and any other package fetches by service,
        // package and shop_id.
        if ("6".equals(service_id)){
            if ("-1".equals(package_id)){
                getDataJY( "https://api.shop.example/api/v1/auth/service/", service_id);
            }else {
                getDataJY2( "https://api.shop.example/api/v1/auth/service/", service_id, package_id);
            }

        } else {
            if ("-1".equals(package_id)) {
                getData( "https://api.shop.example/api/v1/auth/hospital/", medical_id);
            } else {
                getData2( "https://api.shop.example/api/v1/auth/service/", service_id, package_id, shop_id);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_next:
                // Clears ids joined on an earlier tap, since the buffer is a field and outlives
                // each click.
                stringBuffer_id.setLength(0);
                // Joins with commas and no trailing comma: list_id ["12","15"] gives "12,15". An
                // empty list leaves the buffer empty, so both addition extras below are sent as
                // "".
                if (list_id.size() != 0) {
                    for (int i = 0; i < list_id.size(); i++) {
                        String s = list_id.get(i);
                        if (i == list_id.size() - 1) {
                            stringBuffer_id.append(s);
                        } else {
                            stringBuffer_id.append(s + ",");
                        }
                    }
                }
                // Service "5" goes to the date screen only when the incoming flag extra is exactly
                // "true". Otherwise, including when flag is missing, control falls through to the
                // people screen.
                if ("5".equals(service_id)&&"true".equals(getIntent().getStringExtra("flag"))){
                    Intent intent_date = new Intent(this, DateSelectActivity.class);
                    intent_date.putExtra("service_id", service_id);
                    // The forwarded price is the label text, so it carries the total that jiYin or
                    // tiJian last computed, already divided by 100.
                    intent_date.putExtra("price", "" + add_price.getText().toString().trim());
                    intent_date.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    intent_date.putExtra("title", getIntent().getStringExtra("name"));
                    intent_date.putExtra("filter", getIntent().getStringExtra("filter"));
                    intent_date.putExtra("gender", getIntent().getStringExtra("gender"));
                    intent_date.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                    intent_date.putExtra("package_id_true", getIntent().getStringExtra("package_id"));

                    intent_date.putExtra("mode", getIntent().getStringExtra("mode"));
                    intent_date.putExtra("date", getIntent().getStringExtra("date"));

                    // The same joined id string goes out under both keys.
                    intent_date.putExtra("service_additions", "" + stringBuffer_id);
                    intent_date.putExtra("service_package_additions", "" + stringBuffer_id);

                    startActivity(intent_date);
                }else {
                    // Every extra except service_id, price and the two addition keys is copied
                    // from the incoming intent under the same or a renamed key.
                    Intent intent_people = new Intent(this, SelectPeopleActivity.class);
                    intent_people.putExtra("service_id", service_id);
                    intent_people.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                    intent_people.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    // gender and filter are put here from the incoming intent and are put again
                    // below. A later putExtra with the same key replaces the earlier value, so the
                    // mode branch decides what is sent.
                    intent_people.putExtra("gender", getIntent().getStringExtra("gender"));
                    intent_people.putExtra("filter", getIntent().getStringExtra("filter"));
                    intent_people.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                    intent_people.putExtra("package_id_true", getIntent().getStringExtra("package_id"));

                    intent_people.putExtra("mode", getIntent().getStringExtra("mode"));
                    intent_people.putExtra("date", getIntent().getStringExtra("date"));
                    intent_people.putExtra("title", getIntent().getStringExtra("name"));
                    intent_people.putExtra("subject", getIntent().getStringExtra("name"));
                    intent_people.putExtra("order_id", getIntent().getStringExtra("order_id"));
                    intent_people.putExtra("add_btn", "add");
                    intent_people.putExtra("price", "" + add_price.getText().toString().trim());
                    intent_people.putExtra("service_additions", "" + stringBuffer_id);
                    intent_people.putExtra("service_package_additions", "" + stringBuffer_id);

                    // This local hides the mode field but reads the same extra that initView
                    // stored there.
                    String mode = getIntent().getStringExtra("mode");
                    Log.e("22222222222222", " add_price.getText().toString().tmodemodemoderim(): "+ mode);
                    // In mode "1" the screen forwards the filter and gender narrowed by the
                    // current selection ("0" when nothing restricts them) instead of the values it
                    // received.
                    if("1".equals(mode)){

                        intent_people.putExtra("gender", final_gender);
                        intent_people.putExtra("filter",final_filter);
                    }else {
                        intent_people.putExtra("filter", getIntent().getStringExtra("filter"));
                        intent_people.putExtra("gender", getIntent().getStringExtra("gender"));

                    }

                    startActivity(intent_people);
                }
                 break;
        }
    }


    /**
     * Fetches the additions under the hospital path for the given id (initView passes medical_id)
     * and appends the grouped rows to list. The request is asynchronous, so the method returns
     * before any handler runs.
     */
    public void getData(String url,String package_id) {
        // Both values come from shared preferences and default to "" when not stored, in which
        // case the headers are sent empty.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        // loopj's AsyncHttpResponseHandler posts its callbacks to the looper of the thread that
        // created it. Here that is the main thread, so the handlers below can touch views and
        // start activities.
        client.get(url+package_id+"/addition", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 status is processed. Another success code skips parsing, leaving pd
                // and the list as they were.
                if (statusCode == 200) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String json = new String(responseBody);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);

                        // All three keys must be present and d must be an array, or getString and
                        // getJSONArray throw JSONException. The catch below only prints the trace,
                        // so the list is not filled and pd.dismiss is not reached. A 4010 reply is
                        // not asked for d, so it opens the login screen whatever d holds.
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(AddExtraActivity.this, LoginActivity.class));
                        } else {
                            // A "2000" reply with a non-empty d builds the groups. Any other code
                            // besides 4010, or an empty d, only dismisses pd and leaves the list
                            // as it was.
                            if (d.length() != 0&&c.equals("2000")) {
                                List<Map<String, Object>> data_changeJsonStr = new ArrayList<Map<String, Object>>();
                                // All eight keys must exist on each element, or getString throws
                                // and the whole reply is dropped. org.json's getString turns
                                // numeric values such as an id of 7 into the text "7".
                                for (int i = 0; i < d.length(); i++) {
                                    JSONObject addition = d.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();

                                    String id = addition.getString("id");
                                    String service_id = addition.getString("service_id");
                                    String package_id = addition.getString("service_package_id");
                                    String name = addition.getString("name");
                                    String price = addition.getString("price");
                                    String filter = addition.getString("filter");
                                    String gender = addition.getString("gender");
                                    String description = addition.getString("description");


                                    map.put("id", id);
                                    map.put("service_id", service_id);
                                    map.put("service_package_id", package_id);
                                    map.put("name", name);
                                    map.put("price", price);
                                    map.put("filter", filter);
                                    map.put("gender", gender);
                                    map.put("description", description);
                                    // Every row gets the same literal "flag" value, which is
                                    // passed to ExtraAddData in the position after description.
                                    map.put("flag", "flag");
                                    data_changeJsonStr.add(map);
                                }

                                if (grouped_rows!=null){//清除后再重新添加，防止数据累加
                                    grouped_rows.clear();
                                }

                                // Groups rows by exact name, keeping first-appearance order.
                                // Example: names [A, B, A]. i=0 makes group A with rows 0 and 2
                                // and marks both. i=1 makes group B with row 1. i=2 is already
                                // marked and skipped, giving [A(0,2), B(1)].
                                for (int i = 0; i < data_changeJsonStr.size(); i++) {


                                    if (!isHas(i)) {
                                        // The group is titled by the first row with this name, and
                                        // the inner loop then adds that row and every later row
                                        // with an equal name.
                                        Extra extra = new Extra((String) data_changeJsonStr.get(i).get("name"));
                                        // getView hides the header text and divider when the first
                                        // group's flag is "false". Every group built here gets
                                        // "false", so headers drawn from these groups are hidden.
                                        extra.setFlag("false");
                                        for (int j = 0; j < data_changeJsonStr.size(); j++) {
                                            // The match is exact and case-sensitive String.equals.
                                            // A row missing from every earlier group always
                                            // matches itself here, so each unmarked row starts
                                            // exactly one group.
                                            if (data_changeJsonStr.get(j).get("name").equals(extra.getTitle())) {
                                                ExtraAddData extraAddData = new ExtraAddData((String) data_changeJsonStr.get(j).get("name"),(String) data_changeJsonStr.get(j).get("price"),
                                                        (String) data_changeJsonStr.get(j).get("description"),
                                                        (String) data_changeJsonStr.get(j).get("flag"),(String) data_changeJsonStr.get(j).get("id"),
                                                        (String) data_changeJsonStr.get(j).get("service_id"),(String) data_changeJsonStr.get(j).get("service_package_id"),
                                                        (String) data_changeJsonStr.get(j).get("filter"),(String) data_changeJsonStr.get(j).get("gender"));
                                                extra.addItem(extraAddData);
                                                grouped_rows.add(j);
                                            }
                                        }
                                        // Groups are appended to the existing list, and the
                                        // adapter created next reads the same list.
                                        list.add(extra);
                                    }
                                }
                                // A new adapter starts with mExpandedPosition 0, which is always a
                                // header row, so no item opens expanded after a reload.
                                adapter = new AddExtraAdapter(AddExtraActivity.this, list);

                                extra_lv.setAdapter(adapter);
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismisses pd first so the dialog closes whatever the status.
                pd.dismiss();
                // A 401 opens the login screen, and the toast below still shows because it is
                // outside the if.
                if (statusCode==401){
                    startActivity(new Intent(AddExtraActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddExtraActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Fetches the additions for one package at one hospital (shop_id), with the ids joined into
     * the path in service, package, hospital order. The reply is handled exactly as in getData.
     */
    public void getData2(String url, String service_id, String package_id, String shop_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        // Path shape: base + service_id + "/package/" + package_id + "/hospital/" + shop_id +
        // "/addition".
        client.get(url + service_id + "/package/" + package_id + "/hospital/" + shop_id + "/addition", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        // Same keys and outcomes as in getData: 4010 opens login, a non-empty d
                        // with "2000" builds groups, and anything else only dismisses pd.
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(AddExtraActivity.this, LoginActivity.class));
                        } else {
                            // The 4010 case never reaches here, so d is a parsed array in this
                            // branch and length() can be called on it.
                            if (d.length() != 0&&c.equals("2000")) {
                                List<Map<String, Object>> data_changeJsonStr = new ArrayList<Map<String, Object>>();
                                for (int i = 0; i < d.length(); i++) {
                                    JSONObject addition = d.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();

                                    String id = addition.getString("id");
                                    String service_id = addition.getString("service_id");
                                    String package_id = addition.getString("service_package_id");
                                    String name = addition.getString("name");
                                    String price = addition.getString("price");
                                    String filter = addition.getString("filter");
                                    String gender = addition.getString("gender");
                                    String description = addition.getString("description");

                                    map.put("id", id);
                                    map.put("service_id", service_id);
                                    map.put("service_package_id", package_id);
                                    map.put("name", name);
                                    map.put("price", price);
                                    map.put("filter", filter);
                                    map.put("gender", gender);
                                    map.put("description", description);
                                    map.put("flag", "flag");
                                    data_changeJsonStr.add(map);
                                }

                                if (grouped_rows!=null){//清除后再重新添加，防止数据累加
                                    grouped_rows.clear();
                                }

                                // Same grouping as in getData: each unmarked row seeds a group,
                                // and every row with an equal name joins it and is marked.
                                for (int i = 0; i < data_changeJsonStr.size(); i++) {
                                    if (!isHas(i)) {
                                        Extra extra = new Extra((String) data_changeJsonStr.get(i).get("name"));
                                        extra.setFlag("false");
                                        for (int j = 0; j < data_changeJsonStr.size(); j++) {
                                            if (data_changeJsonStr.get(j).get("name").equals(extra.getTitle())) {
                                                ExtraAddData extraAddData = new ExtraAddData((String) data_changeJsonStr.get(j).get("name"),(String) data_changeJsonStr.get(j).get("price"),
                                                        (String) data_changeJsonStr.get(j).get("description"),
                                                        (String) data_changeJsonStr.get(j).get("flag"),(String) data_changeJsonStr.get(j).get("id"),
                                                        (String) data_changeJsonStr.get(j).get("service_id"),(String) data_changeJsonStr.get(j).get("service_package_id"),
                                                        (String) data_changeJsonStr.get(j).get("filter"),(String) data_changeJsonStr.get(j).get("gender"));
                                                extra.addItem(extraAddData);
                                                grouped_rows.add(j);
                                            }
                                        }
                                        list.add(extra);
                                    }
                                }
                                // Rebinding replaces the previous adapter instance, while the rows
                                // it shows are the shared list, including groups added by earlier
                                // replies.
                                adapter = new AddExtraAdapter(AddExtraActivity.this, list);
                                extra_lv.setAdapter(adapter);

                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if (statusCode==401){
                    startActivity(new Intent(AddExtraActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddExtraActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Used for service "6" with package "-1". Despite its name, the second parameter receives
     * service_id from initView and becomes the path segment before "/addition".
     */
    public void getDataJY(String url,String package_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);

        // Path shape: base + the given id + "/addition". Only the base path given by initView
        // differs from getData's request.
        client.get(url+package_id+"/addition", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);

                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");

                        if (c.equals("4010")) {
                            startActivity(new Intent(AddExtraActivity.this, LoginActivity.class));
                        } else {
                            // The 4010 check above keeps d non-null here. Reply code and length
                            // decide between building groups and only dismissing pd.
                            if (d.length() != 0&&c.equals("2000")) {
                                List<Map<String, Object>> data_changeJsonStr = new ArrayList<Map<String, Object>>();

                                for (int i = 0; i < d.length(); i++) {
                                    JSONObject addition = d.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();

                                    String id = addition.getString("id");
                                    String service_id = addition.getString("service_id");
                                    String package_id = addition.getString("service_package_id");
                                    String name = addition.getString("name");
                                    String price = addition.getString("price");
                                    String filter = addition.getString("filter");
                                    String gender = addition.getString("gender");
                                    String description = addition.getString("description");

                                    map.put("id", id);
                                    map.put("service_id", service_id);
                                    map.put("service_package_id", package_id);
                                    map.put("name", name);
                                    map.put("price", price);
                                    map.put("filter", filter);
                                    map.put("gender", gender);
                                    map.put("description", description);
                                    map.put("flag", "flag");
                                    data_changeJsonStr.add(map);
                                }


                                if (grouped_rows!=null){//清除后再重新添加，防止数据累加
                                    grouped_rows.clear();
                                }

                                // Groups rows by exact name in first-appearance order, as in
                                // getData. Each row lands in exactly one group.
                                for (int i = 0; i < data_changeJsonStr.size(); i++) {

                                    if (!isHas(i)) {
                                        Extra extra = new Extra((String) data_changeJsonStr.get(i).get("name"));
                                        extra.setFlag("false");
                                        for (int j = 0; j < data_changeJsonStr.size(); j++) {
                                            if (data_changeJsonStr.get(j).get("name").equals(extra.getTitle())) {
                                                ExtraAddData extraAddData = new ExtraAddData((String) data_changeJsonStr.get(j).get("name"),(String) data_changeJsonStr.get(j).get("price"),
                                                        (String) data_changeJsonStr.get(j).get("description"),
                                                        (String) data_changeJsonStr.get(j).get("flag"),(String) data_changeJsonStr.get(j).get("id"),
                                                        (String) data_changeJsonStr.get(j).get("service_id"),(String) data_changeJsonStr.get(j).get("service_package_id"),
                                                        (String) data_changeJsonStr.get(j).get("filter"),(String) data_changeJsonStr.get(j).get("gender"));
                                                extra.addItem(extraAddData);
                                                grouped_rows.add(j);
                                            }
                                        }
                                        list.add(extra);
                                    }
                                }
                                adapter = new AddExtraAdapter(AddExtraActivity.this, list);
                                extra_lv.setAdapter(adapter);

                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if (statusCode==401){
                    startActivity(new Intent(AddExtraActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddExtraActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Used for service "6" with a real package id. It requests by service and package without a
     * hospital segment, and handles the reply as in the other fetchers.
     */
    public void getDataJY2(String url, String service_id, String package_id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);

        // Path shape: base + service_id + "/package/" + package_id + "/addition".
        client.get(url + service_id + "/package/" + package_id  + "/addition", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String json = new String(responseBody);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(AddExtraActivity.this, LoginActivity.class));
                        } else {
                            // Only "2000" with at least one element builds groups. Every other
                            // non-4010 outcome only dismisses pd.
                            if (d.length() != 0&&c.equals("2000")) {
                                List<Map<String, Object>> data_changeJsonStr = new ArrayList<Map<String, Object>>();
                                for (int i = 0; i < d.length(); i++) {
                                    JSONObject addition = d.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();

                                    String id = addition.getString("id");
                                    String service_id = addition.getString("service_id");
                                    String package_id = addition.getString("service_package_id");
                                    String name = addition.getString("name");
                                    String price = addition.getString("price");
                                    String filter = addition.getString("filter");
                                    String gender = addition.getString("gender");
                                    String description = addition.getString("description");

                                    map.put("id", id);
                                    map.put("service_id", service_id);
                                    map.put("service_package_id", package_id);
                                    map.put("name", name);
                                    map.put("price", price);
                                    map.put("filter", filter);
                                    map.put("gender", gender);
                                    map.put("description", description);
                                    map.put("flag", "flag");
                                    data_changeJsonStr.add(map);
                                }

                                if (grouped_rows!=null){//清除后再重新添加，防止数据累加
                                    grouped_rows.clear();
                                }

                                // Same name-based grouping as the other fetchers, using
                                // grouped_rows through isHas to skip rows already placed.
                                for (int i = 0; i < data_changeJsonStr.size(); i++) {
                                    if (!isHas(i)) {
                                        Extra extra = new Extra((String) data_changeJsonStr.get(i).get("name"));
                                        extra.setFlag("false");
                                        for (int j = 0; j < data_changeJsonStr.size(); j++) {
                                            if (data_changeJsonStr.get(j).get("name").equals(extra.getTitle())) {
                                                ExtraAddData extraAddData = new ExtraAddData((String) data_changeJsonStr.get(j).get("name"),(String) data_changeJsonStr.get(j).get("price"),
                                                        (String) data_changeJsonStr.get(j).get("description"),
                                                        (String) data_changeJsonStr.get(j).get("flag"),(String) data_changeJsonStr.get(j).get("id"),
                                                        (String) data_changeJsonStr.get(j).get("service_id"),(String) data_changeJsonStr.get(j).get("service_package_id"),
                                                        (String) data_changeJsonStr.get(j).get("filter"),(String) data_changeJsonStr.get(j).get("gender"));
                                                extra.addItem(extraAddData);
                                                grouped_rows.add(j);
                                            }
                                        }
                                        list.add(extra);
                                    }
                                }
                                adapter = new AddExtraAdapter(AddExtraActivity.this, list);
                                extra_lv.setAdapter(adapter);

                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                if (statusCode==401){
                    startActivity(new Intent(AddExtraActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddExtraActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();

            }
        });
    }



    /**
     * grouped_rows holds Integer and j is an int, so == unboxes and compares values, not references.
     * Returns true when row j has already been placed in a group.
     */
    final boolean isHas(int j) {
        // A linear scan, so grouping a reply of n rows makes on the order of n² comparisons.
        for (int i = 0; i < grouped_rows.size(); i++) {
            if (grouped_rows.get(i) == j) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens list into one row sequence. Each Extra contributes extra.size() rows, and the first
     * of them is drawn as a header. Selection state lives in the activity fields (list_id,
     * list_price, the filter and gender lists), which add and jian update directly.
     */
    public class AddExtraAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Extra> mList;
        /**
         * View types must run from 0 to getViewTypeCount() - 1, so these two values must stay 0
         * and 1.
         */
        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ITEM = 1;
        /**
         * Flat position of the single expanded item row, or -1 after it is collapsed. The int
         * default 0 is always a header position, so no item starts expanded.
         */
        private int mExpandedPosition;

        public AddExtraAdapter(Context context, List<Extra> list) {
            // Keeps the caller's list object itself, so later list.add calls in the activity
            // change what this adapter counts.
            this.mList = list;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Leaves context, inflater and mList null. getCount then returns 0.
         */
        public AddExtraAdapter() {

        }

        @Override
        public int getCount() {
            // Total rows is the sum of group sizes: groups of size 3 and 2 give 5. A null mList
            // gives 0.
            int i = 0;
            if (mList != null) {
                for (Extra extra : mList) {
                    i += extra.size();
                }
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            // Walks groups, subtracting each size. Example with sizes [3,2] and position 4: 4 is
            // not below 3, so counter becomes 3; 1 is below 2, so the result is the second group's
            // item 1. A position past the end returns null.
            Object object = null;
            int counter = 0;
            for (Extra extra : mList) {
                int size = extra.size();
                int pos = position - counter;
                if (pos < size) {
                    object = extra.getItem(pos);
                    break;
                }
                counter += size;
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            // Returns the flat position, so ids change whenever groups are added before a row.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // getViewTypeCount returns 2, so the ListView only recycles a convertView into a row
            // of the same type. That is why the getTag casts below find a holder with the fields
            // that branch sets.
            switch (getItemViewType(position)) {
                case TYPE_HEADER://标题
                    ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.header, parent, false);
                        holder.dates = (TextView) convertView.findViewById(R.id.dates);
                        holder.divide = (TextView) convertView.findViewById(R.id.divide);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // The header row's item is cast to CharSequence, so an Extra's item 0 must be
                    // text. Any other type throws ClassCastException here.
                    holder.dates.setText((CharSequence) getItem(position));
                    // Only the first group's flag is read, and it decides for every header.
                    // Nothing in this method sets these views back to VISIBLE, so a recycled
                    // header that was hidden stays hidden.
                    if ("false".equals(mList.get(0).getFlag())){
                        holder.divide.setVisibility(View.GONE);
                        holder.dates.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_ITEM://补充

                    //对每个item进行再次处理
                    final ViewHolder viewHolder;
                    if (convertView == null) {
                        viewHolder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.extra_item, parent, false);
                        viewHolder.add_icon = (ImageView) convertView.findViewById(R.id.add_icon);
                        viewHolder.add_tv = (TextView) convertView.findViewById(R.id.add_tv);
                        viewHolder.add_money = (TextView) convertView.findViewById(R.id.add_money);
                        viewHolder.add_down = (ImageView) convertView.findViewById(R.id.add_down);
                        viewHolder.add_content = (TextView) convertView.findViewById(R.id.add_content);
                        viewHolder.hideArea = (RelativeLayout) convertView.findViewById(R.id.layout_hideArea);
                        viewHolder.showArea = (RelativeLayout) convertView.findViewById(R.id.layout_showArea);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    // Every non-header position must hold an ExtraAddData, or this cast throws.
                    final ExtraAddData data = (ExtraAddData) getItem(position);
                    viewHolder.add_tv.setText(data.getText1());
                    // getText2 must be an integer string. "12800" is shown as ￥ followed by 12800
                    // divided by 100, and any other text throws NumberFormatException.
                    viewHolder.add_money.setText("￥" + BigDecimalUtils.div(Integer.parseInt(data.getText2()), 100.0, 3));
                    viewHolder.add_content.setText(data.getText3());

                    // Only the row at mExpandedPosition shows its hidden area and the up arrow.
                    // Every other row is reset to collapsed, because recycled views keep the state
                    // of the row they last showed.
                    if (mExpandedPosition == position) {
                        viewHolder.hideArea.setVisibility(View.VISIBLE);
                        viewHolder.add_down.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_up));
                        viewHolder.hideArea.setBackgroundResource(R.color.title_bg);
                        viewHolder.showArea.setBackgroundResource(R.color.title_bg);

                    } else {
                        viewHolder.hideArea.setVisibility(View.GONE);
                        viewHolder.add_down.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_down));
                        viewHolder.hideArea.setBackgroundResource(R.color.white);
                        viewHolder.showArea.setBackgroundResource(R.color.white);
                    }

                    // A new listener is set on each bind so that it captures this row's final
                    // position, not the position the recycled view had before.
                    viewHolder.showArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the expanded row collapses it; tapping another row moves the
                            // expansion there. notifyDataSetChanged redraws all rows so the old
                            // one collapses too.
                            if (position == mExpandedPosition) {
                                mExpandedPosition = -1;
                            } else {
                                mExpandedPosition = position;
                            }
                            notifyDataSetChanged();
                        }
                    });

                    //设置增加按钮的图标
                    if ("true".equals(data.getFlag_add())) {
                        // Only the exact string "true" shows the unselected icon. Any other value,
                        // null included, shows the selected icon.
                        viewHolder.add_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_add));
                    } else {
                        viewHolder.add_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_addselect));
                    }
                    //给增加按钮添加事件
                    viewHolder.add_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same test decides what the tap does: "true" tries to select the
                            // row, and any other value goes to jian and deselects it.
                            if ("true".equals(data.getFlag_add())) {
                                final String filter = data.getFilter();
                                String gender = data.getGender();
                               // The first selection is always accepted. Later taps are checked
                               // against the filter and gender of what is selected now.
                               if (filter_list.size()==0){
                                   filter_list.add(filter);
                                   gender_list.add(gender);
                                   add(viewHolder,data);
                               }else {
                                   // In both filter and gender, values 1 and 2 exclude each other,
                                   // and 0 fits anything. Example: a selected item with filter 1 and
                                   // gender 0 refuses later items with filter 2 and accepts any
                                   // gender. If the pair holds a value other than 0, 1 or 2, no
                                   // branch matches and the tap does nothing.
                                   if ("0".equals(final_filter)&&"0".equals(final_gender)){
                                       add(viewHolder,data);
                                   }else if ("0".equals(final_filter)&&"1".equals(final_gender)){
                                       if ("2".equals(data.getGender())){
                                           // A refused tap changes no list, flag or icon. The row
                                           // stays unselected.
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("0".equals(final_filter)&&"2".equals(final_gender)){
                                       if ("1".equals(data.getGender())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("1".equals(final_filter)&&"0".equals(final_gender)){
                                       if ("2".equals(data.getFilter())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("1".equals(final_filter)&&"1".equals(final_gender)){
                                       // Both limits apply together. With final_filter 1 and
                                       // final_gender 1, an item with filter 0 and gender 2 is
                                       // refused, and one with filter 1 and gender 0 is added.
                                       if ("2".equals(data.getFilter())||"2".equals(data.getGender())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("1".equals(final_filter)&&"2".equals(final_gender)){
                                       if ("2".equals(data.getFilter())||"1".equals(data.getGender())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("2".equals(final_filter)&&"0".equals(final_gender)){
                                       if ("1".equals(data.getFilter())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("2".equals(final_filter)&&"1".equals(final_gender)){
                                       if ("1".equals(data.getFilter())||"2".equals(data.getGender())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }else if("2".equals(final_filter)&&"2".equals(final_gender)){
                                       if ("1".equals(data.getFilter())||"1".equals(data.getGender())){
                                           toast("不可选择！");
                                       }else {
                                           add(viewHolder,data);
                                       }
                                   }

                               }

                            } else {
                                // jian updates the icon and lists itself. The adapter is not
                                // notified for this change.
                                jian(viewHolder, data);
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Deselects data. It sets the unselected icon, removes its id, price, filter and gender
         * from the selection lists, clears each narrowed value if no remaining selection still
         * holds it, recomputes the label, and resets everything once nothing is selected.
         */
        public void jian(ViewHolder viewHolder, ExtraAddData data) {
            viewHolder.add_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_add));
            String addition_price = data.getText2();
            String id = data.getId();
            // ArrayList.remove(Object) drops only the first equal entry. If two selected rows
            // share an id or a price, one copy stays in the list.
            list_id.remove(id);
            list_price.remove(addition_price);
            float sum = 0;
            String filter = data.getFilter();
            String gender = data.getGender();
            // Removes one equal entry, so other selected rows with the same value still count in
            // the contains checks below.
            list_filter.remove(filter);
            list_gender.remove(gender);


            // Example: selected filters [1,1]. Removing one leaves [1], so final_filter stays "1".
            // With [1,0], removing 1 leaves [0], and final_filter goes back to "0".
            if (!"0".equals(filter)){
                if (list_filter.contains(filter)){

                }else {
                    final_filter="0";
                }
            }
            if (!"0".equals(gender)){
                if (list_gender.contains(gender)){

                }else {
                    final_gender="0";
                }
            }

            // The recompute comes first because jiYin and tiJian set the flag to "false" in most
            // branches. Setting "true" afterwards is what leaves the row deselected.
            if ("6".equals(service_id)) {
                jiYin(sum, data);
                data.setFlag_add("true");
            } else {
                tiJian(sum, data);
                data.setFlag_add("true");
            }


            // With no ids left, the next tap counts as a first selection again and nothing is
            // narrowed.
            if (list_id.size() == 0) {
                filter_list.clear();
                gender_list.clear();
                final_filter="0";
                final_gender="0";
            }

        }

        /**
         * Selects data. It sets the selected icon, appends to the selection lists, records any
         * non-"0" filter and gender, and recomputes the label. jiYin or tiJian marks the row
         * selected by setting its flag to "false".
         */
        public void add(ViewHolder viewHolder, ExtraAddData data) {
            viewHolder.add_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_addselect));
            float sum = 0;
            String id = data.getId();
            String addition_price = data.getText2();
            // Ids and prices are appended in pairs, so both lists stay the same length while only
            // add and jian change them.
            list_id.add(id);
            list_price.add(addition_price);
            String filter = data.getFilter();
            String gender = data.getGender();

            // list_filter and list_gender receive every added value, "0" included. final_filter
            // and final_gender keep only the last non-"0" value, and these are what onClick
            // forwards in mode "1".
            if (!"0".equals(filter)){
                final_filter=filter;
                list_filter.add(filter);
            }else {
                list_filter.add(filter);
            }
            if (!"0".equals(gender)){
                final_gender=gender;
                list_gender.add(gender);
            }else {
                list_gender.add(gender);
            }

            // Service "6" uses the tiered discounts in jiYin. Every other service uses the plain
            // sum in tiJian.
            if ("6".equals(service_id)) {
                jiYin(sum, data);
            } else {
                tiJian(sum, data);

            }


        }

        /**
         * Sets add_price from list_price with tiered discounts on the additions. In mode "1" it
         * charges the additions alone: 5% off for exactly two, 10% off for three or more, none for
         * fewer. Otherwise it adds the base price and takes 5% off the additions when there are
         * two or more. The sum parameter is the starting total.
         */
        public void jiYin(float sum, ExtraAddData data) {

            if ("1".equals(mode)) {

                // Example: prices "10000" and "20000" give 100.0 + 200.0 = 300, times 0.95, shown
                // as 285.0.
                if (list_price.size()==2){
                    for (int i = 0; i < list_price.size(); i++) {

                        // Each stored price string is parsed as a double and divided by 100 before
                        // summing. A non-numeric entry throws NumberFormatException.
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));

                        sum += item_price;
                    }

                    double discounted=sum*0.95;

                    // new BigDecimal(double) keeps the double's exact binary value, and
                    // setScale(2, HALF_UP) rounds it to two places. The label shows Java's double
                    // text, so 285 appears as "285.0".
                    BigDecimal b = new BigDecimal(discounted);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    add_price.setText(""+rounded);
                    data.setFlag_add("false");

                }
                // Three additions: 100 + 200 + 300 = 600, times 0.9, shows 540.0.
                if (list_price.size()==3){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    double discounted=sum*0.9;

                    BigDecimal b = new BigDecimal(discounted);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    add_price.setText(""+rounded);
                    data.setFlag_add("false");

                }

                // Four or more additions also get 0.9, so in mode "1" the rate stops at 10% off.
                if (list_price.size()>3){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    double discounted=sum*0.9;

                    BigDecimal b = new BigDecimal(discounted);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    add_price.setText(""+rounded);
                    data.setFlag_add("false");
                }

                // With one addition the float sum is shown unrounded: "12800" shows "128.0". With
                // none left it shows "0.0".
                if (list_price.size()<2){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    add_price.setText(""+sum);
                    data.setFlag_add("false");
                }


            } else {

                // Outside mode "1" the base price is part of every total, so price must parse as a
                // double here or NumberFormatException is thrown.
                Double base_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(price), 100, 3));

                if (list_price.size()==2){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    // Example: base 500.0 with additions 100.0 and 200.0 gives 300 × 0.95 + 500 =
                    // 785.0. The float cast can bring in small binary error, which the two-place
                    // rounding hides.
                    sum=(float)(sum*0.95+base_price);

                    BigDecimal b = new BigDecimal(sum);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    add_price.setText(""+rounded);
                    data.setFlag_add("false");

                }
                // Three additions use 0.95 here, unlike the 0.9 of mode "1". All counts from two
                // up share one rate.
                if (list_price.size()==3){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    sum=(float)(sum*0.95+base_price);

                    BigDecimal b = new BigDecimal(sum);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    add_price.setText(""+rounded);
                    data.setFlag_add("false");

                }

                if (list_price.size()>3){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }

                    sum=(float)(sum*0.95+base_price);
                    BigDecimal b = new BigDecimal(sum);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    add_price.setText(""+rounded);
                    data.setFlag_add("false");
                }

                // One addition gets no discount: 128.0 + 500.0 shows 628.0.
                if (list_price.size()==1){
                    for (int i = 0; i < list_price.size(); i++) {
                        Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 3));
                        sum += item_price;
                    }



                    BigDecimal b = new BigDecimal(sum+base_price);
                    double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    add_price.setText(""+rounded);
                    data.setFlag_add("false");
                }

                // With nothing selected the label shows the base price as the divided value,
                // without the rounding step. This branch leaves the flag alone, and jian then sets
                // it to "true".
                if (list_price.size()==0){
                    add_price.setText(""+base_price);
                }


            }
        }

        /**
         * Sets add_price to the plain sum of the additions, with no discount at any count. Outside
         * mode "1" the base price is added, and the label falls back to the base alone when
         * nothing is selected.
         */
        public void tiJian(float sum, ExtraAddData data) {

            if ("1".equals(mode)) {

                // In mode "1", the label shows the additions alone, 0.0 when none is left.
                for (int i = 0; i < list_price.size(); i++) {

                    // Each addition is divided with 2 as the third argument here, where jiYin uses
                    // 3. The total is then rounded HALF_UP to two places.
                    Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 2));

                    sum += item_price;
                }


                BigDecimal b = new BigDecimal(sum);
                double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                add_price.setText(""+rounded);
                data.setFlag_add("false");


            } else {

                // The base price is divided the same way as in jiYin and must be numeric.
                Double base_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(price), 100, 3));

                for (int i = 0; i < list_price.size(); i++) {
                    Double item_price=Double.valueOf(BigDecimalUtils.div(Double.parseDouble(list_price.get(i)), 100, 2));
                    sum += item_price;
                }

                // Example: base 500.0 with additions 128.0 and 64.0 gives 692.0.
                sum=(float)(sum+base_price);

                BigDecimal b = new BigDecimal(sum);
                double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                add_price.setText(""+rounded);
                // An empty selection replaces the rounded total with the base price as divided, so
                // no rounding is applied to it.
                if (list_price.size()==0){
                    add_price.setText(""+base_price);
                }
                data.setFlag_add("false");

            }
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two row types, so the ListView keeps separate recycling pools for header
            // and item views.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A position is a header exactly when it falls on the start of a group. With sizes
            // [3,2], positions 0 and 3 are headers, and 1, 2 and 4 are items. A position past the
            // end reports TYPE_ITEM.
            int type = TYPE_ITEM;
            int counter = 0;
            for (Extra extra : mList) {
                int size = extra.size();
                int pos = position - counter;
                if (pos == 0) {
                    type = TYPE_HEADER;
                    break;
                } else {
                    type = TYPE_ITEM;
                }
                counter += size;
            }
            return type;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are not enabled, so the ListView does not select or highlight them.
            return getItemViewType(position) != TYPE_HEADER;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must return false whenever isEnabled can return false, so that the ListView checks
            // each row.
            return false;
        }

        /**
         * One holder class serves both layouts. A header fills only dates and divide, and an item
         * fills the other fields. Recycling by view type keeps each holder with the layout it was
         * built for.
         */
        private class ViewHolder {
            ImageView add_icon;

            TextView add_tv;
            TextView add_money;
            ImageView add_down;
            TextView add_content;
            TextView dates;
            TextView divide;

            RelativeLayout hideArea;
            RelativeLayout showArea;


        }

    }

}
