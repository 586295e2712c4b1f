/*
 * Lists, page by page with pull-to-refresh, the hospitals offering the package named in the host
 * intent, reads its date from the "check3" extra, and forwards the tapped hospital to
 * AddExtraActivity. Each request goes through initData, whose reply either reaches processData,
 * which appends rows and builds or refreshes the adapter, or rolls the page field back. onResume
 * and pull-down restart from page 1, pull-up asks loadMoreData for the next page, and all of them
 * share p and check_list. onClick needs a row to have been tapped first, because only a tap sets
 * shop_id, shop_name and price.
 */
package com.syraria.jiayihui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.CheckAdapter;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.bean.CheckBean;
import com.syraria.jiayihui.serviceactivity.AddExtraActivity;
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

public class Check2Fragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.check_lv)
    PullToRefreshListView check_lv; //listview
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re; //listview的emptyview
    @BindView(R.id.check_next)
    TextView check_next; //下一步
    /**
     * Raised when the view is built and on pull-down, and closed by a handled reply or by the
     * pull-down runnable.
     */
    private ProgressDialog pd;  //进度条
    /**
     * Page number sent in the request URL. It starts at 1, pull-up increments it, a page that
     * brings no rows or fails sets it back, and pull-down and resume set it to 1.
     */
    private int p = 1; //页数
    private String package_id; //套餐Id
    private String service_id; //服务Id
    private String check3; //预约日期
    /**
     * Last reply parsed by processData; only its list of rows is used.
     */
    private CheckBean checkBean;
    private CheckAdapter checkAdapter; //适配器
    /**
     * These three stay null until a row is tapped, and onClick refuses to continue while shop_id
     * is null.
     */
    private String shop_id; //点击进来的那个医院的ID
    private String shop_name; //点击进来的那个医院的名字
    /**
     * Rows gathered from all pages so far. Taps index into it, and it is emptied by pull-down and
     * by onResume.
     */
    private ArrayList<CheckBean.DBean> check_list = new ArrayList<>();//数据
    private String price;//点击进来的那个医院的价格

    @Override
    protected View initView() {
        // Inflated without a parent; ButterKnife then fills the bound fields, which cannot be used
        // before this call.
        View check2_view = LayoutInflater.from(mContext).inflate(R.layout.fragment_check2, null, false);
        ButterKnife.bind(this, check2_view);
        // Extras are read once. package_id and check3 are reused for every request, and a missing
        // extra leaves its field null.
        service_id = getActivity().getIntent().getStringExtra("service_id");
        package_id = getActivity().getIntent().getStringExtra("package_id");
        check3 = getActivity().getIntent().getStringExtra("check3");//Intent里传来的数据
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page,
        // through the listener below.
        check_lv.setMode(PullToRefreshBase.Mode.BOTH);
        check_lv.setEmptyView(emptyView_re);
        check_next.setOnClickListener(this);
        ILoadingLayout startLabels = check_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = check_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        ILoadingLayout proxy = check_lv.getLoadingLayoutProxy();
        // The last-updated label is set a single time, to the moment this view was built.
        long ms = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        proxy.setLastUpdatedLabel(sdf.format(new Date(ms)));
        // The dialog is shown before any request is made and ignores touches outside it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        check_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The dialog reappears only while the list says it is refreshing.
                if (check_lv.isRefreshing()) {
                    pd.show();
                }
                // The work is delayed by 1000 ms. Since initData merely starts an asynchronous
                // request, its reply is normally handled after this runnable has emptied
                // check_list and set p to 1, so page 1 fills an empty list.
                check_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1, package_id, check3);
                        check_lv.onRefreshComplete();
                        check_list.clear();
                        p = 1;
                        pd.dismiss();
                        // The list shows the emptying at once; processData rebuilds the adapter
                        // once page 1 arrives.
                        if (checkAdapter != null) {
                            checkAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing loads unless the list is in its refreshing state.
                if (check_lv.isRefreshing()) {
                    check_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next page's rows are appended to the ones shown.
                            loadMoreData();
                            check_lv.onRefreshComplete();
                            // The list holds rows only after processData has run, and processData
                            // creates checkAdapter when it is missing.
                            if (check_list.size() != 0) {
                                checkAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        check_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one higher than check_list indexes, so position 1 picks element 0.
                // The highlight and the stored id, name and price all use that index.
                checkAdapter.changeSelected(position - 1);
                shop_id = check_list.get(position - 1).getId() + "";
                shop_name = check_list.get(position - 1).getName();
                price = check_list.get(position - 1).getPrice() + "";
            }
        });
        return check2_view;
    }

    /**
     * 初始化数据
     *
     * @param p          页数
     * @param package_id 套餐Id
     * @param date       预约日期
     */
    public void initData(int p, String package_id, String date) {
        //从sharedpreference里面获取数据
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        // Token, city id and latitude come from stored preferences, default to an empty string,
        // and are sent as headers.
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");
        RequestParams params = new RequestParams();
        // Each call uses its own client, so headers never leak from one request to the next.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // package_id goes into the path and date follows '?' unchanged, then '&page=' and the page
        // number; page 3, for example, ends the URL with '&page=3'. params is empty.
        client.get("https://api.clinic.example/api/v1/auth/hospital/with/service/package/" + package_id + "?" + date + "&page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives after the fragment has left its activity is ignored.
                if (getActivity() == null) {
                    return;
                }
                // Only status 200 is processed; other success statuses do nothing.
                if (statusCode == 200) {
                    String json = new String(responseBody);
                    try {
                        // A missing or mistyped c, m or d key throws JSONException, which skips
                        // the branches and only prints the trace.
                        JSONObject jsonObject = new JSONObject(json);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray dataArray = jsonObject.getJSONArray("d");
                        // Code 4010 opens the login screen and keeps the page number and rows
                        // unchanged.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (dataArray.length() != 0 && c.equals("2000")) {
                            processData(json);
                            pd.dismiss();
                        } else {
                            // The field becomes one less than the requested page. An empty page 2
                            // leaves it at 1 so the next pull-up requests page 2 again, and an
                            // empty page 1 leaves it at 0.
                            Check2Fragment.this.p = p - 1;
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                // Every failure rolls the page back the same way. A 401 also opens the login
                // screen, and the network toast is shown in all cases.
                Check2Fragment.this.p = p - 1;
                pd.dismiss();
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 解析数据
     *
     * @param json 返回的json字符串
     */
    private void processData(String json) {
        // Appends to check_list. Page 1 gets a new adapter over the list; later pages are added
        // to the one shown.
        checkBean = GsonUitls.json2Bean(json, CheckBean.class);
        // Rows are added in reply order, and rows already in the list are not checked for.
        for (CheckBean.DBean data : checkBean.getD()) {
            check_list.add(data);
        }
        // The decision uses the field p rather than the page the reply belongs to. At p equal to
        // 1, a new adapter over check_list replaces the old one.
        if (p == 1 || checkAdapter == null) {
            checkAdapter = new CheckAdapter(getActivity(), check_list);
            check_lv.setAdapter(checkAdapter);
        } else {
            checkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Advance the page before requesting; the response extends the rows.
        p++;
        // The raised field is the page requested, so p going from 2 to 3 fetches page 3; an empty
        // or failed reply sets it back to 2.
        initData(p, package_id, check3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_next://下一步
                // Only a row tap sets shop_id, so moving on needs a selection; otherwise a toast
                // asks for one.
                if (shop_id != null) {
                    Intent intent_add = new Intent(getActivity(), AddExtraActivity.class);
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("package_id", package_id);
                    // name, filter, gender and mode are copied unchanged from the host activity's
                    // intent.
                    intent_add.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                    intent_add.putExtra("shop_id", shop_id);
                    intent_add.putExtra("shop_name", shop_name);
                    intent_add.putExtra("price", price);
                    intent_add.putExtra("date", check3);
                    intent_add.putExtra("filter", getActivity().getIntent().getStringExtra("filter"));
                    intent_add.putExtra("gender", getActivity().getIntent().getStringExtra("gender"));
                    // This later package_id put overrides the earlier one with the same intent
                    // extra initView stored in the field.
                    intent_add.putExtra("package_id", getActivity().getIntent().getStringExtra("package_id"));
                    intent_add.putExtra("mode", getActivity().getIntent().getStringExtra("mode"));
                    // flag goes out as the text "false", not as a boolean extra.
                    intent_add.putExtra("flag", "false");
                    startActivity(intent_add);
                } else {
                    Toast.makeText(getActivity(), "请选择！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // This reloads on each resume unless check3 is empty, so null still requests. The list is
        // reloaded from page 1.
        super.onResume();
        /**
         * 重新请求数据
         */
        if (!"".equals(check3)) {
            // The list has rows only once processData has built checkAdapter, so the notify has an
            // adapter to call.
            if (check_list.size() != 0) {
                check_list.clear();
                checkAdapter.notifyDataSetChanged();
            }
            // With p at 1, processData builds a fresh adapter when the reply comes back.
            p = 1;
            initData(p, package_id, check3);
        }
    }
}
