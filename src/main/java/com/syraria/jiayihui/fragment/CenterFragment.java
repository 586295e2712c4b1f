/*
 * Lists the medical entries for one service id in a pull-to-refresh list backed by center_list,
 * filtered by gender (sex) and an age filter and loaded page by page. The service id comes from
 * the hosting activity's intent when the view is built, and age and sex come from that intent on
 * every resume. onActivityResult with request code 1 can replace all three. Requests go through
 * initData, and processData appends the parsed rows to the single CenterAdapter created in
 * initView. Pull-down restarts at page 1, pull-up fetches the next page, and tapping a row opens
 * HospitalActivity for that entry.
 */
package com.syraria.jiayihui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.CenterAdapter;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.bean.CenterBean;
import com.syraria.jiayihui.serviceactivity.HospitalActivity;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterFragment extends BaseFragment {
    /**
     * Current page; pull-up increments it and onResume and pull-down reset it to 1.
     */
    private int p = 1;
    @BindView(R.id.center_lv)
    PullToRefreshListView center_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    private ProgressDialog pd;
    private ArrayList<CenterBean.DBean> center_list = new ArrayList<>();
    private CenterAdapter centerAdapter;
    private CenterBean centerBean;
    /**
     * Service id placed in the request path and passed on as service_id. It is null until initView
     * reads it from the activity intent.
     */
    private String id;
    private String sex = "0";
    private String age = "0";

    @Override
    protected View initView() {
        View view_combo = LayoutInflater.from(mContext).inflate(R.layout.fragment_center, null, false);
        ButterKnife.bind(this, view_combo);
        // The adapter is created once here over center_list and is only attached to the list by
        // the first processData call.
        centerAdapter = new CenterAdapter(getActivity(), center_list);
        center_lv.setMode(PullToRefreshBase.Mode.BOTH);
        center_lv.setEmptyView(emptyView_re);


        ILoadingLayout startLabels = center_lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = center_lv.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout proxy = center_lv.getLoadingLayoutProxy();
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        proxy.setLastUpdatedLabel(simpleDateFormat.format(new Date(currentTimeMillis)));

        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        center_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (center_lv.isRefreshing()) {
                    pd.show();
                }

                // After one second, page 1 is requested, then the list is cleared and p reset. The
                // asynchronous response arrives after the clear, so it refills the emptied list.
                center_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1, id);
                        center_lv.onRefreshComplete();//刷新完毕后提示刷新完毕
                        center_list.clear();//清空list
                        p = 1;//将页面变为1
                        pd.dismiss();
                        centerAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Acts only while the footer is refreshing; loadMoreData bumps p and requests that
                // page.
                if (center_lv.isRefreshing()) {

                    center_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();//加载更多
                            center_lv.onRefreshComplete();
                            // The adapter always exists here because initView created it.
                            if (center_list.size() != 0) {
                                centerAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(getActivity(), HospitalActivity.class);
                // One is subtracted because the position counts the pull-to-refresh header row.
                // medical_id and shop_id both carry the row's getId value, one as a number and one
                // as a string.
                int medical_id = center_list.get(position - 1).getId();
                String shop_name = center_list.get(position - 1).getName();
                String shop_id = "" + center_list.get(position - 1).getId();
                intent.putExtra("service_id", id);
                intent.putExtra("shop_name", shop_name);
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("medical_id", "" + medical_id);
                startActivity(intent);
            }
        });
        // Read after the listeners are set, but before any refresh can fire, so callbacks use the
        // intent's service id.
        id = getActivity().getIntent().getStringExtra("id");
        return view_combo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads age and sex from the activity intent on every resume, then reloads page 1 from an
        // empty list.
        age = getActivity().getIntent().getStringExtra("age");
        sex = getActivity().getIntent().getStringExtra("sex");
        if (center_list.size() != 0) {
            center_list.clear();
            centerAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p, id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to request code 1 with a result intent. Android calls this before onResume,
        // which then reassigns age and sex from the activity intent, while the id taken here is
        // used by that reload.
        if (data != null && requestCode == 1) {
            age = data.getStringExtra("age");
            sex = data.getStringExtra("sex");
            id = data.getStringExtra("id");
        }
    }

    /**
     * Builds a new client per call and sends the token, city id and latitude from
     * SharedPreferences as headers. The path embeds the service id, and the query carries the
     * page, gender and filter values.
     */
    public void initData(int p, String id) {
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");
        RequestParams requestParams = new RequestParams();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("X-DEVICE", "android");
        asyncHttpClient.addHeader("X-AUTH-STRING", token);
        asyncHttpClient.addHeader("X-CITY-CODE", city_id);
        asyncHttpClient.addHeader("X-LOCATION", latitude);
        asyncHttpClient.get("https://api.shop.example/api/v1/auth/service/" + id + "/medical?" + "page=" + p + "&gender=" + sex + "&filter=" + age, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the fragment has been detached by the time the response arrives, there is no
                // activity to use, so nothing is done.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        // The value of m is not used, but reading it still requires the key; if it
                        // is missing, the catch dismisses the dialog.
                        jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        // If c is "4010", LoginActivity opens. If c is "2000" and d is non-empty,
                        // the rows are appended through processData. Anything else, including an
                        // empty page, only closes the dialog.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                pd.dismiss();
                // A 401 also opens LoginActivity, and the fixed failure toast appears in every
                // failure case.
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void processData(String string) {
        // Parses the body into CenterBean with Gson and appends its d rows to center_list.
        centerBean = GsonUitls.json2Bean(string, CenterBean.class);
        for (CenterBean.DBean dBean : centerBean.getD()) {
            center_list.add(dBean);
        }
        // The list view has no adapter until the first non-empty page, so that call attaches the
        // shared adapter and later pages only notify it.
        if (center_lv.getRefreshableView().getAdapter() == null) {
            center_lv.setAdapter(centerAdapter);
        } else {
            centerAdapter.notifyDataSetChanged();
        }

    }

    private void loadMoreData() {
        // Incremented before the request so that the next page is fetched with the current filters
        // and service id.
        p++;
        initData(p, id);
    }

}
