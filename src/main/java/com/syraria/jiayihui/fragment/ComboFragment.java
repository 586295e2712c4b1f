/*
 * Shows the packages of one service as a pull-to-refresh list, fetched page by page from the
 * server with the service id, sex and age as query values. View setup creates the adapter and
 * progress dialog and reads the service id from the host activity's intent. onResume clears the
 * list and loads page 1, pull-up raises the page field and loads the next page, and pull-down
 * reloads from page 1. Each successful response is appended to the shared combo_list by
 * processData, which attaches the adapter on the first data, and tapping a row opens the package
 * details screen with that row's values.
 */
package com.syraria.jiayihui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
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
import com.syraria.jiayihui.adapter.CombAdapter;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.bean.ComboBean;
import com.syraria.jiayihui.serviceactivity.ComboDetailsActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ComboFragment extends BaseFragment {
    @BindView(R.id.combo_lv)
    PullToRefreshListView combo_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    @BindView(R.id.empty)
    TextView empty;
    private String id;
    private ComboBean comboBean;
    /**
     * Page for the next request: 1 for the first page, raised by loadMoreData before each further
     * request and set back to 1 on every reload.
     */
    private int p = 1;
    /**
     * Rows behind combAdapter; responses are appended, so each reload from page 1 clears it first.
     */
    private ArrayList<ComboBean.DBean> combo_list = new ArrayList<>();
    private CombAdapter combAdapter;
    /**
     * Sex and age are sent as the gender and filter query values; they stay "0" until onResume
     * reads them from preferences.
     */
    private String sex = "0";
    private String age = "0";
    /**
     * Shown during loading and dismissed by the response handlers in initData and by the pull-down
     * runnable.
     */
    private ProgressDialog pd;

    @Override
    protected View initView() {
        View view_combo = LayoutInflater.from(mContext).inflate(R.layout.fragment_combo, null, false);
        ButterKnife.bind(this, view_combo);
        combAdapter = new CombAdapter(getActivity(), combo_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        combo_lv.setMode(PullToRefreshBase.Mode.BOTH);
        combo_lv.setEmptyView(emptyView_re);
        // The proxy for (true, false) styles the header shown on pull-down; (false, true) below
        // styles the footer shown on pull-up.
        ILoadingLayout startLayout = combo_lv.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");
        startLayout.setRefreshingLabel("正在刷新，请稍后...");
        startLayout.setReleaseLabel("放开以刷新");
        ILoadingLayout endLayout = combo_lv.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");
        endLayout.setRefreshingLabel("正在玩命加载中...");
        endLayout.setReleaseLabel("放开以刷新");
        //当期时间
        ILoadingLayout loadingLayout = combo_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Set once, to the time the view is built; later refreshes do not change it.
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // The dialog appears at once and stays until a response handler for the load started in
        // onResume dismisses it.
        pd.show();

        //设置刷新回调接口
        combo_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                if (combo_lv.isRefreshing()) {
                    pd.show();
                }
                // After a one-second delay this starts a page-1 request, ends the refresh
                // animation, empties the list, resets p and hides the dialog; the new rows are
                // appended later, when the response reaches processData.
                combo_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1, id, sex, age);
                        //刷新完成调用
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
                // Acts only while the view is refreshing; after one second it requests the next
                // page and ends the animation, and the new rows are drawn later by processData.
                if (combo_lv.isRefreshing()) {
                    combo_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            combo_lv.onRefreshComplete();
                            if (combo_list.size() != 0) {
                                combAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        combo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), ComboDetailsActivity.class);
                // Positions are shifted by one: index position - 1 skips the pull-to-refresh header row
                // at position 0.
                int package_id = combo_list.get(position - 1).getId();
                String name = combo_list.get(position - 1).getName();
                int filter = combo_list.get(position - 1).getFilter();
                int gender = combo_list.get(position - 1).getGender();
                intent.putExtra("filter", "" + filter);
                intent.putExtra("gender", "" + gender);
                intent.putExtra("package_id", "" + package_id);
                intent.putExtra("service_id", id);
                intent.putExtra("name", name);
                // Every id other than "5", a null id included, adds a mode extra of "1".
                if (!"5".equals(id)) {
                    intent.putExtra("mode", "1");
                }
                startActivity(intent);
            }
        });
        // The id field is filled from the host activity's intent and is used by each later request
        // and by the item click.
        Intent intent = getActivity().getIntent();
        id = intent.getStringExtra("id");
        return view_combo;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the stored filters on leaving, so unless new values are stored before onResume,
        // the next load sends "0" for both.
        SharedPreferencesUtils.saveString(getActivity(), "select_age", "0");
        SharedPreferencesUtils.saveString(getActivity(), "select_sex", "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default is "" when a key is absent, giving empty gender and filter values in the
        // request.
        age = SharedPreferencesUtils.getString(getActivity(), "select_age", "");
        sex = SharedPreferencesUtils.getString(getActivity(), "select_sex", "");
        // Cleared because processData appends; the reload starts again from page 1.
        if (combo_list.size() != 0) {
            combo_list.clear();
            combAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p, id, sex, age);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // For request code 1, age, sex and id are copied from the result; Android delivers
            // this before onResume, whose reload then uses the new id while age and sex are read
            // again from preferences.
            if (requestCode == 1) {//根据回传的码在去判断
                age = data.getStringExtra("age");
                sex = data.getStringExtra("sex");
                id = data.getStringExtra("id");
            }
        }
    }

    /**
     * 访问网络请求数据
     */
    public void initData(int p, String id, String sex, String age) {
        // Token and city are read afresh on each call and sent as headers, and a new client is
        // built for every request.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        // Example: page 2 of service 7 with sex "1" and age "0" asks for service/7/package with
        // page=2&gender=1&filter=0.
        client.get("https://api.health-app.example/api/v1/auth/service/" + id + "/package?page=" + p + "&gender=" + sex + "&filter=" + age, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The fragment may be detached when the response arrives; returning then avoids
                // calls that need an activity.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_coo", string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        // The results are unused. These calls only throw when m is missing or d is
                        // not an array, which skips every branch below; the catch hides the dialog.
                        jsonObject.getString("m");
                        jsonObject.getJSONArray("d");
                        // A c of "4010" opens the login screen, "2000" appends the rows, and any
                        // other code only hides the dialog.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if (c.equals("2000")) {
                                processData(string);
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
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
                // no response body when the connection itself failed
                String string = responseBody == null ? "" : new String(responseBody);
                Log.e("string_coo", string);
                // A 401 opens login, and the toast is shown for every failure, that one included.
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 解析JSON数据
     */
    private void processData(String string) {
        // Each response's d array is appended, so page N adds to pages 1 to N-1 already in the
        // list.
        comboBean = GsonUitls.json2Bean(string, ComboBean.class);
        for (ComboBean.DBean item : comboBean.getD()) {
            combo_list.add(item);
        }
        // The adapter is attached only when the list view has none, so the first response sets it
        // and later ones just notify.
        if (combo_lv.getRefreshableView().getAdapter() == null) {
            combo_lv.setAdapter(combAdapter);
        } else {
            combAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreData() {
        // Raised before the request, so after the first load the first pull-up asks for page 2.
        p++;
        initData(p, id, sex, age);
    }
}
