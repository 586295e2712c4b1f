/*
 * Shows the signed-in member's order messages in a pull-to-refresh list, fetched one page at a
 * time from the order-message endpoint. initView sets up the list, its labels and a progress
 * dialog, then requests page 1. getData sends the request with headers read from shared
 * preferences, and its success handler passes non-empty pages to processData, which appends them
 * to msg_list and rebinds the adapter. Pulling down clears msg_list and resets p to 1, while
 * pulling up advances p through loadMoreData. Tapping a row opens PayDetailsActivity for that
 * message's order.
 */
package com.syraria.jiayihui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.syraria.jiayihui.adapter.MsgAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.MsgBean;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMsgActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.msg_lv)
    PullToRefreshListView msg_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;

    /**
     * Stays null until the first page with items reaches processData, so code outside that method
     * either checks for null or relies on msg_list being non-empty.
     */
    private MsgAdapter msgAdapter;
    private MsgBean msgBean;
    /**
     * Last page number requested: it starts at 1, a pull-down resets it to 1, and each pull-up
     * raises it by one.
     */
    private int p = 1;

    private ProgressDialog pd;
    /**
     * Holds every message loaded so far across pages. The adapter is built on this same list, so
     * notifyDataSetChanged shows changes made to it.
     */
    private List<MsgBean.DBean> msg_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_msg);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.order_message);
        title_right.setVisibility(View.GONE);

        // BOTH enables the pull-down header and the pull-up footer, which feed onPullDownToRefresh
        // and onPullUpToRefresh below.
        msg_lv.setMode(PullToRefreshBase.Mode.BOTH);
        msg_lv.setEmptyView(emptyView_re);//设置listview为空时的视图

        // 设置下拉刷新文本
        ILoadingLayout startLabels = msg_lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        // 设置上拉刷新文本
        ILoadingLayout endLabels = msg_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        // 设置最后刷新时间
        ILoadingLayout proxy = msg_lv.getLoadingLayoutProxy();
        // The last-updated label is stamped once here with the creation time, and later refreshes
        // in this class do not update it.
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        proxy.setLastUpdatedLabel(format.format(new Date(time))
        );

        // Shown before the first request; the response handlers in getData dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        msg_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //清空集合
                //更新界面
                //显示进度条
                if (msg_lv.isRefreshing()) {
                    pd.show();
                }
                // After a one-second delay on the UI thread, the list reloads page 1.
                msg_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getData only starts the asynchronous request and returns, so the clear
                        // and page reset below still run before the response appends the new first
                        // page.
                        getData(1);

                        msg_lv.onRefreshComplete();

                        msg_list.clear();
                        p = 1;
                        pd.dismiss();
                        // The adapter is null while no non-empty page has arrived yet.
                        if (msgAdapter != null) {
                            msgAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (msg_lv.isRefreshing()) {
                    msg_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //上拉加载更多
                            loadMoreData();

                            msg_lv.onRefreshComplete();
                            // A non-empty list means processData has already created msgAdapter,
                            // so this check keeps the call away from a null adapter.
                            if (msg_list.size() != 0) {
                                msgAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });

        //点击相应的item跳转
        msg_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row as position 0, so the first
                // message arrives as position 1 and maps to msg_list index 0.
                int order_id = msg_list.get(position - 1).getExtras().getOrder_id();
                Intent intent = new Intent(OrderMsgActivity.this, PayDetailsActivity.class);
                intent.putExtra("order_id", "" + order_id);
                startActivity(intent);
            }
        });
        getData(p);
    }

    /**
     * Requests one page of order messages, and the server's code c picks the outcome. Code 4010
     * opens the login screen, 2000 with a non-empty d array appends the page, and anything else
     * only closes the dialog.
     */
    public void getData(int p) {
        //1.获取token
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String city_id = SharedPreferencesUtils.getString(this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        client.addHeader("X-LOCATION", latitude);
        String url = "https://api.shop.example/api/v1/auth/member/order/message/list?page=" + p;
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string_all = new String(responseBody);
                    Log.e("string_all", string_all);
                    try {
                        JSONObject jsonObject = new JSONObject(string_all);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // getString and getJSONArray throw JSONException when a key is missing,
                        // which skips the remaining steps and lands in the catch below.
                        JSONArray d = jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            Intent intent = new Intent(OrderMsgActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string_all);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }
                        // Any message text other than ok is shown to the user, whichever branch
                        // ran above.
                        if (!"ok".equals(m)) {
                            Toast.makeText(OrderMsgActivity.this, m, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 无网络时没有响应体
                String string_all = responseBody == null ? "" : new String(responseBody);
                Log.e("string_all", string_all);
                pd.dismiss();
                // A 401 sends the user to login, and the network-failure toast below still shows
                // afterward.
                if (statusCode == 401) {
                    Intent intent = new Intent(OrderMsgActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                Toast.makeText(OrderMsgActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //解析
    private void processData(String string_all) {
        // Parses the whole response with Gson into MsgBean and appends its d items to msg_list.
        msgBean = GsonUitls.json2Bean(string_all, MsgBean.class);
        List<MsgBean.DBean> d = msgBean.getD();
        for (MsgBean.DBean item : d) {
            msg_list.add(item);
        }
        // A new adapter over the shared msg_list is created and set for every page received.
        msgAdapter = new MsgAdapter(this, msg_list);
        msg_lv.setAdapter(msgAdapter);

    }


    private void loadMoreData() {
        // Advances the page before fetching, so from page 1 the next pull-up asks for page 2.
        p = p + 1;
        getData(p);
    }

}
