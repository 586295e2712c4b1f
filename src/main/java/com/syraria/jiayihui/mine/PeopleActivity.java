/*
 * Shows the signed-in member's family entries in a pull-to-refresh list and lets the user add,
 * edit or delete them. Pages come from the family endpoint through getData, whose response handler
 * passes the body to processData, which appends the rows to people_list; that is the list the
 * single adapter reads. onResume, pull-down, pull-up and a successful delete each start a load,
 * and all but pull-up also reset p to 1 and empty the list. The ProgressDialog pd is shown at
 * setup and closed by the response handlers. A 4010 code or an HTTP 401 sends the user to
 * LoginActivity.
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
import com.syraria.jiayihui.adapter.PeopleAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.bean.PeopleBean;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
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
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.people_lv)
    PullToRefreshListView people_lv;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.emptyView_re)
    RelativeLayout emptyView_re;
    /**
     * Last page requested. It starts at 1, rises by one on each pull-up and is set back to 1 by
     * pull-down, resume and delete.
     */
    private int p = 1;
    /**
     * Holds the last parsed page. processData overwrites it on each call and copies only its d
     * entries into people_list.
     */
    private PeopleBean peopleBean;
    /**
     * The adapter shares this list by reference, so rows are changed here and then announced with
     * notifyDataSetChanged. The edit listener also reads entries from it by position.
     */
    private List<PeopleBean.DBean> people_list = new ArrayList<>();
    private PeopleAdapter peopleAdapter;
    /**
     * Created and first shown in initView, closed by getData's response handlers, and shown again
     * by pull-down while the widget is refreshing.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the list and its listeners but sends no request. The first load comes from onResume,
     * which runs after onCreate.
     */
    private void initView() {
        title_tv.setText(R.string.people_title);
        title_right.setText(R.string.add);
        title_right.setOnClickListener(this);
        // The adapter is created once over people_list, but only processData attaches it to the
        // list view. Until a page with rows arrives it stays detached.
        peopleAdapter = new PeopleAdapter(this,people_list);
        // BOTH enables the pull-down and pull-up gestures, which reach the two callbacks of the
        // OnRefreshListener2 below.
        people_lv.setMode(PullToRefreshBase.Mode.BOTH);
        people_lv.setEmptyView(emptyView_re);
        // The (true, false) proxy addresses the header used when pulling down; the (false, true)
        // proxy below addresses the footer used when pulling up.
        ILoadingLayout startLayout = people_lv.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");
        startLayout.setRefreshingLabel("正在刷新，请稍后...");
        startLayout.setReleaseLabel("放开以刷新");

        ILoadingLayout endLayout = people_lv.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");
        endLayout.setRefreshingLabel("正在玩命加载中...");
        endLayout.setReleaseLabel("放开以刷新");
        // The no-argument proxy covers both layouts. The last-updated label is set here to the
        // setup time, and nothing in this class changes it later.
        ILoadingLayout loadingLayout = people_lv.getLoadingLayoutProxy();
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadingLayout.setLastUpdatedLabel(format.format(new Date(time)));
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.load));
        pd.setCanceledOnTouchOutside(false);
        // Shown before any request; the response to onResume's getData closes it.
        pd.show();
        people_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pd is shown again only while the widget reports a refresh in progress.
                if (people_lv.isRefreshing()){
                    pd.show();
                }
                // After a one-second delay the runnable asks for page 1. getData only queues the
                // request, and its handler runs later on the main thread, so the clear, the reset
                // of p and the notify below all happen before processData appends the fresh page.
                people_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(1);
                        people_lv.onRefreshComplete();
                        people_list.clear();
                        p = 1;
                        pd.dismiss();
                        peopleAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up acts only while the widget is refreshing. After one second, loadMoreData
                // advances p and requests that page; its rows arrive later and are appended.
                if (people_lv.isRefreshing()){
                    people_lv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadMoreData();
                            people_lv.onRefreshComplete();
                            // The notify is skipped while people_list is empty, because the
                            // adapter is then not yet attached.
                            if (people_list.size()!=0){
                            peopleAdapter.notifyDataSetChanged();}
                        }
                    }, 1000);
                }
            }
        });
        // The tapped position goes to the adapter unchanged, and the whole list is redrawn with
        // the adapter's new current position.
        people_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                peopleAdapter.setmCuPosition(position);
                peopleAdapter.notifyDataSetChanged();
            }
        });
        peopleAdapter.setdeleClickListener(new PeopleAdapter.DeleClickListener() {
            @Override
            public void OntopicClickListener(View view, int id) {
                // PeopleAdapter hands over the entry's id here, not its position, and the delete
                // dialog puts it in the URL.
                showDeleteDialog(id);
            }
        });
        // The edit screen receives the entry's fields as string extras, read from people_list at
        // the given position. The id, relation and gender are turned into strings by appending "".
        peopleAdapter.seteditClickListener(new PeopleAdapter.EditClickListener() {
            @Override
            public void OntopicClickListener(View view, int position, int id) {
                Intent intent_new = new Intent(PeopleActivity.this, NewPeopleActivity.class);
                intent_new.putExtra("id", people_list.get(position).getId()+"");
                intent_new.putExtra("relation",people_list.get(position).getRelation()+"");
                intent_new.putExtra("name1",people_list.get(position).getName());
                intent_new.putExtra("sex",people_list.get(position).getGender()+"");
                intent_new.putExtra("identity_number",people_list.get(position).getIdentity_number());
                intent_new.putExtra("birthday",people_list.get(position).getBirthday());
                intent_new.putExtra("phone",people_list.get(position).getContact_information());
                startActivity(intent_new);
            }
        });
    }

    /**
     * 获取数据
     * @param p
     */
    public void getData(int p) {
        // The parameter p shadows the field, so the request uses the page that was passed in, and
        // callers keep the field in step themselves. Each call builds a new client, reads the
        // stored token and sends it as X-AUTH-STRING, with X-DEVICE set to android.
        final String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android");
        client.addHeader("X-AUTH-STRING",token);
        // The page goes into the query string and params stays empty. For example, getData(2)
        // requests family?page=2.
        client.get("https://api.example/api/v1/auth/member/family?page="+p,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is parsed. Any other success status leaves pd as it is.
                if (statusCode==200){
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // getJSONArray throws when d is missing or is not an array. Such a body
                        // ends in the catch, which only closes pd, before c is checked.
                        // ReportActivity's handler treats that case as an empty page instead.
                        JSONArray d = jsonObject.getJSONArray("d");
                        // Code 4010 opens LoginActivity without finishing this screen. Only code
                        // 2000 with at least one entry adds rows; any other code, or an empty
                        // page, changes nothing but the dialog.
                        if (c.equals("4010")){
                            pd.dismiss();
                            startActivity(new Intent(PeopleActivity.this,LoginActivity.class));
                        }else if (d.length()==0||!c.equals("2000")){
                            pd.dismiss();
                        }else {
                            people_lv.setVisibility(View.VISIBLE);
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
                // pd is closed first. A 401 also opens LoginActivity and finishes this activity,
                // and the toast appears for every failure, 401 included.
                pd.dismiss();
                if (statusCode==401){
                    startActivity(new Intent(PeopleActivity.this,LoginActivity.class));
                    finish();
                }
                Toast.makeText(PeopleActivity.this,
                        "连接服务器失败，请稍后...",Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Parses the whole body again with Gson and appends every entry of d to people_list, so pages
     * accumulate in the order their responses arrive. The same adapter is attached again on each
     * call, which redraws the list view.
     */
    private void processData(String string){
        peopleBean = GsonUitls.json2Bean(string, PeopleBean.class);
        for (PeopleBean.DBean item:peopleBean.getD()){
            people_list.add(item);
        }
        people_lv.setAdapter(peopleAdapter);
    }

    /**
     * 弹出框
     * @param member_id
     */
    private void showDeleteDialog(final int member_id) {
        final MessageDialog messageDialog=new MessageDialog(this);
        messageDialog.setHideTitle();
        messageDialog.setMessage("确定要删除吗？");
        // Cancel only closes the dialog. The confirm button below sends the DELETE and closes the
        // dialog at once, without waiting for the result.
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("确定",  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed to showDeleteDialog becomes the last path segment of the delete
                // URL.
                getDelete("https://api.example/api/v1/auth/member/family/"+member_id);
                messageDialog.dismiss();
            }
        });

    }
    /**
     * Sends an HTTP DELETE to url with the same headers as getData. On status 200 with code 2000
     * it reloads the list through getFlush and shows m as a toast. Code 4010 opens LoginActivity,
     * and other codes or bad JSON change nothing on screen.
     */
    public void getDelete(String url){
        final String token = SharedPreferencesUtils.getString(getApplicationContext(), "token", "");
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android");
        client.addHeader("X-AUTH-STRING",token);
        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode==200){
                    String string = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        if (c.equals("4010")){
                            startActivity(new Intent(PeopleActivity.this,LoginActivity.class));
                        }else if (c!=null){
                            if (c.equals("2000")){
                                getFlush();
                                Toast.makeText(PeopleActivity.this,m,Toast.LENGTH_LONG).show();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 opens LoginActivity and finishes this activity. The network toast follows
                // for every failure.
                if (statusCode==401){
                    startActivity(new Intent(PeopleActivity.this,LoginActivity.class));
                    finish();
                }
                Toast.makeText(PeopleActivity.this,
                        "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * p is raised before the request. After the first load (p = 1), the first pull-up asks for
     * page 2 and the next asks for page 3. p still advances when a page comes back empty.
     */
    private void loadMoreData() {
        p++;
        getData(p);
    }
    private void getFlush(){
        // Clears and reloads from page 1; pages loaded earlier by pull-up are fetched again by
        // pulling up.
        if (!people_list.isEmpty()){
            people_list.clear();
            peopleAdapter.notifyDataSetChanged();
        }
        // p returns to 1, so the next pull-up asks for page 2 again.
        p = 1;
        getData(p);
    }
    @Override
    public void onClick(View v) {
        // Only the title's right-hand text is handled here. It opens NewPeopleActivity with no
        // extras, whereas the edit path fills them in.
        switch (v.getId()){
            case R.id.title_right:
                Intent intent_new = new Intent(PeopleActivity.this, NewPeopleActivity.class);
                startActivity(intent_new);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, for example from NewPeopleActivity. This is
        // both the first load and the reload after an add or edit, and like getFlush it starts
        // again from page 1.
        if (!people_list.isEmpty()){
            people_list.clear();
            peopleAdapter.notifyDataSetChanged();
        }
        p = 1;
        getData(p);
    }
}
