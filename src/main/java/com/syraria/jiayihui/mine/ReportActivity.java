/*
 * Lists the member's order reports page by page in a pull-to-refresh list and opens a tapped
 * report's file in PDFDetailsActivity. onCreate requests page 1 through initData, whose response
 * handler passes the body to processData, which appends rows to report_list and attaches a new
 * ReportAdapter over it. Pull-down reloads page 1 and resets p, while pull-up advances p and
 * requests the next page. The ProgressDialog pd is shown at setup and closed by the response
 * handlers.
 */
package com.syraria.jiayihui.mine;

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
import com.syraria.jiayihui.adapter.ReportAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.ReportBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.PDFDetailsActivity;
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

public class ReportActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.report_lv)
    PullToRefreshListView report_lv;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    /**
     * Page counter. Pull-down sets it to 1, and loadMoreData raises it by one before each pull-up
     * request.
     */
    private int p=1;
    private ProgressDialog pd;
    private ReportBean reportBean;
    private List<ReportBean.DBean> report_list = new ArrayList<>();
    /**
     * Stays null until the first page with rows reaches processData, which creates a fresh adapter
     * on every call.
     */
    private ReportAdapter reportAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        initView();
        // The only load this class starts without a gesture. Nothing here reloads on resume, so
        // returning from PDFDetailsActivity keeps the list as it was.
        initData(p);
    }

    private void initView() {
        title_tv.setText(R.string.report);
     // No pull mode is set here, so the widget keeps its default mode.
     title_right.setVisibility(View.GONE);
        report_lv.setEmptyView(emptyView_re);
        ILoadingLayout startLayout = report_lv.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");
        startLayout.setRefreshingLabel("正在刷新，请稍后...");
        startLayout.setReleaseLabel("放开以刷新");

        ILoadingLayout endLayout = report_lv.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");
        endLayout.setRefreshingLabel("正在玩命加载中...");
        endLayout.setReleaseLabel("放开以刷新");
        ILoadingLayout loadingLayout = report_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        report_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (report_lv.isRefreshing()){
                    pd.show();
                }
                // initData only queues the request, so the clear, the reset of p and the notify
                // all run before page 1 is appended. reportAdapter is checked for null because no
                // page with rows may have arrived yet.
                report_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(1);
                        report_lv.onRefreshComplete();
                        report_list.clear();
                        p = 1;
                        pd.dismiss();
                        if (reportAdapter != null){
                            reportAdapter.notifyDataSetChanged();}
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (report_lv.isRefreshing()){
                    report_lv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadMoreData();
                            report_lv.onRefreshComplete();
                            // A non-empty report_list means processData has run and created
                            // reportAdapter, so this check also keeps the notify off a null
                            // adapter.
                            if (report_list.size()!=0){
                                reportAdapter.notifyDataSetChanged();}
                        }
                    }, 1000);
                }
            }
        });
        report_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing report_list, so the row at list
                // position 1 opens report_list.get(0). Its file value goes to PDFDetailsActivity
                // as the file extra.
                String url = report_list.get(position-1).getFile();
                Intent intent_new = new Intent(ReportActivity.this, PDFDetailsActivity.class);
                intent_new.putExtra("file",url);
                startActivity(intent_new);
            }
        });

    }

    /**
     * 获取报告列表
     * @param p
     */
    public void initData(int p) {
        // Each call builds a new client, sends the stored token as X-AUTH-STRING and puts the page
        // in the query. For example, initData(3) asks for page=3.
        final String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android");
        client.addHeader("X-AUTH-STRING",token);
        client.get("https://api.example/api/v1/auth/member/order/report/list?page="+p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode==200){
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // A missing or non-array "d" counts as empty, so "4010" still opens login.
                        JSONArray d = jsonObject.optJSONArray("d") == null ? new JSONArray() : jsonObject.getJSONArray("d");
                        // Code 4010 opens LoginActivity. Only code 2000 with a non-empty d reaches
                        // processData, and anything else just closes pd.
                        if (c.equals("4010")){
                            pd.dismiss();
                            startActivity(new Intent(ReportActivity.this, LoginActivity.class));
                        }else if (d.length()==0||!c.equals("2000")){
                            pd.dismiss();
                        }else {
                            processData(string);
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
                // Every failure closes pd and shows the toast. The status code is not examined, so
                // a 401 does not lead to login here.
                pd.dismiss();
                Toast.makeText(ReportActivity.this,
                        "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Appends every parsed entry, then replaces the adapter with a new one over the same
     * report_list. The list view therefore shows all pages loaded so far.
     */
    private void processData(String string){
        reportBean = GsonUitls.json2Bean(string, ReportBean.class);
        for (ReportBean.DBean item:reportBean.getD()){
            report_list.add(item);
        }
        reportAdapter = new ReportAdapter(this,report_list);
        report_lv.setAdapter(reportAdapter);
    }

    /**
     * With p at 1, the first pull-up requests page 2. p keeps the raised value even if that page
     * is empty.
     */
    private void loadMoreData() {
        p++;
        initData(p);
    }
}
