/*
 * Collects three photo sets for an order and submits them with the person's details taken from the
 * intent. Each of three rows opens PhotoActivity for one set, passing whatever local list that set
 * last returned. onActivityResult then stores the returned paths and uploaded URLs according to
 * the request code. Save proceeds only when all three URL lists are non-empty: it joins each list
 * with commas, wraps the three strings in JSON text under three fixed keys, and posts that with
 * the form fields to the order endpoint. A success reply closes the screen, and a not-logged-in
 * reply opens LoginActivity.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoYearActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.photo_re)
    RelativeLayout photo_re;
    @BindView(R.id.photo_re2)
    RelativeLayout photo_re2;
    @BindView(R.id.photo_re3)
    RelativeLayout photo_re3;
    @BindView(R.id.save)
    TextView save;
    /**
     * Read once in initView. It forms the last path segment of the post URL.
     */
    private String order_id;

    /**
     * Null until the matching set first returns. The first opening of a row therefore passes a
     * null list, and PhotoActivity starts empty.
     */
    private ArrayList<String> list1;
    private ArrayList<String> list2;
    private ArrayList<String> list3;

    /**
     * These start empty, so save refuses until every set has been uploaded and returned at least
     * once.
     */
    private ArrayList<String> list_qiniu1=new ArrayList<>();
    private ArrayList<String> list_qiniu2=new ArrayList<>();
    private ArrayList<String> list_qiniu3=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_year);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("图片");
        title_right.setVisibility(View.GONE);
        photo_re.setOnClickListener(this);
        photo_re2.setOnClickListener(this);
        photo_re3.setOnClickListener(this);

        order_id = getIntent().getStringExtra("order_id");

        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photo_re:
                // Request codes 1 to 3 tie each result back to its set. onActivityResult reads the
                // request code, not the result code.
                Intent intent=new Intent(PhotoYearActivity.this,PhotoActivity.class);
                intent.putExtra("photo","photo1");
                intent.putStringArrayListExtra("list1",list1);
                startActivityForResult(intent,1);
                break;
            case R.id.photo_re2:
                Intent intent2=new Intent(PhotoYearActivity.this,PhotoActivity.class);
                intent2.putExtra("photo","photo2");
                intent2.putStringArrayListExtra("list2",list2);
                startActivityForResult(intent2,2);
                break;
            case R.id.photo_re3:
                Intent intent3=new Intent(PhotoYearActivity.this,PhotoActivity.class);
                intent3.putExtra("photo","photo3");
                intent3.putStringArrayListExtra("list3",list3);
                startActivityForResult(intent3,3);
                break;
            case R.id.save:
                // All three lists must hold at least one URL; otherwise only a toast is shown.
                if (list_qiniu1.size()!=0&&list_qiniu2.size()!=0&&list_qiniu3.size()!=0){
                    StringBuffer s1=new StringBuffer("");
                    StringBuffer s2=new StringBuffer("");
                    StringBuffer s3=new StringBuffer("");
                    if (list_qiniu1.size()!=0){
                        for (int i=0;i<list_qiniu1.size();i++){
                            s1.append(list_qiniu1.get(i)+",");
                        }
                    }
                    if (list_qiniu2.size()!=0){
                        for (int i=0;i<list_qiniu2.size();i++){
                            s2.append(list_qiniu2.get(i)+",");
                        }
                    }
                    if (list_qiniu3.size()!=0){
                        for (int i=0;i<list_qiniu3.size();i++){
                            s3.append(list_qiniu3.get(i)+",");
                        }
                    }
                    // Each buffer ends with a comma, which is cut off here: URLs "a" and "b" give
                    // "a,b," and then "a,b". The check above keeps the length above zero, so the
                    // substring bounds stay valid.
                    String zong1=s1.substring(0,s1.length()-1);
                    String zong2=s2.substring(0,s2.length()-1);
                    String zong3=s3.substring(0,s3.length()-1);
                    // For example, this yields {"2010":"a,b","2011":"c","2012":"d"}, with the
                    // joined text inserted as is.
                    String all_photo="{\"2010\":\""+zong1+"\",\"2011\":\""+zong2+"\",\"2012\":\""+zong3+"\"}";

                    getData(order_id,all_photo);
                }else {
                    toast("请上传照片！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving PhotoActivity without a result gives null data, so the earlier lists stay. A
        // returned set replaces both of its lists whole.
        if (data!=null) {
            if (requestCode == 1) {
                list1 = data.getStringArrayListExtra("list1");
                list_qiniu1 = data.getStringArrayListExtra("list_qiniu1");
            }
            if (requestCode==2){
                list2 = data.getStringArrayListExtra("list2");
                list_qiniu2 = data.getStringArrayListExtra("list_qiniu2");
            }
            if (requestCode==3){
                list3 = data.getStringArrayListExtra("list3");
                list_qiniu3 = data.getStringArrayListExtra("list_qiniu3");
            }
        }
    }

    /**
     * Every sys_ field comes from this activity's own intent extras, so the caller must supply
     * them. reports is the joined photo text built in onClick.
     */
    private void getData(String order_id,String reports) {
        String token = SharedPreferencesUtils.getString(PhotoYearActivity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(PhotoYearActivity.this, "city_id", "");
        String latitude = SharedPreferencesUtils.getString(PhotoYearActivity.this, "latitude", "");
        RequestParams params = new RequestParams();
        params.put("sys_name", getIntent().getStringExtra("name"));
        params.put("sys_gender", getIntent().getStringExtra("sex"));
        params.put("sys_contact", getIntent().getStringExtra("phone"));
        params.put("sys_place_address", getIntent().getStringExtra("where"));
        params.put("sys_id", getIntent().getStringExtra("id"));
        params.put("sys_age", getIntent().getStringExtra("age"));
        params.put("sys_work_unit", getIntent().getStringExtra("work_where"));
        params.put("sys_contact_address", getIntent().getStringExtra("add"));
        params.put("sys_trust_unit", getIntent().getStringExtra("pinggu"));
        params.put("sys_height", getIntent().getStringExtra("high"));
        params.put("sys_weight", getIntent().getStringExtra("weight"));
        params.put("sys_bmi", getIntent().getStringExtra("bmi"));
        params.put("sys_waist", getIntent().getStringExtra("yao"));
        params.put("sys_butt", getIntent().getStringExtra("hip"));
        params.put("sys_blood", getIntent().getStringExtra("mmhg"));
        params.put("sys_heart_limit", getIntent().getStringExtra("heat"));
        params.put("sys_smoking", getIntent().getStringExtra("smoke"));
        params.put("sys_wine", getIntent().getStringExtra("wine"));
        params.put("sys_marry", getIntent().getStringExtra("marry"));
        params.put("reports[]",reports);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE","android");
        client.addHeader("X-AUTH-STRING", token);
        // City code and location come from preferences and default to empty.
        client.addHeader("X-CITY-CODE",city_id);
        client.addHeader("X-LOCATION",latitude);
        client.post("https://api.example/api/v1/auth/member/order/"+order_id, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            String string = new String(responseBody);
                            // m starts as null so that a reply which fails to parse still reaches
                            // the message check below.
                            String m = null;
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                String c = jsonObject.getString("c");
                                m = jsonObject.getString("m");
                                if (c.equals("4010")) {
                                    startActivity(new Intent(PhotoYearActivity.this, LoginActivity.class));
                                } else if (c.equals("2000")) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Any message other than "ok" is toasted, even after finish() or after
                            // opening login. If parsing failed before m was read, m is still null
                            // here.
                            if (!"ok".equals(m)) {
                                Toast.makeText(PhotoYearActivity.this, m, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // Any failed request only shows a toast, and the collected lists stay so
                        // that save can be tried again.
                        Toast.makeText(PhotoYearActivity.this, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
