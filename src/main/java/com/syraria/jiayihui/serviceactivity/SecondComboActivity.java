/*
 * Lists the service packages for one service id, a page at a time, and opens a detail or add-on
 * screen when a row is tapped. The service id, gender and age filter come from the launching
 * intent and can be replaced by a filter screen. onResume clears the shared list and asks initData
 * for page 1; pull-down reloads page 1, and pull-up advances the page counter through
 * loadMoreData. Each successful response goes through processData, which appends rows to
 * combo_list, the list that combAdapter also holds. The progress dialog opens in onCreate and is
 * closed by the response callbacks.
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
import com.syraria.jiayihui.adapter.CombAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.ComboBean;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondComboActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Page number of the last page asked for; reset to 1 on resume and pull-down, and raised by
     * loadMoreData before each request.
     */
    private int p = 1;
    private ComboBean comboBean;
    /**
     * Backing list for combAdapter; rows are appended here and shown only after
     * notifyDataSetChanged or setAdapter.
     */
    private ArrayList<ComboBean.DBean> combo_list = new ArrayList<>();
    private CombAdapter combAdapter;
    @BindView(R.id.combo_lv)
    PullToRefreshListView combo_lv;
    private ProgressDialog pd;
    /**
     * These defaults are replaced in onCreate by the intent extras, which may be null if the
     * caller did not set them.
     */
    private String sex = "0";
    private String age = "0";
    @BindView(R.id.title_back)
    ImageView title_back;
    private String id;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    @BindView(R.id.empty)
    TextView empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_combo);
        ButterKnife.bind(this);
        //初始化标题
        title_tv.setText(getIntent().getStringExtra("name"));
        title_right.setVisibility(View.GONE);
        age=getIntent().getStringExtra("age");
        sex  =getIntent().getStringExtra("sex");
        id= getIntent().getStringExtra("id");

        // Only service id "6" gets the filter button; onClick is only ever called for title_right
        // because no other view is given this listener.
        if ("6".equals(id)) {
            title_right.setVisibility(View.VISIBLE);
            title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_top_select));
            title_right.setOnClickListener(this);
        }
        combAdapter = new CombAdapter(SecondComboActivity.this, combo_list);
        // BOTH turns on pull-down (reload) and pull-up (next page) in the same list.
        combo_lv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置空布局
        combo_lv.setEmptyView(emptyView_re);


        //初始化刷新和加载
        ILoadingLayout startLabels = combo_lv.getLoadingLayoutProxy(true, false);

        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = combo_lv.getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 加载时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        // The timestamp is set once in onCreate and is not updated after later refreshes.
        ILoadingLayout proxy = combo_lv.getLoadingLayoutProxy();
        long labelTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(labelTime));

        proxy.setLastUpdatedLabel(label);

        pd = new ProgressDialog(SecondComboActivity.this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);//false不能关闭，true可以关闭
        // onCreate sends no request itself; this dialog stays up until the first request sent from
        // onResume answers and dismisses it.
        pd.show();

        combo_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While the 1000 ms delay below runs, initData is asynchronous, so the clear and
                // page reset that follow it run before its response arrives and appends page 1.
                if (combo_lv.isRefreshing())
                    pd.show();
                combo_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1, id, sex, age);
                        combo_lv.onRefreshComplete();
                        combo_list.clear();
                        p = 1;
                        pd.dismiss();
                        combAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is only asked for when the view is in the refreshing state;
                // otherwise the pull does nothing.
                if (combo_lv.isRefreshing()) {
                    combo_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            combo_lv.onRefreshComplete();
                            // The list was not yet updated when this runs, because loadMoreData
                            // only starts the request.
                            if (combo_list.size() != 0) {
                                combAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        //ListView设置Item点击监听事件
        combo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SecondComboActivity.this, SecondListActivity.class);


                // The code treats position as one ahead of the list index, so position 1 is
                // combo_list[0]; for service "6" that first row opens AddExtraActivity with mode
                // "1" and the filter value, and every other row opens SecondListActivity with mode
                // "2".
                if ("6".equals(SecondComboActivity.this.id) && 1 == position) {
                    Intent intent_add = new Intent(SecondComboActivity.this, AddExtraActivity.class);

                    String name = combo_list.get(position - 1).getName();
                    intent_add.putExtra("service_id", SecondComboActivity.this.id);
                    intent_add.putExtra("package_id", combo_list.get(position - 1).getId() + "");
                    intent_add.putExtra("price", combo_list.get(position - 1).getPrice() + "");
                    intent_add.putExtra("filter",combo_list.get(position - 1).getFilter() + "");
                    intent_add.putExtra("name", name);
                    intent_add.putExtra("mode", "1");
                    startActivity(intent_add);
                } else {
                    int package_id = combo_list.get(position - 1).getId();
                    String name = combo_list.get(position - 1).getName();

                    intent.putExtra("package_id", package_id + "");
                    intent.putExtra("service_id", SecondComboActivity.this.id);
                    intent.putExtra("name", name);
                    intent.putExtra("price", combo_list.get(position - 1).getPrice() + "");
                    intent.putExtra("mode", "2");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends one authenticated GET for the given page and filters. On code "2000" with a non-empty
     * "d" array, the rows are appended to combo_list. On code "4010" or HTTP 401, the login screen
     * opens.
     */
    public void initData(int p, String id, String sex, String age) {
        // Missing token or city id are sent as empty header values.
        String token = SharedPreferencesUtils.getString(SecondComboActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(SecondComboActivity.this, "city_id", "");
        RequestParams params = new RequestParams();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);//登陆提交的token值
        httpClient.addHeader("X-CITY-CODE", city_id);

        // The query maps sex to gender and age to filter; for example, p=2, sex "1" and age "0"
        // give page=2&gender=1&filter=0.
        httpClient.get("https://api.app.example/api/v1/auth/service/" + id + "/package?page=" + p + "&gender=" + sex + "&filter=" + age, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Other success statuses are ignored, which leaves the dialog showing.
                if (i == 200) {
                    String s = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        String code = jsonObject.getString("c");
                        jsonObject.getString("m");
                        // getJSONArray throws JSONException if "d" is missing or not an array; the
                        // catch below only logs it and does not dismiss the dialog.
                        JSONArray d = jsonObject.getJSONArray("d");

                        // Code "4010" opens login without dismissing the dialog.
                        if (code.equals("4010")) {
                            Intent intent = new Intent(SecondComboActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (d.length() != 0 && code.equals("2000")) {
                            processData(s);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pd.dismiss();
                if (i == 401) {
                    startActivity(new Intent(SecondComboActivity.this, LoginActivity.class));
                }
                // The toast is shown on every failure, including the 401 case just before it.
                Toast.makeText(SecondComboActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * onResume also runs on first start and after returning from SelectActivity (after
     * onActivityResult), so this is where the first page and any new filters get loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (combo_list.size() != 0) {
            combo_list.clear();
            combAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p, id, sex, age);
    }

    /**
     * 处理数据，添加到Adapter中
     * @param s
     */
    private void processData(String s) {
        // The whole response is parsed again with Gson into ComboBean, separately from the
        // JSONObject check made by the caller.
        comboBean = GsonUitls.json2Bean(s, ComboBean.class);
        List<ComboBean.DBean> comboBeanDBeen = comboBean.getD();

        for (ComboBean.DBean combo : comboBeanDBeen) {
            combo_list.add(combo);
        }
        // The adapter is set again after each append, which makes the list show the rows just
        // added.
        combo_lv.setAdapter(combAdapter);
    }

    /**
     * 加载更多的数据
     */
    private void loadMoreData() {
        // The counter is raised before the request and is not lowered if that page fails or is
        // empty.
        p = p + 1;
        initData(p, id, sex, age);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(SecondComboActivity.this, SelectActivity.class);
                intent.putExtra("id", id);
                // Request code 2 is matched in onActivityResult.
                startActivityForResult(intent, 2);


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data keeps the current filters; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    age= data.getStringExtra("age");
                    sex= data.getStringExtra("sex");
                    // The service id can also change here; onResume then reloads page 1 with all
                    // three new values.
                    id= data.getStringExtra("id");

                    break;

            }

        }

    }
}
