/*
 * Shows a paged, pull-to-refresh list of dental shops for the service whose id arrives in the "id"
 * intent extra, and opens a details screen for a tapped shop. initView wires up the list, its
 * labels, a progress dialog and the listeners, then asks initData for page 1. initData sends an
 * authenticated GET and, on a good reply, hands the raw JSON to processData, which appends rows to
 * center_list. Both refresh directions share the page counter p and center_list: pulling down
 * clears the list and resets p to 1, and pulling up goes through loadMoreData to fetch page p + 1.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.ToothAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.ToothBean;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 牙科
 */

public class MedicalShopActivity extends BaseActivity {


    @BindView(R.id.center_lv)
    PullToRefreshListView center_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    private ToothAdapter toothAdapter;
    /**
     * Number of the last requested page, starting at 1; processData reads this field to decide
     * whether to attach the adapter (page 1) or only refresh it.
     */
    private int p = 1;
    /**
     * Rows shown by toothAdapter, which holds this same list, so appending to it or clearing it
     * changes what the list shows once the adapter is notified.
     */
    private ArrayList<ToothBean.DBean> center_list = new ArrayList<>();
    private String id;
    private ToothBean toothBean;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_shop);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        title_tv.setText("牙科");
        title_right.setVisibility(View.GONE);


        toothAdapter = new ToothAdapter(this, center_list);
        // BOTH turns on pull-down (reload) and pull-up (next page), matching the two listener
        // methods below.
        center_lv.setMode(PullToRefreshBase.Mode.BOTH);
        center_lv.setEmptyView(emptyView_re);
        // The (true, false) proxy changes only the top loading layout's labels, and the (false,
        // true) proxy below changes only the bottom one.
        ILoadingLayout startLabels = center_lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = center_lv
                .getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        // The no-argument proxy covers both layouts; the last-updated time is set only here, from
        // the moment the screen is built.
        ILoadingLayout proxy = center_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        proxy.setLastUpdatedLabel(format.format(new Date(time)));

        // Shown before the first fetch; initData's callbacks dismiss it on a failure, on an empty
        // or non-2000 reply, and after rows are added, but not on a 4010 code, a non-200 success
        // status or a JSON parse error.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        center_lv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (center_lv.isRefreshing()) {
                            pd.show();
                        }

                        // Runs after one second and clears the rows and resets p before asking for
                        // page 1, so the reply replaces the rows instead of adding to them.
                        // onRefreshComplete and notify run as soon as the request is sent, not
                        // when its reply arrives; processData later re-attaches the adapter
                        // because p is 1.
                        center_lv.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 重新从第一页加载数据
                                center_list.clear();
                                p = 1;
                                initData(p, id);

                                center_lv.onRefreshComplete();
                                pd.dismiss();
                                toothAdapter.notifyDataSetChanged();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The next page is requested only while the list reports a refresh in
                        // progress.
                        if (center_lv.isRefreshing()) {
                            // 加载下一页

                            center_lv.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    loadMoreData();
                                    center_lv.onRefreshComplete();
                                    if (center_list.size() != 0) {
                                        toothAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 1000);


                        }
                    }
                });
        center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MedicalShopActivity.this, ToothDetailsListActivity.class);
                // Item positions run one ahead of center_list, so position - 1 picks the tapped
                // row; position 1 maps to index 0.
                int medical_id = center_list.get(position - 1).getId();
                String shop_name = center_list.get(position - 1).getName();
                // The listener's own long id parameter shadows the field, so the qualified name is
                // needed to pass the service id.
                intent.putExtra("service_id", MedicalShopActivity.this.id);
                intent.putExtra("medical_id", "" + medical_id);
                intent.putExtra("shop_name", shop_name);
                intent.putExtra("service_name", getIntent().getStringExtra("service_name"));
                // The cast succeeds only if getReserve_days returns an ArrayList at runtime; any
                // other List type throws ClassCastException here.
                intent.putStringArrayListExtra("time", (ArrayList<String>) center_list.get(position - 1).getReserve_days());
                startActivity(intent);
            }
        });

        // Read only here; the refresh runnables read this field later, so it must be set before
        // any pull can fire.
        id = getIntent().getStringExtra("id");
        if (center_list.size() != 0) {
            center_list.clear();
        }
        initData(p, id);

    }

    /**
     * The parameter p shadows the field, so it shapes only the URL, while processData still reads
     * the field. Token, city and location come from SharedPreferences, default to "" when absent,
     * and are sent as headers.
     */
    public void initData(int p, String id) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        String url = "https://api.service.example/api/v1/auth/service/" + id + "/dental" + "?page=" + p;
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is parsed; any other success code falls through with nothing
                // done, and the dialog stays open.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        // The result is unused; the call only requires "m" to exist, and if it is
                        // missing a JSONException skips all the branches below.
                        jsonObject.getString("m");
                        // "d" is read only for codes other than 4010; if it is missing, the call
                        // throws and control goes to the catch.
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");

                        if (c.equals("4010")) {
                            startActivity(new Intent(MedicalShopActivity.this, LoginActivity.class));
                        } else if (d.length() == 0 || !c.equals("2000")) {
                            pd.dismiss();
                        } else {
                            processData(string);
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                // A 401 opens the login screen, and the network-failure toast is still shown, as
                // it is for every failure.
                if (statusCode == 401) {
                    startActivity(new Intent(MedicalShopActivity.this, LoginActivity.class));
                }
                Toast.makeText(MedicalShopActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the whole reply with Gson and appends each "d" entry, so pages build up in the order
     * their replies arrive.
     */
    private void processData(String string) {
        toothBean = GsonUitls.json2Bean(string, ToothBean.class);
        for (ToothBean.DBean dBean : toothBean.getD()) {
            center_list.add(dBean);
        }
        // When the field p is 1 the adapter is (re)attached, which also covers the first load;
        // later pages only need a notify.
        if (p == 1) {
            center_lv.setAdapter(toothAdapter);
        } else {
            toothAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreData() {
        // Increments before fetching, so from p = 1 the first pull-up asks for page 2; the counter
        // moves on even if that request fails or returns nothing.
        p++;
        initData(p, id);
    }

}
