/*
 * Shows the member's orders from the authenticated order endpoint in a list that pages as the user
 * pulls it. onResume empties order_list and asks for page 1. A pull-down reloads page 1 after a
 * second, and a pull-up raises the page counter p and asks for the next page. Each request is
 * asynchronous, and its handler appends good rows through processData or lowers p when a page is
 * empty or fails. Tapping a row opens the payment details screen with that order's id and status
 * id.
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

public class ServiceFragment extends BaseFragment {
    private OrderAdapter orderAdapter;
    private AllOrderBean allOrderBean;
    /**
     * Filled only by processData, which also creates orderAdapter, so a non-empty list means the
     * adapter exists; emptied on resume and on pull-down.
     */
    private ArrayList<AllOrderBean.DBean> order_list = new ArrayList<>();

    /**
     * The page last requested, starting at 1. Pull-down resets it to 1, loadMoreData raises it
     * before each request, and a page that brings no rows or fails lowers it again.
     */
    private int p = 1;
    private ProgressDialog pd;

    @BindView(R.id.all_lv)
    PullToRefreshListView all_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;

    @Override
    protected View initView() {
        // Inflated without a parent; the view is handed back to the caller, which attaches it.
        View view_all = LayoutInflater.from(mContext).inflate(R.layout.fragment_all, null, false);
        ButterKnife.bind(this, view_all);

        // Both ends can be pulled: the start reloads page 1 and the end loads the next page.
        all_lv.setMode(PullToRefreshBase.Mode.BOTH);
        all_lv.setEmptyView(emptyView_re);
        //上拉和下拉刷新的功能
        ILoadingLayout startLabels = all_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = all_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout proxy = all_lv.getLoadingLayoutProxy();
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        proxy.setLastUpdatedLabel(format);

        // initView sends no request, so the first close of this dialog comes from the request that
        // onResume starts.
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
                // initData only starts the request, so clearing the list and setting p to 1 below
                // still happen before the reply. processData then sees p == 1 and builds a new
                // adapter over the emptied list.
                all_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1);

                        all_lv.onRefreshComplete();
                        order_list.clear();
                        p = 1;

                        pd.dismiss();
                        // A pull-down can come before any page has arrived, when no adapter exists
                        // yet.
                        if (orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }

                    }

                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (all_lv.isRefreshing()) {

                    all_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With p at 2, this asks for page 3. If page 3 is empty, the handler
                            // sets p back to 2, so the next pull-up asks for page 3 again.
                            loadMoreData();
                            all_lv.onRefreshComplete();

                            // A non-empty list means processData has run, so orderAdapter is set.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
                // The row is read at position - 1, which treats position 0 as the list's header
                // row; the status id comes from the nested status object.
                int order_id = order_list.get(position - 1).getId();
                int status_id = order_list.get(position - 1).getStatus().getId();
                intent.putExtra("order_id", order_id + "");
                intent.putExtra("status_id", status_id + "");
                startActivity(intent);
            }
        });

        return view_all;

    }

    /**
     * Reloads the list from page 1 into an emptied list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Notifies only when there were rows, since only then does orderAdapter exist.
        if (order_list.size() != 0) {
            order_list.clear();
            orderAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p);
    }

    /**
     * The parameter shadows the field; a page that brings no rows or fails sets the field back to
     * the page before it.
     */
    public void initData(int p) {
        // Missing preferences come back as empty strings, and X-LOCATION carries only the stored
        // latitude.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");

        RequestParams requestParams = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);

        // The page number goes straight into the query, so p of 3 gives page=3.
        client.get("https://api.clinic-app.example/api/v1/auth/member/order?filter=2&page=" + p, requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The reply can arrive after the fragment has left its activity, and then
                        // nothing below is done.
                        if (getActivity() == null) {
                            return;
                        }
                        if (statusCode == 200) {
                            String data = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String c = jsonObject.getString("c");
                                String m = jsonObject.getString("m");
                                JSONArray d = jsonObject.getJSONArray("d");
                                // A c of "4010" opens login. An empty d, or any c other than
                                // "2000", undoes the page step, so an empty page 4 sets p to 3.
                                // Anything else appends rows.
                                if (c.equals("4010")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else if (d.length() == 0 || !c.equals("2000")) {
                                    ServiceFragment.this.p = p - 1;
                                    pd.dismiss();
                                } else {
                                    processData(data);
                                    pd.dismiss();
                                }
                                // Any m other than "ok" is shown as a toast, whichever branch ran
                                // above, including the login redirect.
                                if (!"ok".equals(m)) {
                                    Toast.makeText(getActivity(), m, Toast.LENGTH_LONG).show();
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
                        // A failed page also undoes the page step. After a failed page-1 request p
                        // becomes 0, and the next pull-up raises it back to 1 and asks for page 1
                        // again.
                        ServiceFragment.this.p = p - 1;
                        pd.dismiss();
                        if (statusCode == 401) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void processData(String data) {
        allOrderBean = GsonUitls.json2Bean(data, AllOrderBean.class);
        for (AllOrderBean.DBean item : allOrderBean.getD()) {
            order_list.add(item);
        }
        // Page 1 gets a new adapter over the list; later pages are added to the one shown.
        if (p == 1 || orderAdapter == null) {
            orderAdapter = new OrderAdapter(getActivity(), order_list);
            all_lv.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreData() {
        p++;
        initData(p);
    }

}
