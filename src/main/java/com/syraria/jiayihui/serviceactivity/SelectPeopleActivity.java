/*
 * Shows the family people stored for the member identified by the saved token in a pull-to-refresh
 * list, lets the user pick one as the person to be served, and forwards that choice with the
 * incoming order extras to ConfirmPayActivity. getData fetches one page and processData appends
 * its entries to people_list, which backs selectPeopleAdapter. Every full reload (onResume,
 * pull-down, getFlush after a delete) clears people_list and sets the page counter p to 1 before
 * page 1 arrives, while pull-up raises p and appends the next page. Each tap is checked against
 * the filter and gender extras, and only an accepted tap fills the name, phone and family_id
 * fields that the next button sends.
 */
package com.syraria.jiayihui.serviceactivity;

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
import com.syraria.jiayihui.adapter.SelectPeopleAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.PeopleBean;
import com.syraria.jiayihui.mine.NewPeopleActivity;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 被服务人
 */
public class SelectPeopleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.next)//填写下一步名字手机号
    TextView next;
    @BindView(R.id.people_lv)
    PullToRefreshListView people_lv;
    @BindView(R.id.emptyView_re)//没有数据
            RelativeLayout emptyView_re;

    /**
     * Holds the most recently parsed response; only its d list is read, in processData.
     */
    private PeopleBean peopleBean;
    /**
     * Backs selectPeopleAdapter; rows are appended page by page and must be cleared before any
     * reload from page 1, because nothing here replaces rows.
     */
    private List<PeopleBean.DBean> people_list = new ArrayList<>();
    /**
     * Page last requested; loadMoreData raises it before fetching, and every reload sets it back
     * to 1.
     */
    private int p =1;
    private ProgressDialog pd;
    private SelectPeopleAdapter selectPeopleAdapter;
    /**
     * name, phone, contact_information, family_id and birthday are overwritten by data when a
     * tapped person is accepted; peo_gender and peo_filter are recomputed on each tap; the others
     * come from the launching intent.
     */
    private String name,phone,family_id,physical,id,service_id,price,gender,birthday,filter,peo_gender,peo_filter,contact_information,order_id,go,shop_name,subject,family_id_tuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_people);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.people_title);
        title_right.setText(R.string.add);
        title_right.setOnClickListener(this);
        next.setOnClickListener(this);

        selectPeopleAdapter=new SelectPeopleAdapter(SelectPeopleActivity.this,people_list);

        // Extras are read once here. name starts as the peo_name extra, so when the caller
        // supplies it the next button works before any row is tapped.
        id=getIntent().getStringExtra("id");
        service_id=getIntent().getStringExtra("service_id");
        price=getIntent().getStringExtra("price");
        gender=getIntent().getStringExtra("gender");
        filter=getIntent().getStringExtra("filter");
        phone = getIntent().getStringExtra("phone");
        shop_name=getIntent().getStringExtra("shop_name");
        subject=getIntent().getStringExtra("subject");
        name=getIntent().getStringExtra("peo_name");
        contact_information = getIntent().getStringExtra("contact_information");
        birthday=getIntent().getStringExtra("birthday");
        order_id=getIntent().getStringExtra("order_id");
        go = getIntent().getStringExtra("go");
        family_id_tuan=getIntent().getStringExtra("family_id");
        physical = getIntent().getStringExtra("physical");

        // BOTH enables pull-down (reload from page 1) and pull-up (next page); the empty view
        // appears while the adapter has no rows.
        people_lv.setMode(PullToRefreshBase.Mode.BOTH);
        people_lv.setEmptyView(emptyView_re);

        // 下拉、上拉时的提示文字
        ILoadingLayout startLabels = people_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新，请稍后...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = people_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        ILoadingLayout proxy = people_lv.getLoadingLayoutProxy();
        long labelTime = System.currentTimeMillis();
        // The last-updated label is stamped once with the creation time and is not changed by
        // later refreshes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(labelTime));
        proxy.setLastUpdatedLabel(label);

        // Shown at once; getData's callbacks dismiss it, which covers the first load that onResume
        // starts.
        pd = new ProgressDialog(SelectPeopleActivity.this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        //下拉刷新与上拉加载更多
        people_lv. setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The dialog is shown again only when the view reports an active refresh.
                if (people_lv.isRefreshing()) {
                    pd.show();
                }
                // Runs on the UI thread after one second. getData only starts an asynchronous
                // request whose handler also runs on the UI thread, so the clear and the reset of
                // p below finish before page 1 is appended, leaving only fresh rows.
                people_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新
                        getData(1);
                        people_lv.onRefreshComplete();
                        people_list.clear();
                        p=1;
                        pd.dismiss();
                        selectPeopleAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested only while the view reports a refresh; the size check
                // skips notifying the adapter when the list is empty.
                if (people_lv.isRefreshing()) {
                    people_lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 上拉加载更多
                            loadMoreData();
                            people_lv.onRefreshComplete();
                            if (people_list.size() != 0) {
                                selectPeopleAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });

        people_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts a header row in the ListView, so position - 1 is the
                // people_list index. The birthday must begin with a four-digit year; a shorter or
                // non-numeric value throws here. It is kept only when data accepts the person.
                String birthday=people_list.get(position-1).getBirthday();
                String birthYearText=birthday.substring(0,4);
                peo_gender=people_list.get(position-1).getGender()+"";//性别
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                Integer birthYear = Integer.parseInt(birthYearText, 10);
                // Age is only the current year minus the birth year, so a person born 17 years
                // before the current year gets peo_filter 1 and one born 16 years before gets 2,
                // because the test is strictly greater than 16.
                if (thisYear - birthYear > 16) {//成人大于16
                    peo_filter = "1";
                } else {
                    peo_filter = "2";
                }
                // filter 0 leaves age open, 1 needs peo_filter 1 and 2 needs peo_filter 2; gender
                // 0 leaves gender open, 1 rejects peo_gender 2 and 2 rejects peo_gender 1. For
                // example filter 1 with gender 2 rejects anyone with peo_filter 2 or peo_gender 1.
                // A rejected tap only shows a toast and keeps any earlier selection.
                if ("0".equals(filter) && "1".equals(gender)) {
                    if ("2".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("0".equals(filter) && "2".equals(gender)) {
                    if ("1".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("1".equals(filter) && "0".equals(gender)) {
                    if ("2".equals(peo_filter)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("1".equals(filter) && "1".equals(gender)) {
                    if ("2".equals(peo_filter) || "2".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("1".equals(filter) && "2".equals(gender)) {
                    if ("2".equals(peo_filter) || "1".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("2".equals(filter) && "0".equals(gender)) {
                    if ("1".equals(peo_filter)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("2".equals(filter) && "1".equals(gender)) {
                    if ("1".equals(peo_filter) || "2".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else if ("2".equals(filter) && "2".equals(gender)) {
                    if ("1".equals(peo_filter) || "1".equals(peo_gender)) {
                        toast("不可选择！");
                    } else {
                        data(position);
                    }
                } else {
                    data(position);
                }
            }
        });

        //删除
        selectPeopleAdapter.setdeleClickListener(new SelectPeopleAdapter.DeleClickListener() {
            @Override
            public void OntopicClickListener(View v, int familyId) {
                // familyId comes from the adapter row; deletion waits for the dialog's confirm
                // button.
                showCallDialog(familyId);
            }
        });
        //编辑
        selectPeopleAdapter.seteditClickListener(new SelectPeopleAdapter.EditClickListener() {
            @Override
            public void OntopicClickListener(View v, int i, int familyId) {
                // i is used directly as a people_list index here, unlike the item click, which
                // subtracts the header row. contact_information is sent under the phone key, and
                // returning from the editor triggers onResume's reload.
                Intent intent_new = new Intent(SelectPeopleActivity.this, NewPeopleActivity.class);
                intent_new.putExtra("id", people_list.get(i).getId() + "");
                intent_new.putExtra("relation", people_list.get(i).getRelation() + "");
                intent_new.putExtra("name1", people_list.get(i).getName());
                intent_new.putExtra("sex", people_list.get(i).getGender() + "");
                intent_new.putExtra("identity_number", people_list.get(i).getIdentity_number());
                intent_new.putExtra("birthday", people_list.get(i).getBirthday());
                intent_new.putExtra("phone", people_list.get(i).getContact_information());
                startActivity(intent_new);
            }
        });
    }
    /**
     * Marks row position - 1 as selected in the adapter and copies that person into the fields the
     * next button forwards; contact_information receives the identity number and phone receives
     * the contact information.
     */
    public void data(int position) {
        selectPeopleAdapter.setmCuPosition(position-1);
        selectPeopleAdapter.notifyDataSetChanged();
        name=people_list.get(position-1).getName();//被服务人信息
        contact_information = people_list.get(position - 1).getIdentity_number();
        phone= people_list.get(position-1).getContact_information();//被服务人手机号
        family_id=people_list.get(position-1).getId()+"";
        birthday=people_list.get(position-1).getBirthday();
    }
    //获取数据
    public void getData(int p){
        // Each request carries the stored token and a device header; the page number goes into the
        // query string.
        String token = SharedPreferencesUtils.getString(getApplicationContext(),"token","");
        RequestParams params = new RequestParams();
        AsyncHttpClient http = new AsyncHttpClient();
        http.addHeader("X-DEVICE","android");
        http.addHeader("X-AUTH-STRING",token);

        //获取列表信息
        http.get("https://api.service.example/api/v1/auth/member/family?page="+p,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only status 200 is handled. The body needs c, m and d keys, or getString or
                // getJSONArray throws and the exception is only printed. Code 4010 opens the login
                // screen without finishing; 2000 with a non-empty d appends rows; anything else,
                // such as an empty page past the end, just dismisses the dialog and leaves the
                // list as it was.
                if(i==200){
                    String s=new String(bytes);
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        String c= jsonObject.getString("c");
                        jsonObject.getString("m");
                        JSONArray jsonArray_data=jsonObject.getJSONArray("d");//数据
                        if (c.equals("4010")){
                            pd.dismiss();
                            startActivity(new Intent(SelectPeopleActivity.this,LoginActivity.class));
                        }else if(jsonArray_data.length()!=0&&c.equals("2000")){
                            people_lv.setVisibility(View.VISIBLE);
                            processData(s);//解析json数据
                            pd.dismiss();
                        }else {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Every failure dismisses the dialog and shows the toast; a 401 also opens the
                // login screen and closes this activity.
                pd.dismiss();
                if (i==401) {
                    startActivity(new Intent(SelectPeopleActivity.this,LoginActivity.class));
                    finish();
                }
                Toast.makeText(SelectPeopleActivity.this,"连接服务器失败，请稍后...",Toast.LENGTH_LONG).show();
            }
        });
    }
    //解析json数据
    private void processData(String s) {
        // Gson maps the whole body to PeopleBean and each entry of d is appended, so a reload must
        // clear people_list first. The adapter is set again after every page.
        peopleBean= GsonUitls.json2Bean(s, PeopleBean.class);
        for(PeopleBean.DBean people : peopleBean.getD()){
            people_list.add(people);
        }
        people_lv.setAdapter(selectPeopleAdapter);
    }
    // 删除
    private void showCallDialog(final int familyId) {
        // Cancel only dismisses; confirm sends the delete for familyId appended to the family path
        // and dismisses without waiting for the result.
        final MessageDialog messageDialog = new MessageDialog(SelectPeopleActivity.this);
        messageDialog.setHideTitle();
        messageDialog.setMessage("确定要删除吗？");
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelete("https://api.service.example/api/v1/auth/member/family/"+familyId);
                messageDialog.dismiss();
            }
        });

    }

    //删除服务器数据
    public void getDelete(String url) {
        String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        AsyncHttpClient http = new AsyncHttpClient();
        http.addHeader("X-DEVICE", "android");
        http.addHeader("X-AUTH-STRING", token);

        // Uses the same headers and code handling as getData; statuses other than 200 in onSuccess
        // are ignored, and on 2000 the server's m text is shown as a toast after the reload
        // starts.
        http.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String s = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        if (c.equals("4010")) {
                            startActivity(new Intent(SelectPeopleActivity.this, LoginActivity.class));
                        } else {
                            if (c != null && c.equals("2000")) {
                                // Clears the list and reloads it from page 1.
                                getFlush();
                                Toast.makeText(SelectPeopleActivity.this, m, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (i == 401) {
                    startActivity(new Intent(SelectPeopleActivity.this, LoginActivity.class));
                    finish();
                }
                Toast.makeText(SelectPeopleActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
    //加载更多
    private void loadMoreData() {
        // p rises before the fetch, so after a reload to page 1 the first pull-up asks for page 2.
        p++;
        getData(p);
    }
    //刷新
    private void getFlush() {
        // Clearing first keeps deleted rows from staying on screen, since processData only
        // appends.
        if (!people_list.isEmpty()) {
            people_list.clear();
        }
        selectPeopleAdapter.notifyDataSetChanged();
        p=1;
        getData(p);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next://点击下一步姓名电话
                // name is non-null once data has accepted a person, or from the start when the
                // peo_name extra was supplied.
                if (name!=null){
                    //确认支付页面
                    Intent intent_pay = new Intent(this, ConfirmPayActivity.class);
                    // A later putExtra with the same key replaces the earlier value, so in the
                    // order branch below shop_name, title and order_id take the values read in
                    // initView.
                    intent_pay.putExtra("name", name);
                    intent_pay.putExtra("phone",phone);//电话
                    intent_pay.putExtra("birthday", birthday);
                    intent_pay.putExtra("contact_information", contact_information);
                    intent_pay.putExtra("service_id",service_id);
                    intent_pay.putExtra("price", getIntent().getStringExtra("price"));//金额
                    intent_pay.putExtra("family_id", family_id);//被服务人id
                    intent_pay.putExtra("package_id_true", getIntent().getStringExtra("package_id_true"));
                    intent_pay.putExtra("package_id", getIntent().getStringExtra("package_id"));
                    intent_pay.putExtra("month", getIntent().getStringExtra("month"));
                    intent_pay.putExtra("filter", getIntent().getStringExtra("filter"));
                    intent_pay.putExtra("title", getIntent().getStringExtra("title"));
                    intent_pay.putExtra("date", getIntent().getStringExtra("date"));
                    intent_pay.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    intent_pay.putExtra("tooth_time1", getIntent().getStringExtra("tooth_time1"));
                    intent_pay.putExtra("tooth_time2", getIntent().getStringExtra("tooth_time2"));
                    intent_pay.putExtra("tooth_time3", getIntent().getStringExtra("tooth_time3"));
                    intent_pay.putExtra("shop_service",getIntent().getStringExtra("shop_service"));
                    intent_pay.putExtra("service_name",getIntent().getStringExtra("service_name"));
                    intent_pay.putExtra("mode",getIntent().getStringExtra("mode"));
                    intent_pay.putExtra("service_additions",getIntent().getStringExtra("service_additions"));
                    intent_pay.putExtra("service_package_additions",getIntent().getStringExtra("service_package_additions"));
                    intent_pay.putExtra("shop_id",getIntent().getStringExtra("shop_id"));
                    intent_pay.putExtra("order_id", getIntent().getStringExtra("order_id"));
                    // For an existing order this activity finishes before the pay screen starts,
                    // so back does not return here; physical is sent as the literal string.
                    if(getIntent().getStringExtra("order_id")!=null){//订单
                        intent_pay.putExtra("shop_name",shop_name);
                        intent_pay.putExtra("title",subject);
                        intent_pay.putExtra("order_id", order_id);//订单号
                        intent_pay.putExtra("add_btn",getIntent().getStringExtra("add_btn"));
                        intent_pay.putExtra("physical", "physical");
                        finish();
                    }
                    startActivity(intent_pay);
                }else {
                    toast("请选择！");
                }
                break;
            case R.id.title_right://添加
                Intent intent_new = new Intent(this, NewPeopleActivity.class);
                startActivity(intent_new);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load happens here. Returning from
        // NewPeopleActivity reloads the list from page 1.
        if (!people_list.isEmpty()) {
            people_list.clear();
        }
        selectPeopleAdapter.notifyDataSetChanged();
        p=1;
        getData(p);
    }
}
