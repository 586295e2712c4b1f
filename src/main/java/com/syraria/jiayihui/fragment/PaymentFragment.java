/*
 * Shows a paged list of orders from a remote order endpoint (query filter 1) in a pull-to-refresh
 * list, where pulling down reloads page 1 and pulling up asks for the next page. onResume empties
 * the list and requests page 1, and initData sends an authenticated GET whose headers come from
 * stored preferences. A response with code "2000" and a non-empty "d" array goes to processData,
 * which appends the orders to order_list and attaches or refreshes the adapter. The page field p
 * is shared by the refresh callbacks, processData and loadMoreData, and one ProgressDialog, shown
 * when the view is built, is dismissed by the response handlers.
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

public class PaymentFragment extends BaseFragment {
    @BindView(R.id.all_lv)
    PullToRefreshListView all_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    /**
     * Current page number: reset to 1 on resume and on pull-down, raised by loadMoreData, and read
     * by processData to choose between rebuilding and refreshing the adapter.
     */
    private int p = 1;
    private ProgressDialog pd;
    private AllOrderBean allOrderBean;
    private OrderAdapter orderAdapter;
    /**
     * Backing list handed to OrderAdapter; each page is appended, so it holds every page loaded
     * since the last clear.
     */
    private ArrayList<AllOrderBean.DBean> order_list = new ArrayList<AllOrderBean.DBean>();

    @Override
    protected View initView() {
        View view_all = LayoutInflater.from(mContext).inflate(R.layout.fragment_all, null, false);
        ButterKnife.bind(this, view_all);
        // BOTH turns on the pull-down and the pull-up gestures, which reach the two callbacks of
        // the OnRefreshListener2 set below.
        all_lv.setMode(PullToRefreshBase.Mode.BOTH);
        all_lv.setEmptyView(emptyView_re);
        // 设置下拉刷新时的文字
        ILoadingLayout startLabels = all_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示

        // 设置上拉加载时的文字
        ILoadingLayout endLabels = all_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        // The no-argument proxy applies to both the header and the footer, so the last-updated
        // text shows on either gesture.
        ILoadingLayout layoutProxy = all_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is formatted once, when the view is built; the refresh callbacks below do not
        // update it.
        layoutProxy.setLastUpdatedLabel(format.format(new Date(time)));
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // The dialog stays up until a response handler dismisses it, and touching outside it does
        // not close it.
        pd.show();
        all_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (all_lv.isRefreshing()) {
                    pd.show();
                }
                // The reload runs one second later on the UI thread.
                all_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // initData only starts the request, so the clear and the page reset below
                        // run before the response arrives, and processData later appends page 1
                        // into the emptied list.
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
                if (all_lv.isRefreshing()) {
                    all_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // loadMoreData raises p and requests that page; the adapter is
                            // notified again by processData once the new orders are appended.
                            loadMoreData();
                            all_lv.onRefreshComplete();
                            // order_list only becomes non-empty inside processData, which also
                            // creates orderAdapter, so the notify is never reached with a null
                            // adapter.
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
                Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
                // The list's header row takes position 0, so data rows start at 1; tapping the
                // first order gives position 1 and index 0.
                int order_id = order_list.get(position - 1).getId();
                int status_id = order_list.get(position - 1).getStatus().getId();
                // Both ids are passed as strings.
                intent.putExtra("order_id", order_id + "");
                intent.putExtra("status_id", status_id + "");
                startActivity(intent);
            }
        });
        return view_all;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists whenever the list has items, so it is only notified after data has
        // arrived; on the first resume the list is empty and only the request runs.
        if (order_list.size() != 0) {
            order_list.clear();
            orderAdapter.notifyDataSetChanged();
        }
        p = 1;
        initData(p);
    }

    //请求订单数据
    public void initData(int p) {
        // A missing preference yields "", so the header is still sent, with an empty value.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        String latitude = SharedPreferencesUtils.getString(getActivity(), "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");//设备类型
        client.addHeader("X-AUTH-STRING", token);//用户登录的认证码
        client.addHeader("X-CITY-CODE", city_id);//当前地址行政区域编号
        client.addHeader("X-LOCATION", latitude);//当前地址的经纬度
        client.get("https://api.example/api/v1/auth/member/order?filter=1&page=" + p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Returns early once the fragment is detached, because startActivity and Toast
                // need an attached activity.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing "c", "m" or "d" key throws JSONException, which the catch
                        // below handles by dismissing the dialog.
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }
                        // Any message other than "ok" is shown as a toast, including on a response
                        // that also carried data.
                        if (!"ok".equals(m)) {
                            Toast.makeText(getActivity(), m, Toast.LENGTH_LONG).show();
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
                // A 401 opens the login screen, and the network-failure toast below is still
                // shown.
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void processData(String string) {
        // Gson maps the whole response body onto AllOrderBean, and its "d" items are appended in
        // order.
        allOrderBean = GsonUitls.json2Bean(string, AllOrderBean.class);
        for (AllOrderBean.DBean dBean : allOrderBean.getD()) {
            order_list.add(dBean);
        }
        // Decides by the field p: page 1 or no adapter yet gets a fresh adapter on the list, and
        // later pages only notify the existing one.
        if (orderAdapter == null || p == 1) {
            orderAdapter = new OrderAdapter(getActivity(), order_list);
            all_lv.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreData() {
        // Raised before the request, so after page 1 a pull-up asks for page 2.
        p++;
        initData(p);


    }
}
