/*
 * Shows a paged list of private doctors from the server, with pull-down to reload from page 1 and
 * pull-up to fetch the next page. initView configures the list and a progress dialog, installs
 * both refresh handlers and an item click handler, then requests the first page. getData sends the
 * request with headers read from shared preferences. On a usable response, processData appends the
 * entries to doctor_list and sets a new adapter over it. Tapping a row opens DoctorDetailsActivity
 * with that doctor's id.
 */
package com.syraria.jiayihui.mine;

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
import com.syraria.jiayihui.adapter.DoctorAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.DoctorBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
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

/**
 * 私人医生
 */
public class DoctorActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.doc_lv)
    PullToRefreshListView doc_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;

    /**
     * Page last requested, starting at 1; loadMoreData raises it before each fetch and a pull-down
     * sets it back to 1.
     */
    private int p = 1;
    /**
     * Every entry received so far, in arrival order. The adapter shows this list itself, so
     * clearing it empties the screen at the next notify.
     */
    private List<DoctorBean.DBean> doctor_list = new ArrayList<>();
    private DoctorAdapter doctorAdapter;
    private ProgressDialog pd;
    private DoctorBean doctorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        title_tv.setText("私人医生");
        title_right.setVisibility(View.GONE);

        //设置模式
        doc_lv.setMode(PullToRefreshBase.Mode.BOTH);
        //空布局
        doc_lv.setEmptyView(emptyView_re);

        // Header and footer indicators get separate labels. The shared proxy gets one last-updated
        // text, taken once when the screen is built and not changed on later refreshes.
        ILoadingLayout startLabels = doc_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = doc_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout proxy = doc_lv.getLoadingLayoutProxy();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(now));
        proxy.setLastUpdatedLabel(time);

        // Shown before the first request and closed by getData's callbacks; a touch outside it
        // does not close it.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        //显示
        pd.show();

        doc_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (doc_lv.isRefreshing()) {
                    pd.show();
                }
                // After 1000 ms this requests page 1, then clears the old entries and resets p.
                // The clear runs right after the asynchronous request is sent, so the page 1
                // entries that arrive later land in the emptied list.
                doc_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(1);
                        doc_lv.onRefreshComplete();
                        doctor_list.clear();
                        p = 1;
                        pd.dismiss();
                        // doctorAdapter is created only in processData, so it may not exist yet.
                        if (doctorAdapter != null) {
                            doctorAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (doc_lv.isRefreshing()) {
                    // Acts only while a refresh is in progress: after 1000 ms it asks for the next
                    // page and notifies the adapter when entries are held.
                    doc_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            doc_lv.onRefreshComplete();
                            if (doctor_list.size() != 0) {
                                doctorAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });

        doc_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one past the list index, so position 1 reads element 0.
                DoctorBean.DBean dBean = doctor_list.get(position - 1);
                int did = dBean.getId();
                Intent intent = new Intent(DoctorActivity.this, DoctorDetailsActivity.class);
                // Sent as a string; the details screen reads it with getStringExtra and appends it
                // to its request path.
                intent.putExtra("id", ""+did);
                startActivity(intent);
            }
        });

        getData(p);

    }

    /**
     * 获取网络数据
     *
     * @param p
     */
    public void getData(int p) {

        // Missing preferences are sent as empty header values.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The page goes in the query, e.g. page=2 after one pull-up.
        client.get("https://api.healthcare.example/api/v1/auth/member/order/doctor/private?page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        // Code 4010 opens login; 2000 with a non-empty d array adds the entries;
                        // any other case only closes the dialog. In every branch, a message m
                        // other than ok is shown as a toast.
                        if (c.equals("4010")) {
                            pd.dismiss();
                            Intent intent = new Intent(DoctorActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string);
                            pd.dismiss();
                        }else {
                            pd.dismiss();
                        }
                        if (!"ok".equals(m)) {
                            Toast.makeText(DoctorActivity.this, m, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not JSON or lacks c, m or d; the dialog closes
                        // and the list is unchanged.
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure closes the dialog and shows the network error toast; a 401 also
                // opens login first.
                pd.dismiss();
                if (statusCode == 401) {
                    Intent intent = new Intent(DoctorActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(DoctorActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void processData(String string) {
        // Entries are appended, not replaced, so pages build up. Each call sets a new adapter over
        // the same list.
        doctorBean = GsonUitls.json2Bean(string, DoctorBean.class);
        List<DoctorBean.DBean> d = doctorBean.getD();
        for (DoctorBean.DBean dBean : d) {
            doctor_list.add(dBean);
        }
        doctorAdapter = new DoctorAdapter(this, doctor_list);
        doc_lv.setAdapter(doctorAdapter);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        p++;
        getData(p);
    }
}
