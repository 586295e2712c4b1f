/*
 * Lists the member's saved addresses page by page in a pull-to-refresh list. Pulling down reloads
 * page one, and pulling up fetches the next page into the same list. With the confirm_flag extra,
 * an address can be picked and returned to the caller as result code 1. The adapter's per-item
 * callback reposts that address with defaults set to 1 and reloads on success. onResume reloads
 * page one, which is also the first load, because onCreate starts no request.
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
import com.syraria.jiayihui.adapter.AddressAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.AddressBean;
import com.syraria.jiayihui.serviceactivity.ConfirmPayActivity;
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

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.add_lv)
    PullToRefreshListView add_lv;
    @BindView(R.id.add_save)
    TextView add_save;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    /**
     * 1-based page number of the last page requested.
     */
    private int p=1;
    private AddressBean addressBean;
    private AddressAdapter addressAdapter;
    /**
     * Shared with the adapter; pages are appended in arrival order, and every reload clears it
     * first.
     */
    private ArrayList<AddressBean.DBean> address_list=new ArrayList<AddressBean.DBean>();
    private ProgressDialog pd;
    /**
     * Id and display text of the picked address; both stay null until an item is tapped, and
     * add_save refuses to return without an id.
     */
    private String address_id;
    private String address_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.info_add);
        title_right.setText(R.string.add);
        title_right.setOnClickListener(this);
        add_save.setOnClickListener(this);
        addressAdapter = new AddressAdapter(this, address_list);
        // confirm_flag turns on item selection and the confirm button; flag hides that button. If
        // both are given, confirm_flag wins because it is applied later.
        String confirm_flag=getIntent().getStringExtra("confirm_flag");
        String flag=getIntent().getStringExtra("flag");
        if ("flag".equals(flag)){
            add_save.setVisibility(View.GONE);
        }
        // BOTH enables the header for refresh and the footer for the next page; the proxies below
        // label each one separately.
        add_lv.setMode(PullToRefreshBase.Mode.BOTH);
        add_lv.setEmptyView(emptyView_re);
        ILoadingLayout startLayout = add_lv.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");
        startLayout.setRefreshingLabel("正在刷新，请稍后...");
        startLayout.setReleaseLabel("放开以刷新");
        ILoadingLayout endLayout = add_lv.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");
        endLayout.setRefreshingLabel("正在玩命加载中...");
        endLayout.setReleaseLabel("放开以刷新");
        ILoadingLayout loadingLayout = add_lv.getLoadingLayoutProxy();
        long time=System.currentTimeMillis();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));
        // Shown right away and dismissed by whichever getData callback answers the onResume load.
        pd=new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        add_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (add_lv.isRefreshing()){
                    pd.show();
                }
                // The request is async and its reply is handled later on this thread, so clearing
                // the list after calling getData(1) still leaves it empty for the new page one.
                add_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(1);
                        add_lv.onRefreshComplete();
                        address_list.clear();
                        p=1;
                        pd.dismiss();
                        addressAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page loads only while the footer is still refreshing when this fires.
                if (add_lv.isRefreshing()){
                    add_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                            add_lv.onRefreshComplete();
                            if ((address_list.size()) != 0){
                                addressAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
        if ("confirm_flag".equals(confirm_flag)){
            add_save.setVisibility(View.VISIBLE);
            // Position 1 is the first address, because the pull-to-refresh header takes position
            // 0.
            add_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // list positions are offset by the pull-to-refresh header
                    addressAdapter.setmCuPosition(position-1);
                    addressAdapter.notifyDataSetChanged();
                    // Example: detail "Room 5￥ProvCityDist" gives address_add "ProvCityDistRoom
                    // 5", region first with no separator.
                    address_id=address_list.get(position-1).getId()+"";
                    String detail = address_list.get(position - 1).getDetail();
                    String loc=detail.substring(detail.indexOf("￥")+1,detail.length());
                    String add_string=detail.substring(0,detail.indexOf("￥"));
                    address_add=loc+add_string;
                }
            });
        }
        // The item's stored fields are sent back unchanged, so only the defaults flag changes; the
        // id the adapter passes is not used, and the list entry at pos supplies it.
        addressAdapter.setdeleClickListener(new AddressAdapter.DeleClickListener() {
            @Override
            public void OntopicClickListener(View v, int pos, int id) {
                int id_data = address_list.get(pos).getId();
                String contact_data = address_list.get(pos).getContact();
                String phone_data = address_list.get(pos).getContact_information();
                String add_data = address_list.get(pos).getDetail();
                getUpdata(id_data,add_data,contact_data,phone_data);
            }
        });

    }

    /**
     * Fetches one page of addresses. Only a 200 reply is parsed, and each path dismisses the
     * progress dialog. A reply whose d is not an array throws before c is checked and lands in the
     * catch branch.
     */
    public void getData(int p) {
        String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.get("https://api.shop.example/api/v1/auth/member/address?page="+p, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray d= jsonObject.getJSONArray("d");
                        if (c.equals("4010")) {
                            pd.dismiss();
                            Intent intent = new Intent(AddressActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else if (d.length()!=0 && c.equals("2000")) {
                            add_lv.setVisibility(View.VISIBLE);
                            processData(string);
                            pd.dismiss();
                        }else {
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
                pd.dismiss();
                if (statusCode==401){
                    startActivity(new Intent(AddressActivity.this,LoginActivity.class));
                }
                Toast.makeText(AddressActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts the address back to its own URL with defaults "1", showing the dialog until the reply.
     * On code 2000 the whole list is reloaded from page one; 4010 opens login.
     */
    public void getUpdata(int id,String detail,String contact,String contact_information) {
        String token = SharedPreferencesUtils.getString(this, "token", "");
        RequestParams params = new RequestParams();
        params.put("detail",detail);
        params.put("contact",contact);
        params.put("contact_information",contact_information);
        params.put("defaults","1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        pd.show();
        client.post("https://api.shop.example/api/v1/auth/member/address/"+id, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        jsonObject.getString("m");
                        jsonObject.getJSONObject("d");
                        if (c.equals("4010")) {
                            pd.dismiss();
                            Intent intent = new Intent(AddressActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else if (c.equals("2000")) {
                            getFlush();
                            pd.dismiss();
                        }else {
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
                if (statusCode==401){
                    startActivity(new Intent(AddressActivity.this,LoginActivity.class));
                    // Unlike the 401 case in getData, this one also closes the address list.
                    AddressActivity.this.finish();
                }
                pd.dismiss();
                Toast.makeText(AddressActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the reply with Gson and appends every item, then sets the adapter again so the list
     * shows the new rows.
     */
    private void processData(String string) {
        addressBean = GsonUitls.json2Bean(string, AddressBean.class);
        for (AddressBean.DBean item : addressBean.getD()) {
            address_list.add(item);
        }
        add_lv.setAdapter(addressAdapter);
    }

    private void loadMoreData() {
        // p advances before the request, whatever its reply, so an empty or failed page still
        // moves the counter on.
        p=p+1;
        getData(p);
    }

    /**
     * Empties the list at once so stale rows vanish before page one arrives again.
     */
    private void getFlush() {
        if (!address_list.isEmpty()) {
            address_list.clear();
            addressAdapter.notifyDataSetChanged();
        }
        p=1;
        getData(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_save:
                // Returns the picked id as "add" and its text as "address_add" under result code
                // 1; without a pick it only shows a prompt.
                if (address_id!=null){
                    Intent intent = new Intent(this, ConfirmPayActivity.class);
                    intent.putExtra("add", address_id);
                    intent.putExtra("address_add", address_add);
                    setResult(1, intent);
                    finish();
                }else {
                    toast("请选择！");
                }
                break;
            case R.id.title_right:
                Intent intent_add=new Intent(this,AddAddressActivity.class);
                // Passing the literal "id" puts AddAddressActivity into create mode.
                intent_add.putExtra("id","id");
                startActivity(intent_add);
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page one on every return, so an address added or edited on another screen
        // shows up here.
        if (!address_list.isEmpty()) {
            address_list.clear();
        }
        if (!"".equals(addressAdapter)) {
            addressAdapter.notifyDataSetChanged();
        }
        p=1;
        getData(p);
    }

}
