/*
 * Shows a grid of services fetched from the public home endpoint, and opens a screen picked by
 * each row's type when a row is tapped. onCreateView builds the grid, shows a progress dialog,
 * empties doctor_list and calls getData. getData sends one asynchronous GET with the stored token
 * and city code. Its handler passes a good reply to processData, which appends the parsed rows to
 * doctor_list and attaches seeAdapter. The dialog, the adapter and doctor_list are shared by the
 * refresh, tap and reply callbacks.
 */
package com.syraria.jiayihui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.SeeAdapter;
import com.syraria.jiayihui.bean.SeeBean;
import com.syraria.jiayihui.mine.DoctorDetailsActivity;
import com.syraria.jiayihui.serviceactivity.DetailsActivity;
import com.syraria.jiayihui.serviceactivity.InlandActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.SecondComboActivity;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

public class SeeDoctorFragment extends Fragment {
    private SeeAdapter seeAdapter;
    private int p = 1;

    private SeeBean seeBean;
    private String token;
    /**
     * Rows are added only by processData and cleared at view creation and on pull-down; taps index
     * into it by grid position.
     */
    private List<SeeBean.DBean> doctor_list = new ArrayList<>();
    @BindView(R.id.see_gr)
    PullToRefreshGridView see_gr;
    @BindView(R.id.msg_emptyview)
    RelativeLayout msg_emptyview;

    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_see = inflater.inflate(R.layout.fragment_see_doctor, container, false);
        ButterKnife.bind(this, view_see);

        // Read here and again on each tap, so a login made later is seen without rebuilding the
        // view.
        token = SharedPreferencesUtils.getString(getActivity(), "token", "");

        // Built once per view over doctor_list, but attached to the grid only in processData,
        // after the first good reply.
        seeAdapter = new SeeAdapter(getActivity(), doctor_list);

        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // Stays up until getData's handler closes it on a failure, on an empty or non-2000 reply,
        // or after rows are processed; a 4010 reply or a parse error leaves it open.
        pd.show();

        see_gr.setEmptyView(msg_emptyview);

        // This listener is replaced by the one set further down, since a view keeps only one
        // item-click listener, so only the later one runs.
        see_gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent_doc = new Intent(getActivity(), DoctorDetailsActivity.class);
                startActivity(intent_doc);
            }
        });

        //上拉和下拉刷新的功能
        ILoadingLayout startLabels = see_gr.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新，请稍后...");
        startLabels.setReleaseLabel("放开以刷新");

        ILoadingLayout endLabels = see_gr.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在玩命加载中...");
        endLabels.setReleaseLabel("放开以刷新");

        // Set once, to the time the view was built; the refresh callbacks do not update it.
        ILoadingLayout proxy = see_gr.getLoadingLayoutProxy();
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        proxy.setLastUpdatedLabel(format);
        see_gr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Shows the dialog again only while the grid reports that a refresh is in
                // progress.
                if (see_gr.isRefreshing()) {
                    pd.show();
                }
                // After one second, getData only starts the request, so the clear below still runs
                // before the reply arrives. The grid is redrawn empty first and is filled when
                // processData adds the new rows.
                see_gr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        see_gr.onRefreshComplete();
                        doctor_list.clear();

                        pd.dismiss();
                        seeAdapter.notifyDataSetChanged();

                    }

                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up sends no request: after a second it only ends the refresh animation and
                // redraws the rows already held.
                if (see_gr.isRefreshing()) {

                    see_gr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            see_gr.onRefreshComplete();

                            if (doctor_list.size() != 0) {

                                seeAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });

        see_gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                token = SharedPreferencesUtils.getString(getActivity(), "token", "");
                // An empty token counts as not logged in, so the tap opens LoginActivity instead
                // of a detail screen.
                if ("".equals(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The type picks the target screen: 0 opens DetailsActivity, 1 opens
                    // SecondComboActivity and also passes the name, 2 opens InlandActivity, and
                    // any other type does nothing. The id is passed as a string, so id 42 becomes
                    // "42".
                    int doctor_type = doctor_list.get(position).getType();

                    if (doctor_type == 0) {
                        Intent intent_details = new Intent(getActivity(), DetailsActivity.class);
                        int id = doctor_list.get(position).getId();
                        intent_details.putExtra("id", id + "");
                        startActivity(intent_details);
                    } else if (1 == doctor_type) {
                        Intent intent_combo = new Intent(getActivity(), SecondComboActivity.class);

                        String name = doctor_list.get(position).getName();
                        int id = doctor_list.get(position).getId();
                        intent_combo.putExtra("id", id + "");
                        intent_combo.putExtra("name", name);
                        startActivity(intent_combo);
                    } else if (2 == doctor_type) {
                        Intent intent_inland = new Intent(getActivity(), InlandActivity.class);

                        int id = doctor_list.get(position).getId();
                        intent_inland.putExtra("id", id + "");
                        startActivity(intent_inland);
                    }
                }

            }
        });

        // onCreateView can run again on the same fragment instance, which keeps its doctor_list
        // field, so old rows are dropped here before getData appends a fresh set.
        if (doctor_list.size() != 0) {
            doctor_list.clear();
        }
        getData();

        return view_see;
    }


    public void getData() {
        // Missing preferences come back as empty strings, which are still sent as header values.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");

        RequestParams requestParams = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        String url = "https://api.clinic-app.example/api/v1/public/home/services?category=0";
        client.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply can arrive after the fragment has left its activity; with no activity,
                // the UI work below is skipped.
                if (getActivity() == null) {
                    return;
                }
                // Only status 200 is parsed; any other success code does nothing.
                if (statusCode == 200) {
                    String data = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        // A c of "4010" opens the login screen. An empty d, or any c other than
                        // "2000", only closes the dialog. Anything else is handed to processData.
                        // A reply that lacks c, m or d, or whose d is not an array, throws into
                        // the catch, which only prints the trace.
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (d.length() == 0 || !c.equals("2000")) {
                            pd.dismiss();
                        } else {
                            processData(data);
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
                pd.dismiss();
                // A 401 opens the login screen, and the connection-failure toast is still shown
                // after it.
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void processData(String data) {
        seeBean = GsonUitls.json2Bean(data, SeeBean.class);

        // Rows are appended and never replace what the list holds, so clearing before each fetch
        // keeps the grid from showing them twice.
        for (SeeBean.DBean dBean : seeBean.getD()) {
            doctor_list.add(dBean);
        }
        // The adapter is set again on each good reply, and the grid then redraws from doctor_list.
        see_gr.setAdapter(seeAdapter);
    }
}
