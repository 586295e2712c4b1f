/*
 * Shows a paged list of detail rows fetched over HTTP in a pull-to-refresh list view. onCreate
 * binds the views, sets up the list and a progress dialog, then requests page 1. Each response
 * whose status is "1" goes to processData, which appends its rows to detail_list, the list behind
 * the adapter. Pulling down reloads page 1 after a one-second delay and resets the page counter p;
 * pulling up moves p forward through loadMoreData and requests that page. The dialog pd is shared
 * by every path and is dismissed when a request answers or fails.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.DetailAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.GroupBean;
import com.syraria.jiayihui.utils.GsonUitls;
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
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.detail_lv)
    PullToRefreshListView detail_lv;
    /**
     * Number of the last page requested; it starts at 1 and only loadMoreData raises it.
     */
    private int p = 1;
    private ProgressDialog pd;
    private DetailAdapter detailAdapter;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    private GroupBean groupBean;
    /**
     * Backing list handed to DetailAdapter; it is filled only by processData and emptied on
     * pull-down.
     */
    private List<GroupBean.DataBean> detail_list = new ArrayList<GroupBean.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the annotated ids can be found in the
        // inflated layout.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initView();
        initData(p);
    }

    private void initView() {
        title_tv.setText(R.string.order_detail);
        title_right.setVisibility(View.GONE);
        // BOTH turns on pull-down (reload) and pull-up (next page) on the same list.
        detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
        detail_lv.setEmptyView(emptyView_re);
        // The (true, false) proxy styles only the header shown when pulling down; the (false,
        // true) proxy below styles only the footer.
        ILoadingLayout startLayout = detail_lv.getLoadingLayoutProxy(
                true, false);
        startLayout.setPullLabel("正在下拉刷新...");// 下拉
        startLayout.setRefreshingLabel("正在刷新，请稍后...");// 正在刷新
         startLayout.setReleaseLabel("放开以刷新");// 释放

         ILoadingLayout endLayout = detail_lv.getLoadingLayoutProxy(
         false, true);
         endLayout.setPullLabel("正在上拉刷新...");// 上拉
		endLayout.setRefreshingLabel("正在玩命加载中...");// 正在刷新
		endLayout.setReleaseLabel("放开以刷新");// 释放
        // The no-argument proxy reaches both header and footer; the last-updated label is set
        // once, to the time the screen was created.
        ILoadingLayout loadingLayout = detail_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));
        // 初始化dialog
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // Shown before the first request so the screen is blocked until page 1 answers or fails.
        pd.show();
        detail_lv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (detail_lv.isRefreshing()) {
                            pd.show();
                        }
                        // The reload runs one second later on the UI thread; initData is
                        // asynchronous, so detail_list is cleared and p reset before the page-1
                        // response appends its rows.
                        detail_lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initData(1);
                                detail_lv.onRefreshComplete();
                                detail_list.clear();
                                p = 1;
                                pd.dismiss();
                                if (detailAdapter != null) {
                                    detailAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Loading the next page only happens while the view reports it is
                        // refreshing.
                        if (detail_lv.isRefreshing()) {
                            detail_lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreData();
                                    detail_lv.onRefreshComplete();
                                    // A non-empty list implies the adapter exists, because rows
                                    // are added only in processData, which creates the adapter
                                    // first.
                                    if (detail_list.size() != 0) {
                                        detailAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
    }

    /**
     * 获取数据
     */
    private void initData(int p) {
        RequestParams params = new RequestParams();
        params.put("mobile", "13800000000");
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 50000 gives 50 seconds.
        client.setTimeout(50000);
        // The page number is appended to the path, so page 3 requests ".../code/3".
        client.post("https://api.service.example/api/v1/public/sms/code/"+p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only a 200 reply is parsed; other success codes leave the dialog as it is.
                if(statusCode==200){
                    String result = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The value is unused, but getString still throws JSONException when "msg"
                        // is missing, so such a reply is never processed.
                        jsonObject.getString("msg");
                        String status = jsonObject.getString("status");
                        // Rows are taken only when status is the string "1"; any other status just
                        // closes the dialog.
                        if("1".equals(status)){
                            processData(result);
                            pd.dismiss();
                        }else{
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any network failure or error status ends up here, closing the dialog and warning
                // the user.
                pd.dismiss();
                toast("连接网络失败，请检查网络！");
            }
        });
    }

    /**
     * 处理数据
     */
    private void processData(String str) {
        // Rows are appended to detail_list, so pages accumulate until the list is cleared. The
        // adapter is set on the first call and told of the new rows after that.
        groupBean = GsonUitls.json2Bean(str, GroupBean.class);
        for (GroupBean.DataBean bean : groupBean.getData()) {
            detail_list.add(bean);
        }
        if (detailAdapter == null) {
            detailAdapter = new DetailAdapter(this, detail_list);
            detail_lv.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(){
        // The counter rises before the request, so a failed request still moves p past that page.
        p=p+1;
        initData(p);
    }
}
