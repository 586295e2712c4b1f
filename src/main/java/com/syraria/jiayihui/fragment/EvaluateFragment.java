/*
 * Shows a paged order list, requested with filter=3, in a pull-to-refresh list whose rows open
 * order details. initView builds the list, its labels and a progress dialog. onResume clears the
 * list and asks for page 1, pulling down reloads page 1, and pulling up asks for the next page
 * through loadMoreData. initData sends each request with headers read from shared preferences, and
 * its callbacks either append rows through processData or roll the page counter back. The counter
 * p, order_list and orderAdapter are shared by all of these paths, and processData reads p to
 * decide whether to rebuild the adapter.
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
import com.syraria.jiayihui.adapter.OrderAdapter;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.bean.AllOrderBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.PayDetailsActivity;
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

public class EvaluateFragment extends BaseFragment {
    @BindView(R.id.all_lv)
    PullToRefreshListView all_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;

    /**
     * Current page number, starting at 1. loadMoreData increments it before requesting, a page
     * that brings no rows or fails sets it back, and a pull-down resets it to 1.
     */
    private int p = 1;
    private ProgressDialog pd;
    private OrderAdapter orderAdapter;
    /**
     * Rows from every page loaded so far, in request order. The adapter is built over this same
     * list, so clearing or appending here and then calling notifyDataSetChanged updates the view.
     */
    private ArrayList<AllOrderBean.DBean> order_list = new ArrayList<>();
    private AllOrderBean allOrderBean;

    @Override
    protected View initView() {
        View view_all = LayoutInflater.from(mContext).inflate(R.layout.fragment_all, null, false);
        ButterKnife.bind(this, view_all);
        // BOTH turns on pull-down and pull-up, which drive the two OnRefreshListener2 callbacks
        // below. The empty view is shown while the list has no rows.
        all_lv.setMode(PullToRefreshBase.Mode.BOTH);
        all_lv.setEmptyView(emptyView_re);
        // This proxy covers only the header (start) labels; the second proxy below covers the
        // footer (end) labels.
        ILoadingLayout startLabels = all_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = all_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        // The last-updated label is set once, to the time the view is built, and later refreshes
        // do not change it.
        ILoadingLayout mlayout = all_lv.getLoadingLayoutProxy();
        long recentlyTime = System.currentTimeMillis();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String date = format.format(new Date(recentlyTime));
        mlayout.setLastUpdatedLabel(date);
        // Shown here and dismissed by the callbacks in initData, including when a page comes back
        // empty or the request fails.
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        all_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (all_lv.isRefreshing()) {
                    pd.show();
                }

                // After one second this asks for page 1, ends the refresh animation, empties
                // order_list and resets p to 1. The request is asynchronous, so its rows reach
                // processData only after these lines have run.
                all_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1);
                        all_lv.onRefreshComplete();
                        order_list.clear();
                        p = 1;
                        pd.dismiss();
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More rows are loaded only while the library reports the list as refreshing;
                // loadMoreData moves p forward before it sends the request.
                if (all_lv.isRefreshing()) {
                    all_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            all_lv.onRefreshComplete();
                            // A non-empty order_list means processData has already run, and
                            // processData is what sets orderAdapter.
                            if (order_list.size() != 0) {
                                orderAdapter.notifyDataSetChanged();
                            }

                        }
                    }, 1000);
                }
            }
        });

        all_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getActivity(), PayDetailsActivity.class);
                // Subtracting one maps the row at position 1 to order_list element 0. Both ids are
                // passed as strings, so 57 becomes "57".
                int order_id = order_list.get(position - 1).getId();
                int status_id = order_list.get(position - 1).getStatus().getId();
                it.putExtra("order_id", order_id + "");
                it.putExtra("status_id", status_id + "");
                startActivity(it);
            }
        });
        return view_all;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched from page 1.
        if (order_list.size() != 0) {
            order_list.clear();
            // order_list gains rows only in processData, which also sets orderAdapter, so the
            // adapter exists here.
            orderAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p);
    }

    /**
     * Requests one page. The parameter p shadows the field, so the callbacks use the page that was
     * asked for, while EvaluateFragment.this.p names the shared counter. A header is sent as an
     * empty string when its preference is missing.
     */
    public void initData(int p) {
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        client.get("https://api.homeservice.example/api/v1/auth/member/order?filter=3&page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The fragment may be detached by the time the response arrives, so the callback
                // returns before using getActivity() for intents, toasts or the dialog.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // getJSONArray throws if d is absent or is not an array, and the catch
                        // below then only prints the stack trace.
                        JSONArray d = jsonObject.getJSONArray("d");
                        // Code 4010 opens LoginActivity. Code 2000 with at least one row appends
                        // the page. Any other case, including an empty page, rolls p back.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if (d.length() != 0 && c.equals("2000")) {
                                processData(string);
                                pd.dismiss();
                            } else {
                                // Steps back to the previous page. If page 3 returns no rows, p is
                                // left at 2, so the next pull-up asks for page 3 again.
                                EvaluateFragment.this.p = p - 1;
                                pd.dismiss();
                            }
                        }
                        // Any message other than "ok" is shown, whatever code came with it.
                        if (!"ok".equals(m)) {
                            Toast.makeText(getActivity(), m, Toast.LENGTH_LONG).show();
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
                // Rolls p back in the same way as an empty page. A 401 status also opens
                // LoginActivity, and the network toast is shown on every failure.
                EvaluateFragment.this.p = p - 1;
                pd.dismiss();
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the whole body into AllOrderBean and appends its d rows to order_list. It reads the
     * field p, which onResume, a pull-down or loadMoreData set before the request.
     */
    private void processData(String string) {
        allOrderBean = GsonUitls.json2Bean(string, AllOrderBean.class);
        for (AllOrderBean.DBean dBean : allOrderBean.getD()) {
            order_list.add(dBean);
        }
        // Page 1 gets a new adapter over the list; later pages are added to the one shown.
        if (p == 1 || orderAdapter == null) {
            orderAdapter = new OrderAdapter(getActivity(), order_list);
            all_lv.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the counter forward before requesting, so with p at 1 this asks for page 2. If that
     * page is empty or fails, the callbacks in initData undo the increment.
     */
    private void loadMoreData() {
        p = p + 1;
        initData(p);
    }
}
