/*
 * Lists the follow-up records of one order in a pull-to-refresh list, page by page. initData
 * requests a page using the stored token, city and latitude as headers. processData appends the
 * parsed records to follow_list, which the adapter displays. Pulling down reloads page 1 after
 * clearing the list, pulling up requests the next page through loadMoreData, and p holds the
 * current page. Tapping a record opens FollowSecondActivity with its information text.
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
import com.syraria.jiayihui.adapter.FollowAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.FollowBean;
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
 * 跟进记录
 */

public class FollowActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.follow_lv)
    PullToRefreshListView follow_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    private String order_id;
    /**
     * Current page, starting at 1. loadMoreData increments it and a pull down resets it.
     */
    private int p = 1;
    /**
     * Copy of order_id used for the refresh and paging requests.
     */
    private String id;
    private ArrayList<FollowBean.DBean> follow_list = new ArrayList<>();
    private FollowAdapter followAdapter;
    private FollowBean followBean;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("跟进记录");
        title_right.setVisibility(View.GONE);
        order_id = getIntent().getStringExtra("order_id");
        followAdapter = new FollowAdapter(this, follow_list);
        // BOTH enables pull-down refresh as well as pull-up loading.
        follow_lv.setMode(PullToRefreshBase.Mode.BOTH);
        follow_lv.setEmptyView(emptyView_re);
        ILoadingLayout startLabels = follow_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout endLabels = follow_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout proxy = follow_lv.getLoadingLayoutProxy();
        // The last-updated label is set once, to the time the screen opened.
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        proxy.setLastUpdatedLabel(sdf.format(new Date(time)));
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // initData's callbacks dismiss this once the first page answers.
        pd.show();
        follow_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (follow_lv.isRefreshing()) {
                    pd.show();
                }
                follow_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is asynchronous and its callback runs on the main thread
                        // after this task finishes. The list is therefore cleared and p reset
                        // before page 1's records are appended. The notifyDataSetChanged here
                        // shows the emptied list.
                        initData(1,id);
                        follow_lv.onRefreshComplete();
                        follow_list.clear();
                        p = 1;
                        pd.dismiss();
                        followAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More rows are loaded only while the list reports that it is refreshing.
                if (follow_lv.isRefreshing()) {
                    follow_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // loadMoreData only starts the request; the new rows appear once
                            // processData appends them and sets the adapter again.
                            loadMoreData();
                            follow_lv.onRefreshComplete();
                            if (follow_list.size() != 0) {
                                followAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }

            }
        });

        follow_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent=new Intent(FollowActivity.this,FollowSecondActivity.class);
                // position counts the list's header row, so one is subtracted to index into
                // follow_list.
                FollowBean.DBean dBean = follow_list.get(position - 1);
                String information = dBean.getInformation();
                intent.putExtra("information",information);
                startActivity(intent);
            }
        });

        id = order_id;
        if (follow_list.size() != 0) {
            follow_list.clear();
        }
        initData(p, order_id);
    }

    //初始化数据
    public void initData(int page,String order_id) {
        // Builds the headers from stored preferences, sending latitude as X-LOCATION, and requests
        // the given page of the order's follow-up list.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-DEVICE", "android");
        httpClient.addHeader("X-AUTH-STRING", token);
        httpClient.addHeader("X-CITY-CODE", city_id);
        httpClient.addHeader("X-LOCATION", latitude);
        httpClient.get("https://api.service.example/api/v1/auth/member/order/" + order_id + "/follow/list?page="+page, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (statusCode == 200) {
                    String string = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // d must be an array even in a 4010 reply; otherwise getJSONArray throws
                        // and control reaches the catch below.
                        JSONArray d = jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            pd.dismiss();
                            Intent intent = new Intent(FollowActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Records are appended only for code 2000 with a non-empty array. An
                            // empty page just closes the dialog, so pulling up past the last page
                            // adds nothing.
                            if (d.length() != 0 && c.equals("2000")) {
                                processData(string);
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
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any failure closes the dialog. A 401 also opens the login screen, and the toast
                // shows in every case.
                pd.dismiss();
                if (statusCode == 401) {
                    Intent intent = new Intent(FollowActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(FollowActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the whole body into FollowBean with GsonUitls and appends its d records to
     * follow_list, so pages accumulate. The adapter is set again to show them.
     */
    private void processData(String string) {
        followBean = GsonUitls.json2Bean(string, FollowBean.class);
        for (FollowBean.DBean bean : followBean.getD()) {
            follow_list.add(bean);
        }
        follow_lv.setAdapter(followAdapter);
    }


    /**
     * p advances before the request, so it counts the highest page requested even if that page
     * came back empty.
     */
    private void loadMoreData() {
        p++;
        initData(p, id);
    }
}
