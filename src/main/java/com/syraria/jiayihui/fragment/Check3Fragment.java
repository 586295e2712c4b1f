/*
 * Shows a pull-to-refresh, pageable list of hospitals for one service package and passes the row
 * the user taps on to AddExtraActivity. initView reads the package id and the check4 query text
 * from the host activity's intent, sets up the list's listeners and shows a progress dialog.
 * onResume and pull-down load page 1, and pull-up asks for the next page through loadMoreData.
 * initData sends the request, and on a usable reply processData appends the rows to check_list,
 * which a CheckAdapter shows. All these paths share the page field p, check_list, checkAdapter and
 * the dialog.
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

public class Check3Fragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.check_lv)
    PullToRefreshListView check_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    @BindView(R.id.check_next)
    TextView check_next;
    private CheckAdapter checkAdapter;
    private String service_id;
    private String package_id;
    /**
     * Text from the "check4" intent extra: initData puts it verbatim into the request's query
     * string, onClick forwards it as "date", and when it equals "" onResume loads nothing.
     */
    private String check4;
    /**
     * Page number sent to the server. It starts at 1, pull-up increases it, a page that brings no
     * rows or fails lowers it again, and pull-down and resume reset it to 1.
     */
    private int p = 1;
    /**
     * These three stay null until a row is tapped, and onClick will not move on while shop_id is
     * null.
     */
    private String shop_id;
    private String shop_name;
    private String price;
    private CheckBean checkBean;
    /**
     * Backs the adapter. processData only appends, so a reload from page 1 clears this list first
     * to avoid duplicate rows.
     */
    private ArrayList<CheckBean.DBean> check_list = new ArrayList<>();
    private ProgressDialog pd;

    @Override
    protected View initView() {
        View check3_view = LayoutInflater.from(mContext).inflate(R.layout.fragment_check3, null, false);
        ButterKnife.bind(this, check3_view);
        service_id = getActivity().getIntent().getStringExtra("service_id");
        package_id = getActivity().getIntent().getStringExtra("package_id");
        check4 = getActivity().getIntent().getStringExtra("check4");
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page; emptyView_re takes the list's place while the adapter has no rows.
        check_lv.setMode(PullToRefreshBase.Mode.BOTH);
        check_lv.setEmptyView(emptyView_re);
        check_next.setOnClickListener(this);
        //上啦刷新下啦加载
        ILoadingLayout startLabels = check_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = check_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        //设置刷新时
        ILoadingLayout pull_label = check_lv.getLoadingLayoutProxy();
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The last-updated label is set once, to the time the view was built; later loads in this
        // class do not change it.
        pull_label.setLastUpdatedLabel(format.format(new Date(currentTimeMillis)));
        //ProgressDialog
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // The dialog opens before any request, and initData's callbacks dismiss it when a reply
        // has rows, when it has none, and when the request fails.
        pd.show();
        check_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (check_lv.isRefreshing()) {
                    pd.show();
                }
                // The reload runs 1000 ms later, on the UI thread that owns check_lv.
                check_lv.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The response handler reports through the main looper, so it cannot run
                        // until this Runnable returns; clearing the list and resetting p after the
                        // request starts still happens before page 1 arrives, and processData then
                        // sees p == 1 and attaches a new adapter.
                        initData(1, package_id, check4);
                        check_lv.onRefreshComplete();
                        check_list.clear();
                        p = 1;
                        pd.dismiss();
                        if (checkAdapter != null) {
                            checkAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (check_lv.isRefreshing()) {
                    // Only a pull-up the list reports as refreshing posts loadMoreData, so p
                    // advances once per real pull-up.
                    check_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            check_lv.onRefreshComplete();
                            // Rows are added only by processData, and it creates checkAdapter when
                            // needed, so a non-empty list means the adapter exists.
                            if (check_list.size() != 0) {
                                checkAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        //设置ListView的点击事件
        check_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler treats position as one higher than the check_list index: tapping
                // position 3 selects check_list.get(2), and the adapter gets the same index.
                checkAdapter.changeSelected(position - 1);
                shop_id = check_list.get(position - 1).getId() + "";
                shop_name = check_list.get(position - 1).getName();
                price = check_list.get(position - 1).getPrice() + "";
            }
        });


        return check3_view;
    }

    /**
     * 按页码加载数据
     */
    public void initData(int p, String package_id, String date) {
        // Missing preferences fall back to "", so each header is still sent, only empty.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");//获取sharedPreference中的token
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        // The date text goes straight after "?", followed by "&page=" and the page number, so for
        // page 2 the query ends in "&page=2"; params adds nothing.
        client.get("https://api.health-service.example/api/v1/auth/hospital/with/service/package/" + package_id + "?" + date + "&page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives after the fragment lost its activity is dropped, since
                // startActivity and Toast below need one.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        // A body code of "4010" opens LoginActivity; rows are used only when "c"
                        // is "2000" and "d" holds at least one entry.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string);
                            pd.dismiss();
                        } else {
                            // The parameter p is the page this request asked for, so the field
                            // steps back one: an empty page 3 leaves p at 2, and the next pull-up
                            // asks for page 3 again.
                            Check3Fragment.this.p = p - 1;
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                // As with an empty page, p steps back to one below the failed page; a 401 status
                // also opens LoginActivity, and the toast is shown for every failure.
                Check3Fragment.this.p = p - 1;
                pd.dismiss();
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends the parsed "d" rows to check_list. Page 1 attaches a new adapter, so any highlight
     * kept by the previous adapter is dropped; later pages are added to the adapter shown.
     */
    private void processData(String string) {
        checkBean = GsonUitls.json2Bean(string, CheckBean.class);
        for (CheckBean.DBean hospital : checkBean.getD()) {
            check_list.add(hospital);
        }
        // p here is the field: after a pull-down or onResume it is 1 and a fresh adapter is
        // attached, while after a pull-up to page 2 it is 2 and the adapter shown is only
        // notified.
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
        // Adds the next page to the rows shown. From page 1, one pull-up requests page 2.
        p++;
        initData(p, package_id, check4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_next:
                // shop_id is set only by a row tap, so the user must pick a row before moving on.
                if (shop_id != null) {
                    Intent intent_add = new Intent(getActivity(), AddExtraActivity.class);
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("package_id", package_id);
                    intent_add.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                    intent_add.putExtra("shop_id", shop_id);
                    intent_add.putExtra("shop_name", shop_name);
                    intent_add.putExtra("price", price);
                    // The query text this list was loaded with is passed on under the key "date".
                    intent_add.putExtra("date", check4);
                    intent_add.putExtra("filter", getActivity().getIntent().getStringExtra("filter"));
                    intent_add.putExtra("gender", getActivity().getIntent().getStringExtra("gender"));
                    // This puts "package_id" a second time; the later putExtra value wins, and it
                    // comes from the same intent extra the field was read from.
                    intent_add.putExtra("package_id", getActivity().getIntent().getStringExtra("package_id"));
                    intent_add.putExtra("mode", getActivity().getIntent().getStringExtra("mode"));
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
        super.onResume();
        // A null check4 also passes this test. Coming back after paging reloads from page 1.
        if (!"".equals(check4)) {
            // check_list only holds rows after processData has created checkAdapter, so the
            // adapter is non-null when the list is cleared here.
            if (check_list.size() != 0) {
                check_list.clear();
                checkAdapter.notifyDataSetChanged();
            }
            // With p back at 1, processData will attach a new adapter for the reloaded rows.
            p = 1;
            initData(p, package_id, check4);
        }
    }
}
