/*
 * Lets the user pick a booking day on a MonthDateView and then continue the booking. Only days
 * after today and within the coming week are accepted. onCreate binds the title views, and
 * initView reads service_id, finds the calendar views and registers the date-tap callback and the
 * month arrows. The accepted day is kept in date, which the tap callback writes and the
 * next-button handler reads. For service "5", next starts SelectPeopleActivity and forwards the
 * incoming extras. Otherwise it returns the date to the caller as a result.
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
import java.util.Calendar;
import java.util.Date;

public class DateSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.city_next)
    TextView city_next;
    /**
     * Stays null until a tap is accepted. It then holds year-month-day without zero padding; for
     * example, month index 2 and day 5 end in "-3-5".
     */
    private String date = null;
    private String service_id;

    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private MonthDateView monthDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_select);
        // Binding must follow setContentView so the annotated views already exist.
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        title_tv.setText(R.string.check_order);
        title_right.setVisibility(View.GONE);
        city_next.setOnClickListener(this);
        // Decides in onClick whether next forwards the booking or returns the date.
        service_id = getIntent().getStringExtra("service_id");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setmDaySize(14);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                //获取当前时间
                Date curDate = new Date(System.currentTimeMillis());
                formatter.format(curDate);

                // Read from the calendar view at tap time. The +1 below treats the selected month
                // as zero-based.
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth();
                int day = monthDateView.getmSelDay();
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = year + "-" + (month + 1) + "-" + day;
                try {
                    // Parsing yields local midnight of the chosen day, so the comparison below
                    // works in whole days.
                    long time_calendar = dayFormat.parse(time).getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY,0);
                    calendar.set(Calendar.MINUTE,0);
                    calendar.set(Calendar.SECOND,0);
                    // This is today's midnight with the current milliseconds still in it. Tapping
                    // today gives a difference of zero or less and is rejected. The next day gives
                    // about 86400000 ms and passes, since 604800000 ms is seven days.
                    long time_today = calendar.getTimeInMillis();
                    // only dates after today and within the next seven days can be booked
                    if (time_calendar-time_today<604800000&&time_calendar-time_today>0) {
                        // Built the same way as time above, so the stored text matches what was
                        // parsed.
                        date = year + "-" + (month + 1) + "-" + day;
                    } else {
                        // On a rejected day date keeps any earlier accepted choice, so "next" can
                        // still proceed with that earlier date.
                        Toast.makeText(getApplication(), "不能预约！", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged, and date is left unchanged.
                    e.printStackTrace();
                }
            }
        });
        // Arrow handlers are attached only after the calendar view has been found above.
        setOnlistener();
    }


    /**
     * The arrows only page the calendar's month. They leave date untouched, so an accepted day
     * survives paging.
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
        // Only city_next uses this listener, so other ids fall through with no action.
        switch (view.getId()) {
            case R.id.city_next:
                if ("5".equals(service_id)) {
                    // date stays null until an accepted day is tapped, so "next" only shows a
                    // toast until then.
                    if (date != null) {
                        // Every extra is copied unchanged from the incoming intent, and date is
                        // added. An extra the caller did not supply is forwarded as null.
                        Intent intent_people = new Intent(DateSelectActivity.this, SelectPeopleActivity.class);
                        intent_people.putExtra("service_id", getIntent().getStringExtra("service_id"));
                        intent_people.putExtra("price", getIntent().getStringExtra("price"));
                        intent_people.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                        intent_people.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                        intent_people.putExtra("filter", getIntent().getStringExtra("filter"));
                        intent_people.putExtra("gender", getIntent().getStringExtra("gender"));
                        intent_people.putExtra("title", getIntent().getStringExtra("title"));
                        intent_people.putExtra("package_id_true", getIntent().getStringExtra("package_id_true"));
                        intent_people.putExtra("mode", getIntent().getStringExtra("mode"));
                        intent_people.putExtra("service_additions", getIntent().getStringExtra("service_additions"));
                        intent_people.putExtra("service_package_additions", getIntent().getStringExtra("service_package_additions"));
                        intent_people.putExtra("date", date);
                        startActivity(intent_people);
                    }else {
                        toast("请选择你要预约的时间！");
                    }
                } else {
                    if (date != null) {
                        // This intent is never launched. setResult hands it back, with result code
                        // 1, to whichever activity started this one for a result.
                        Intent intent = new Intent(DateSelectActivity.this, CheckUpActivity.class);
                        intent.putExtra("date", date);
                        setResult(1, intent);
                        finish();
                    }else {
                        toast("请选择你要预约的时间！");
                    }
                }
                // Reached after either branch; both branches show a toast instead of leaving when
                // date is still null.
                break;
        }
    }
}
