/*
 * Shows a grid of services fetched from the home services list for category 1, and sends a tap to
 * one of four screens by the tapped item's type. onCreateView binds the views, shows a progress
 * dialog, wires the listeners, empties doctor_list and calls initData. A successful response goes
 * through processData, which appends to doctor_list and attaches seeAdapter. Pull-down refresh
 * empties the list and fetches again, while pull-up only ends its animation after a second. The
 * token field is read again on each tap, so a login stored since the view was built is seen.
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
import com.syraria.jiayihui.serviceactivity.MedicalShopActivity;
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

public class ConsultFragment extends Fragment {
    @BindView(R.id.consult_gr)
    PullToRefreshGridView consult_gr;
    @BindView(R.id.msg_emptyview)
    RelativeLayout msg_emptyview;
    /**
     * Items behind the grid, indexed directly by the tapped position; processData appends to it.
     */
    private List<SeeBean.DBean> doctor_list = new ArrayList<>();
    private SeeAdapter seeAdapter;
    private SeeBean seeBean;
    private ProgressDialog pd;
    /**
     * Last token read from preferences; an empty string sends taps to the login screen.
     */
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_consult = inflater.inflate(R.layout.fragment_consult, container, false);
        ButterKnife.bind(this, view_consult);
        // Read here and again on each tap, so a login made meanwhile is seen; initData reads the
        // stored token fresh on each call.
        token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        seeAdapter = new SeeAdapter(getActivity(), doctor_list);
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // Shown before the first request and dismissed by its response handlers.
        pd.show();
        // The empty view shows while the grid has no items, including the time before the adapter
        // is set.
        consult_gr.setEmptyView(msg_emptyview);
        consult_gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent_doc = new Intent(getActivity(), DoctorDetailsActivity.class);
                startActivity(intent_doc);
            }
        });
        ILoadingLayout startLayout = consult_gr.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");
        startLayout.setRefreshingLabel("正在刷新，请稍后...");
        startLayout.setReleaseLabel("放开以刷新");
        ILoadingLayout endLayout = consult_gr.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");
        endLayout.setRefreshingLabel("正在玩命加载中...");
        endLayout.setReleaseLabel("放开以刷新");
        //当期时间
        ILoadingLayout loadingLayout = consult_gr.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));

        //设置刷新回调接口
        consult_gr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //刷新
                if (consult_gr.isRefreshing()) {
                    pd.show();
                }
                // After one second this starts a new request, ends the animation, empties the list
                // and hides the dialog; the response's rows are appended later in processData.
                consult_gr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        consult_gr.onRefreshComplete();
                        doctor_list.clear();
                        pd.dismiss();
                        seeAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Only ends the animation and notifies the adapter after a second; no further data
                // is requested.
                if (consult_gr.isRefreshing()) {
                    consult_gr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            consult_gr.onRefreshComplete();
                            if (doctor_list.size() != 0) {
                                seeAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        // This call replaces the listener set above, so every tap goes through the token check and
        // type routing here.
        consult_gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                token = SharedPreferencesUtils.getString(getActivity(), "token", "");
                // With no stored token the tap opens login instead of a detail screen.
                if ("".equals(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Type picks the screen: 0 opens DetailsActivity with the id, 1
                    // SecondComboActivity with id, name and "0" for age and sex, 2 InlandActivity
                    // with id and "0" for both, 3 MedicalShopActivity with id and service name;
                    // any other type does nothing.
                    int type = doctor_list.get(position).getType();
                    if (type==0){
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        int id = doctor_list.get(position).getId();
                        intent.putExtra("id", "" + id);
                        startActivity(intent);
                    }else if (1==type){
                        Intent intent_combo = new Intent(getActivity(), SecondComboActivity.class);
                        int id = doctor_list.get(position).getId();
                        String name = doctor_list.get(position).getName();
                        intent_combo.putExtra("id", "" + id);
                        intent_combo.putExtra("name", name);
                        intent_combo.putExtra("age", "0");
                        intent_combo.putExtra("sex", "0");
                        startActivity(intent_combo);
                    }else if (2==type){
                        Intent intent_inland = new Intent(getActivity(),InlandActivity.class);
                        int id = doctor_list.get(position).getId();
                        intent_inland.putExtra("age", "0");
                        intent_inland.putExtra("sex", "0");
                        intent_inland.putExtra("id", ""+id);
                        startActivity(intent_inland);
                    }else if (3==type){
                        Intent intent_medical = new Intent(getActivity(),MedicalShopActivity.class);
                        String service_name = doctor_list.get(position).getName();
                        int id = doctor_list.get(position).getId();
                        intent_medical.putExtra("id", "" + id);
                        intent_medical.putExtra("service_name", service_name);
                        startActivity(intent_medical);
                    }
                }
            }
        });
        // The list field outlives the view, so a recreated view would otherwise show earlier items
        // again once processData appends.
        if (doctor_list.size() != 0) {
            doctor_list.clear();
        }
        initData();
        return view_consult;
    }


    public void initData() {
        // This local shadows the token field, so reading here does not update the field.
        String token = SharedPreferencesUtils.getString(getActivity(), "token", "");
        String city_id = SharedPreferencesUtils.getString(getActivity(), "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        // A single fixed request for category 1, with no paging.
        client.get("https://api.health-app.example/api/v1/public/home/services?category=1", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response may arrive after the fragment has left its activity; returning then
                // avoids using a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        // The result is unused; a missing m throws and goes to the catch.
                        jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // An empty d array or any code other than "2000" only hides the
                            // dialog, so the grid keeps whatever doctor_list already holds.
                            if (d.length() == 0 || !c.equals("2000")) {
                                pd.dismiss();
                            } else {
                                processData(string);
                                pd.dismiss();
                            }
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
                pd.dismiss();
                // A 401 opens login, and the toast follows for every failure.
                if (statusCode == 401) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                Toast.makeText(getActivity(), "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 解析JSON数据*/
    private void processData(String string) {
        seeBean = GsonUitls.json2Bean(string, SeeBean.class);
        for (SeeBean.DBean item : seeBean.getD()) {
            doctor_list.add(item);
        }
        // The same adapter is set again on each response, and the grid redraws with the whole
        // list.
        consult_gr.setAdapter(seeAdapter);
    }
}
