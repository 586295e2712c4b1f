/*
 * Shows a month calendar and lets the user choose a day for one of three appointment slots. A
 * tapped date is accepted only if it falls after today and less than a week ahead. It is then
 * written as zero-padded yyyy-MM-dd and compared with the bookable dates from the "time" extra. On
 * a match, ToothTime3Activity opens with the date, ids and flag, using the flag's number as
 * request code. When that screen returns, onActivityResult passes its "time" back to the caller
 * with the same number as result code and finishes, so this screen relays the choice between the
 * other two.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.view.MonthDateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 牙科（日历）
 */
public class ToothTime2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar views, filled by ButterKnife.bind in onCreate; initView then overwrites the title
     * text and hides the right button.
     */
    @BindView(R.id.title_tv) TextView title_tv;
    @BindView(R.id.title_back) ImageView title_back;
    @BindView(R.id.title_right) ImageView title_right;

    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private ImageView iv_left,iv_right;
    private MonthDateView monthDateView;
    /**
     * Zero-padded yyyy-MM-dd form of the last accepted tap; it must match the bookable entries
     * character for character, because they are compared with equals.
     */
    private String selectedDate= null;
    /**
     * Bookable dates from the caller's "time" extra, each compared as a string with selectedDate.
     */
    private ArrayList<String> time_date;
    /**
     * Hold the time returned for request codes 1, 2 and 3 just before it is handed back to the
     * caller.
     */
    private String time1, time2, time3;
    private String service_id;
    private String package_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_time2);
        // Must run after setContentView so the annotated views exist; initView depends on them.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        title_tv.setText("预约时间");
        title_right.setVisibility(View.GONE);
        // Both ids are only passed on unchanged to ToothTime3Activity.
        service_id = getIntent().getStringExtra("service_id");
        package_id = getIntent().getStringExtra("package_id");
        //有日期的集合
        time_date = getIntent().getStringArrayListExtra("time");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setmDaySize(14);
        monthDateView.setmCircleRadius(8);
        monthDateView.setmCircleColor(8);
        // Runs on every date tap; all validation and navigation for this screen happens inside
        // this callback.
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                //先判断日期可不可点再进行操作
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                //拿到所选的时间
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth();
                int day = monthDateView.getmSelDay();
                //转换时间
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                // Unpadded text such as year-3-5; SimpleDateFormat parses the one-digit month and
                // day here, so padding matters only for selectedDate.
                String time = year+"-"+(month+1)+"-"+day;
                long time_calendar = 0;
                try {
                    time_calendar = sdf.parse(time).getTime();
                    //今天零点
                    Calendar c1 = Calendar.getInstance();
                    c1.set(Calendar.HOUR_OF_DAY, 0);
                    c1.set(Calendar.MINUTE, 0);
                    c1.set(Calendar.SECOND, 0);
                    final long time_today = c1.getTimeInMillis();
                    //如果大于一周的就不能预约
                    if (time_calendar - time_today < 7*24*60*60*1000 && time_calendar - time_today>0) {
                        //月和日小于10时直接加0就好了，因为month从0开始所以要加1
                        if ((month+1)<10){
                            if (day < 10){
                                selectedDate = year + "-0" + (month+1) +"-0"+ day;
                            }else {
                                selectedDate = year + "-0" + (month+1) +"-"+ day;
                            }
                        }else {
                            if (day < 10){
                                selectedDate = year + "-" + (month+1) +"-0"+ day;
                            }else {
                                selectedDate = year + "-" + (month+1) +"-"+ day;
                            }
                        }
                        // The first matching entry opens the next screen and returns. If no entry
                        // matches, or the flag is not "1", "2" or "3", the tap does nothing and
                        // shows no message.
                        for (int i = 0; i < time_date.size(); i++) {
                            String bookableDate = time_date.get(i);
                            //上面一个页面点击的是哪个，每个按钮对应的flag不一样
                            String flag = getIntent().getStringExtra("flag");
                            if (selectedDate.equals(bookableDate)) {
                                //因为这一步activity的跳转和result都不相同，所以用flag分开
                                //onActivityResult是根据requestCode 切换的，和setResult（resultCode）不同
                                if ("2".equals(flag)) {
                                    Intent intent2 = new Intent(ToothTime2Activity.this, ToothTime3Activity.class);
                                    intent2.putExtra("date", selectedDate); //yyyy-MM-dd
                                    intent2.putExtra("package_id", package_id);
                                    intent2.putExtra("service_id", service_id);
                                    intent2.putExtra("flag", flag); //点击的是哪一个
                                    startActivityForResult(intent2, 2);
                                    return;
                                } else if ("3".equals(flag)) {
                                    Intent intent2 = new Intent(ToothTime2Activity.this, ToothTime3Activity.class);
                                    intent2.putExtra("date", selectedDate); //yyyy-MM-dd
                                    intent2.putExtra("package_id", package_id);
                                    intent2.putExtra("service_id", service_id);
                                    intent2.putExtra("flag", flag); //点击的是哪一个
                                    startActivityForResult(intent2, 3);
                                    return;
                                } else if("1".equals(flag)){
                                    Intent intent = new Intent(ToothTime2Activity.this, ToothTime3Activity.class);
                                    intent.putExtra("date", selectedDate); //yyyy-MM-dd
                                    intent.putExtra("package_id", package_id);
                                    intent.putExtra("service_id", service_id);
                                    intent.putExtra("flag", flag); //点击的是哪一个
                                    startActivityForResult(intent, 1);
                                    return;
                                }
                            }
                        }

                    }  else {
                        // Shown for dates outside the window; a date inside the window that is not
                        // bookable gets no message.
                        Toast.makeText(getApplication(), "不能预约！", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    // A parse failure is only printed, and the tap is ignored.
                    e.printStackTrace();
                }

            }
        });
        setOnlistener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the next screen closes without setting a result, leaves this screen
        // open for another pick.
        if (data != null) {
            // Each branch copies "time" into a new intent and returns it under the request code it
            // arrived with, so ToothTimeActivity updates the matching row.
            if (requestCode == 1) {
                time1 = data.getStringExtra("time");
                Intent intent = new Intent(ToothTime2Activity.this, ToothTimeActivity.class);
                intent.putExtra("time", time1);
                setResult(1, intent); // 设置结果码
                finish();
            }
            if (requestCode == 2) {
                time2 = data.getStringExtra("time");
                Intent intent = new Intent(ToothTime2Activity.this, ToothTimeActivity.class);
                intent.putExtra("time", time2);
                setResult(2, intent); // 设置结果码
                finish();
            }
            if (requestCode == 3) {
                time3 = data.getStringExtra("time");
                Intent intent = new Intent(ToothTime2Activity.this, ToothTimeActivity.class);
                intent.putExtra("time", time3);
                setResult(3, intent); // 设置结果码
                finish();
            }

        }
    }

    /**
     * The arrow buttons only tell the calendar to page to the previous or next month; selection
     * logic stays in the date-click callback.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
