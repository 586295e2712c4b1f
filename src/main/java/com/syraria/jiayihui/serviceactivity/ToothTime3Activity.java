/*
 * Lists the free time slots for one date and returns the one the user picks. initView reads the
 * date and ids from the intent and labels the date with its weekday. It then calls getDate, which
 * fetches the slots over HTTP and fills time_list, the list shared with timeAdapter. Tapping a row
 * highlights it and builds final_time. The next button returns final_time to ToothTime2Activity,
 * with the result code taken from the "flag" extra, and finishes.
 */
package com.syraria.jiayihui.serviceactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.TimeAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 牙科（最终时间）
 */
public class ToothTime3Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv) TextView title_tv;
    @BindView(R.id.title_back) ImageView title_back;
    @BindView(R.id.title_right) ImageView title_right;
    @BindView(R.id.time_date) TextView time_date;
    @BindView(R.id.tooth_week) TextView tooth_week;
    @BindView(R.id.tooth_lv) ListView tooth_lv;
    @BindView(R.id.time_next) TextView time_next;
    /**
     * Built around time_list itself, so rows added by getDate appear in it once it is attached to
     * the list view.
     */
    private TimeAdapter timeAdapter;
    private String date;
    private String service_id;
    private String package_id;
    private ArrayList<String> time_list = new ArrayList<>();
    /**
     * Stays empty until a row is tapped; the next button uses the empty string to detect that
     * nothing has been chosen yet.
     */
    private String final_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_time3);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        title_tv.setText("预约时间");
        title_right.setVisibility(View.GONE);

        // The activity itself handles the next button, dispatching on view id in onClick.
        time_next.setOnClickListener(this);

        date = getIntent().getStringExtra("date");
        service_id = getIntent().getStringExtra("service_id");
        package_id = getIntent().getStringExtra("package_id");
        //时间的适配器
        timeAdapter = new TimeAdapter(ToothTime3Activity.this, time_list);
        // Only a non-empty date gets the date label and weekday text.
        if (!"".equals(date)){
            time_date.setText(date);
            // getWeek returns a single character, so the label reads "周" followed by it.
            tooth_week.setText("周"+getWeek(date));
        }
        // Runs once per screen creation; every successful response appends to time_list without
        // clearing it.
        getDate(service_id,package_id,date);

        //设置列表项的点击监听
        tooth_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tells the adapter which row to highlight, then the chosen slot is appended to
                // the date.
                timeAdapter.changeSelected(position); //刷新方法
                 //点击后获得时间
                final_time = date+"-"+time_list.get(position);
            }
        });
    }

    /**
     * @param service_id   项目id
     * @param package_id   套餐id
     * @param date         yyyy-MM-dd格式
     */
    public void getDate(String service_id,String package_id,String date) {
        // Both values come from SharedPreferences with an empty-string default and go out as
        // request headers alongside the device type.
        String token = SharedPreferencesUtils.getString(ToothTime3Activity.this, "token", "");
        String city_id = SharedPreferencesUtils.getString(ToothTime3Activity.this, "city_id", "");
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.addHeader("X-CITY-CODE", city_id);
        // The path is built from service_id, package_id and date in that order; the params object
        // is empty.
        client.get("https://api.booking.example/api/v1/auth/service/"+service_id+"/dental/"+package_id+"/reserve/"+date,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only status 200 is parsed; any other success status is ignored.
                if (i == 200) {
                    String string = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // "d" is read only when c is not "4010". A missing "d" otherwise throws
                        // JSONException, which is caught and printed below.
                        JSONArray d = c.equals("4010") ? null : jsonObject.getJSONArray("d");
                        if (c.equals("4010")){
                            startActivity(new Intent(ToothTime3Activity.this, LoginActivity.class));
                        } else if (d.length() != 0 && c.equals("2000")){
                            for (int n = 0; n < d.length(); n++) {
                                String time = (String) d.get(n);
                                time_list.add(time);
                            }
                            // The adapter is attached only here, after time_list is filled, so a
                            // failed request leaves the list view with no adapter.
                            tooth_lv.setAdapter(timeAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A 401 status also opens the login screen, but the network-error toast is shown
                // in every failure case.
                if (i == 401){
                    startActivity(new Intent(ToothTime3Activity.this, LoginActivity.class));
                }
                Toast.makeText(ToothTime3Activity.this,"连接网络失败，请检查网络！",Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_next:
                // A next tap with no slot chosen only shows a toast.
                if (!"".equals(final_time)){
                    // The flag comes from ToothTimeActivity through ToothTime2Activity;
                    // ToothTime2Activity routes on the request code it used, which equals this
                    // flag.
                    String flag = getIntent().getStringExtra("flag");
                    if ("2".equals(flag)) {
                        Intent intent = new Intent(ToothTime3Activity.this, ToothTime2Activity.class);
                        intent.putExtra("time", final_time);
                        setResult(2, intent); // 设置结果码
                        finish();
                    } else if ("3".equals(flag)) {
                        Intent intent = new Intent(ToothTime3Activity.this, ToothTime2Activity.class);
                        intent.putExtra("time", final_time);
                        setResult(3, intent); // 设置结果码
                        finish();
                    }else if ("1".equals(flag)){
                        Intent intent = new Intent(ToothTime3Activity.this, ToothTime2Activity.class);
                        intent.putExtra("time", final_time);
                        setResult(1, intent); // 设置结果码
                        finish();
                    }
                }else {
                    Toast.makeText(ToothTime3Activity.this,"请选择时间！",Toast.LENGTH_LONG).show();
                }


                break;
            default:
                break;
        }
    }
    /**
     * Turns a yyyy-MM-dd string into the Chinese weekday character, e.g. a Tuesday gives "二" and a
     * Sunday gives "日". If parsing fails, the calendar keeps the current moment, so today's
     * weekday is returned instead.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private String getWeek(String pTime) {

        String week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK has exactly one value, so exactly one of these seven checks appends a
        // character.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week += "六";
        }
        return week;
    }
}
