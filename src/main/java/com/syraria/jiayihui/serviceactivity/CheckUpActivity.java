/*
 * Lets the user pick a date and then a provider for a service package, and forwards the choice to
 * AddExtraActivity. When no date extra is passed in, four tabs are built from intent extras; once
 * DateSelectActivity returns a date, the tabs are hidden and a pull-to-refresh list is loaded from
 * the server one page at a time. Tapping a row records its id, name and price, which the next
 * button requires. The page number p, the row list check_list, its adapter and the progress dialog
 * are shared by the refresh callbacks, initData and processData. The dialog is only created in
 * onActivityResult, so initData can run only after a date has been chosen.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.CheckAdapter;
import com.syraria.jiayihui.adapter.MineFragmentPagerAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.CheckBean;
import com.syraria.jiayihui.fragment.Check1Fragment;
import com.syraria.jiayihui.fragment.Check2Fragment;
import com.syraria.jiayihui.fragment.Check3Fragment;
import com.syraria.jiayihui.fragment.CheckFragment;
import com.syraria.jiayihui.utils.GsonUitls;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for both the date icon and the next button, and onClick tells
 * them apart by view id.
 */
public class CheckUpActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.check_tv)
    TextView check_tv;
    @BindView(R.id.check_tl)
    TabLayout check_tl;
    @BindView(R.id.check_vp)
    ViewPager check_vp;
    @BindView(R.id.check_date)
    ImageView check_date;
    @BindView(R.id.checkup_lv)
    PullToRefreshListView checkup_lv;
    @BindView(R.id.msg_emptyview)
    RelativeLayout msg_emptyview;
    @BindView(R.id.check_next)
    TextView check_next;
    @BindView(R.id.check_subtitle)
    TextView check_subtitle;
    /**
     * Holds the tab pages; the title at each index in check_title names the fragment at the same
     * index.
     */
    private ArrayList<Fragment> check_fragment;
    private ArrayList<String> check_title;
    private MineFragmentPagerAdapter mineFragmentPagerAdapter;
    private FragmentTransaction fragmentTransaction;
    private CheckFragment checkFragment;
    /**
     * Current page number, starting at 1; a new date or a pull-down resets it to 1, and
     * loadMoreData raises it by one.
     */
    private int p = 1;
    /**
     * Collects rows across pages, and each adapter wraps this same list, so clearing or adding
     * here shows after notifyDataSetChanged.
     */
    private ArrayList<CheckBean.DBean> check_list = new ArrayList<CheckBean.DBean>();
    private CheckAdapter checkAdapter;
    /**
     * Created in onActivityResult; initData calls show on it, so it must exist before any request
     * is made.
     */
    private ProgressDialog pd;
    private CheckBean checkBean;
    private String service_id;
    private String package_id;
    private String shop_name;
    private String shop_id;
    /**
     * Comes from the intent extra or from the date picker result, and is placed into the request
     * URL as the query text.
     */
    private String date;
    private String name;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_up);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.check_order);
        title_right.setVisibility(View.GONE);
        check_date.setOnClickListener(this);
        check_next.setOnClickListener(this);
        //获取套餐id
        package_id = getIntent().getStringExtra("package_id");
        //套餐名字
        name = getIntent().getStringExtra("name");
        //服务id
        service_id = getIntent().getStringExtra("service_id");
        // Only an empty name leaves the subtitle unchanged; a null name still reaches setText.
        if (!"".equals(name)) {
            check_subtitle.setText(name);
        }

        //初始化fragment
        check_fragment = new ArrayList<>();
        check_title = new ArrayList<String>();

        date = getIntent().getStringExtra("date");

        // Without a date extra, the check1 to check4 extras must all be present and at least five
        // characters long, or substring throws.
        if (date == null) {

            String check1 = getIntent().getStringExtra("check1");
            String check2 = getIntent().getStringExtra("check2");
            String check3 = getIntent().getStringExtra("check3");
            String check4 = getIntent().getStringExtra("check4");

            // Drops the first five characters; for example, a ten-character value keeps only its
            // last five characters as the tab title.
            String substring1 = check1.substring(5, check1.length());
            String substring2 = check2.substring(5, check2.length());
            String substring3 = check3.substring(5, check3.length());
            String substring4 = check4.substring(5, check4.length());

            check_title.add(substring1);
            check_title.add(substring2);
            check_title.add(substring3);
            check_title.add(substring4);

            // Fragments are added in the same order as the titles, so tab i shows fragment i.
            check_fragment.add(new CheckFragment());
            check_fragment.add(new Check1Fragment());
            check_fragment.add(new Check2Fragment());
            check_fragment.add(new Check3Fragment());

            mineFragmentPagerAdapter = new MineFragmentPagerAdapter(getSupportFragmentManager(), check_fragment, check_title);
            check_vp.setAdapter(mineFragmentPagerAdapter);
            // A limit of 3 keeps the other three pages alive beside the current one, so none of
            // the four tabs is recreated on swipe.
            check_vp.setOffscreenPageLimit(3);
            check_tl.setupWithViewPager(check_vp);
            check_tl.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        }

        checkup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions are one past the check_list index: position 1 selects
                // check_list.get(0), and the same offset is used for the adapter highlight.
                checkAdapter.changeSelected(position - 1);
                //医院id
                // 医院名字
                //服务价格
                shop_id = check_list.get(position - 1).getId() + "";
                shop_name = check_list.get(position - 1).getName();
                price = check_list.get(position - 1).getPrice() + "";

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 1 is the only code onActivityResult acts on.
            case R.id.check_date://选择日期
                Intent intent_date = new Intent(this, DateSelectActivity.class);
                startActivityForResult(intent_date, 1);
                break;
            case R.id.check_next:
                // Without a tapped row only a toast is shown and no screen is opened.
                if (shop_id != null) {
                    Intent intent_add = new Intent(this, AddExtraActivity.class);
                    intent_add.putExtra("service_id", service_id);
                    intent_add.putExtra("package_id", package_id);
                    // The name is read from the intent again rather than from the field, but it is
                    // the same extra that initView stored.
                    intent_add.putExtra("name", getIntent().getStringExtra("name"));
                    intent_add.putExtra("shop_id", shop_id);
                    intent_add.putExtra("shop_name", shop_name);
                    intent_add.putExtra("price", price);
                    intent_add.putExtra("date", date);
                    intent_add.putExtra("filter", getIntent().getStringExtra("filter"));
                    intent_add.putExtra("gender", getIntent().getStringExtra("gender"));
                    // The flag is passed as the string "false", not as a boolean extra.
                    intent_add.putExtra("flag", "false");
                    startActivity(intent_add);
                } else {
                    Toast.makeText(this, "请选择！", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker closes without setting one, leaves the screen
        // as it was.
        if (data != null) {
            if (requestCode == 1) {
                date = data.getStringExtra("date");
                // Switches from tab mode to list mode: the pager goes away and the date text, list
                // and next button appear.
                check_tl.setVisibility(View.INVISIBLE);
                check_tv.setVisibility(View.VISIBLE);
                check_vp.setVisibility(View.GONE);
                check_tv.setText(date);
                checkup_lv.setVisibility(View.VISIBLE);
                check_next.setVisibility(View.VISIBLE);
                // BOTH enables pull-down to reload and pull-up to fetch the next page.
                checkup_lv.setMode(PullToRefreshBase.Mode.BOTH);
                checkup_lv.setEmptyView(msg_emptyview);
                // The (true, false) proxy changes only the top labels, and the (false, true) proxy
                // below changes only the bottom labels.
                ILoadingLayout startLabels = checkup_lv.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("正在下拉刷新...");
                startLabels.setRefreshingLabel("正在刷新，请稍后...");
                startLabels.setReleaseLabel("放开以刷新");

                ILoadingLayout endLabels = checkup_lv.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("正在上拉刷新...");
                endLabels.setRefreshingLabel("正在玩命加载中...");
                endLabels.setReleaseLabel("放开以刷新");
                // The no-argument proxy applies to both ends, so both show this time.
                ILoadingLayout proxy = checkup_lv.getLoadingLayoutProxy();
                long time = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(new Date(time));
                // The last-updated text is set once per chosen date and is not refreshed on each
                // pull.
                proxy.setLastUpdatedLabel(timeStr);

                // A new dialog is made every time a date is chosen, replacing the one the
                // callbacks and initData used before.
                pd = new ProgressDialog(this);
                pd.setMessage(getResources().getString(R.string.load));
                pd.setCanceledOnTouchOutside(false);
                // Setting the listener again for each chosen date replaces the earlier one, so the
                // callbacks always read the current fields.
                checkup_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The dialog is shown only while the list is in its refreshing state.
                        if (checkup_lv.isRefreshing()) {
                            pd.show();
                        }
                        // The reload runs after a 1000 ms delay on the list's message queue.
                        checkup_lv.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 下拉刷新从第一页重新加载
                                p = 1;
                                // The request is asynchronous, so the clear below runs before its
                                // response is handled and page 1 then fills an empty list.
                                initData(p, package_id, date);
                                // Call onRefreshComplete when the list has been refreshed.
                                checkup_lv.onRefreshComplete();
                                check_list.clear();
                                pd.dismiss();
                                if (checkAdapter != null) {
                                    checkAdapter.notifyDataSetChanged(); // 数据集合变化更新
                                }
                            }
                        }, 1000);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The next page is requested only while the list is refreshing; otherwise
                        // the pull does nothing.
                        if (checkup_lv.isRefreshing()) {
                            checkup_lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreData();
                                    checkup_lv.onRefreshComplete();
                                    // The adapter exists only once processData has added rows, so
                                    // a non-empty list guarantees it is not null.
                                    if (check_list.size() != 0) {
                                        checkAdapter.notifyDataSetChanged(); // 数据集合变化更新
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
                // Rows from the previous date are removed; the size check also ensures the adapter
                // exists before it is notified.
                if (check_list.size() != 0) {
                    check_list.clear();
                    checkAdapter.notifyDataSetChanged();
                }
                // 换了日期从第一页重新加载
                p = 1;
                initData(p, package_id, date);
            }
        }
    }

    /**
     * Sends one page request with the stored token, city code and latitude as headers. The body is
     * JSON with a code "c", a message "m" and an array "d". Code 4010 opens the login screen, and
     * code 2000 with a non-empty "d" appends the rows. Any other reply only closes the dialog.
     * Callers must set p before calling, since this method does not change it.
     */
    public void initData(int p, String package_id, String date) {
        pd.show();
        // Each missing preference falls back to an empty string, so the header is still sent, only
        // empty.
        String token = SharedPreferencesUtils.getString(this, "token", "");
        String cityCode = SharedPreferencesUtils.getString(this, "city_id", "");
        String lat = SharedPreferencesUtils.getString(this, "latitude", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", cityCode);
        client.addHeader("X-LOCATION", lat);
        // The date string is joined after "?" unchanged, so it must already be in query form; for
        // p = 2 the URL ends with "&page=2".
        client.get("https://api.example/api/v1/auth/hospital/with/service/package/" + package_id
                + "?" + date + "&page=" + p, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is parsed; any other success code leaves the list and dialog as
                // they are.
                if (statusCode == 200) {
                    String string = new String(responseBody);
                    Log.e("string_string", string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        // The value of "m" is unused, but a reply without it throws JSONException
                        // and is dropped.
                        jsonObject.getString("m");
                        JSONArray d = jsonObject.getJSONArray("d");

                        if (c.equals("4010")) {
                            startActivity(new Intent(CheckUpActivity.this, LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")) {
                            processData(string);
                            pd.dismiss();
                        } else {
                            pd.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                // A 401 opens the login screen, and the network toast below is shown in every
                // failure case.
                if (statusCode == 401) {

                    startActivity(new Intent(CheckUpActivity.this, LoginActivity.class));
                }
                Toast.makeText(CheckUpActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the whole reply into a CheckBean, appends its rows to check_list and then sets a new
     * adapter over that list. A new adapter is made for each page, but it always wraps the same
     * check_list.
     */
    private void processData(String string) {
        //解析数据
        checkBean = GsonUitls.json2Bean(string, CheckBean.class);
        for (CheckBean.DBean item : checkBean.getD()) {
            check_list.add(item);
        }
        checkAdapter = new CheckAdapter(this, check_list);
        checkup_lv.setAdapter(checkAdapter);

    }

    //上拉加载
    private void loadMoreData() {
        // With p at 1 this requests page 2; the list keeps earlier pages because processData only
        // appends.
        p++; //依次加载下一页
        initData(p, package_id, date);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting delays the change until the tab layout has been laid out and its tab views
        // exist.
        check_tl.post(new Runnable() {
            @Override
            public void run() {
                // Each tab gets 20 dp on the left and 20 dp on the right.
                setIndicator(check_tl, 20, 20);
            }
        });

    }

    /**
     * 反射TabLayout指示器,改为跟文字一样宽
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the exact runtime class of the TabLayout, not its
            // superclasses.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display density; for example, 20 dp at density 2.0
        // gives 40 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is removed so that the margins alone decide how far the tab content is
            // inset.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
