/*
 * Collects a person's personal and health details in a form and passes them as string extras to
 * PhotoYearActivity. The text fields are read on every click. Sex and marital status come from two
 * bottom popups that store codes in sex and marry. The birth date comes from a DatePicker that
 * writes "year-month-day" into input_date. Save rejects any empty field or an unchosen date and
 * checks the phone number with MobileNO. It then derives age from the birth year, starts the next
 * screen with the incoming order_id and finishes.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.InputUtils;
import com.syraria.jiayihui.utils.MobileNO;
import com.syraria.jiayihui.utils.SelectMarryPopup;
import com.syraria.jiayihui.view.SelectSexPopup;

import java.util.Calendar;

/**
 * A single onClick serves the save button and the three picker fields, choosing the action by view
 * id.
 */
public class Input2Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.input_sex)//性别
            TextView input_sex;
    @BindView(R.id.input_date)
            TextView input_date;
    @BindView(R.id.input_marry)//婚姻
            TextView input_marry;
    @BindView(R.id.input_name)//姓名
            EditText input_name;
    @BindView(R.id.input_wher)
            EditText input_wher;
    @BindView(R.id.input_phone)//手机号
            EditText input_phone;
    @BindView(R.id.input_id)
            EditText input_id;
    @BindView(R.id.input_work_where)//工作单位
            EditText input_work_where;
    @BindView(R.id.input_add)
            EditText input_add;
    @BindView(R.id.input_pinggu)//评估结果
            EditText input_pinggu;

    @BindView(R.id.input_high)//身高
            EditText input_high;
    @BindView(R.id.input_weight)//体重
            EditText input_weight;
    @BindView(R.id.input_bmi)//BMI
            EditText input_bmi;
    @BindView(R.id.input_hip)//臀围
            EditText input_hip;
    @BindView(R.id.input_yao)//腰围
            EditText input_yao;
    @BindView(R.id.input_mmhg)//血压
            EditText input_mmhg;
    @BindView(R.id.input_heat)//心率
            EditText input_heat;
    @BindView(R.id.input_smoke)//抽烟
            EditText input_smoke;
    @BindView(R.id.input_wine)//饮酒
            EditText input_wine;
    /**
     * Each popup is built anew on every tap of its field, and its item listener dismisses it
     * through this field, so the field is always assigned before that listener can run.
     */
    private SelectSexPopup selectSexPopup;
    private SelectMarryPopup selectMarryPopup;
    private String sex = "";
    /**
     * Stays null until the save branch derives it; if that step is skipped, the "age" extra
     * carries null or an earlier value.
     */
    private String age;
    private String marry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning the window keeps the focused field visible above the keyboard without resizing
        // this long form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_input2);
        // Binding must follow setContentView, because lookups search the window's view tree. It
        // must also precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.info_add);
        title_right.setVisibility(View.GONE);
        // Only these four views get this listener; the EditTexts are typed into directly and read
        // when save is tapped.
        save.setOnClickListener(this);
        input_marry.setOnClickListener(this);
        input_sex.setOnClickListener(this);
        input_date.setOnClickListener(this);
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Closes the popup first, then stores a code: tv_man shows 男 and sets sex to "2", and
        // tv_woman shows 女 and sets it to "1". Any other id only closes the popup.
        @Override
        public void onClick(View v) {
            selectSexPopup.dismiss();
            switch (v.getId()) {
                case R.id.tv_man:
                    input_sex.setText("男");
                    sex = "2";
                    break;
                case R.id.tv_woman:
                    input_sex.setText("女");
                    sex = "1";
                    break;
                default:
                    break;
            }

        }
    };
    private View.OnClickListener itemsOnClickMarry = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectMarryPopup.dismiss();
            switch (v.getId()) {
                // The marriage popup reuses the tv_man and tv_woman ids for its two options: the
                // first maps to 已婚 and "1", the second to 未婚 and "0".
                case R.id.tv_man:
                    input_marry.setText("已婚");
                    marry = "1";
                    break;
                case R.id.tv_woman:
                    input_marry.setText("未婚");
                    marry = "0";
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View view) {
        // Every field is read and trimmed on any click, including the picker taps, though only the
        // save branch uses the values.
        String name = input_name.getText().toString().trim();//姓名
        String sex_str = input_sex.getText().toString().trim();
        String phone = input_phone.getText().toString().trim();
        String where = input_wher.getText().toString().trim();
        String date = input_date.getText().toString().trim();
        String id = input_id.getText().toString().trim();
        String work_where = input_work_where.getText().toString().trim();
        String add = input_add.getText().toString().trim();
        String pinggu = input_pinggu.getText().toString().trim();

        String high = input_high.getText().toString().trim();
        String weight = input_weight.getText().toString().trim();
        String bmi = input_bmi.getText().toString().trim();
        String hip = input_hip.getText().toString().trim();
        String yao = input_yao.getText().toString().trim();
        String mmhg = input_mmhg.getText().toString().trim();
        String heat = input_heat.getText().toString().trim();
        String smoke = input_smoke.getText().toString().trim();
        String wine = input_wine.getText().toString().trim();
        switch (view.getId()) {
            case R.id.input_sex:

                // Hiding the keyboard first keeps it from covering the popup, which opens at the
                // bottom of the screen.
                if (true == InputUtils.isInputMethodOpened(this)) {
                    InputUtils.hidenInputMethod(input_sex, this);
                }
                selectSexPopup = new SelectSexPopup(this, itemsOnClick);
                // Shown at the bottom centre of the window that holds the R.id.add view.
                selectSexPopup.showAtLocation((View) findViewById(R.id.add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.input_date:
                if (true == InputUtils.isInputMethodOpened(this)) {
                    InputUtils.hidenInputMethod(input_date, this);
                }
                // selectDate only opens the picker; the chosen date reaches input_date later
                // through its callback.
                selectDate();
                break;
            case R.id.input_marry:
                if (true == InputUtils.isInputMethodOpened(this)) {
                    InputUtils.hidenInputMethod(input_sex, this);
                }
                selectMarryPopup = new SelectMarryPopup(this, itemsOnClickMarry);
                selectMarryPopup.showAtLocation((View) findViewById(R.id.add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.save:
                // sex and marry are fields set by the popups, empty until chosen; age is worked out
                // below from the birth date, so the date's text is checked here.
                if ("".equals(name) || "".equals(sex) || "".equals(phone) || "".equals(where) || "".equals(id) || "请选择".equals(date) || "".equals(work_where) || "".equals(add) || "".equals(pinggu) || "".equals(high) || "".equals(weight) || "".equals(bmi) || "".equals(yao) || "".equals(hip) || "".equals(mmhg) || "".equals(heat) | "".equals(smoke) || "".equals(wine) || "".equals(marry)) {
                    toast("请填写！");
                } else if (!MobileNO.isMobileNO(phone)) {//验证手机号
                    Toast.makeText(this, "手机号码有误!", Toast.LENGTH_LONG).show();
                } else {
                     // Age is the current year minus the first four characters of the picked date;
                     // for example, a pick of 1992-3-30 gives birth year 1992. Month and day are
                     // ignored, so before the birthday the result is one more than the completed
                     // years.
                     if (!"请选择".equals(date) && !"请选择".equals(sex_str)){
                         String bir = date.substring(0, 4);
                         Calendar c = Calendar.getInstance();
                         int currentYear=c.get(Calendar.YEAR);
                         Integer birthYear=Integer.parseInt(bir,10);
                         int age1= currentYear-birthYear;
                         age=age1+"";
                     }
                    // order_id is passed on from the intent that opened this screen. Every value
                    // goes as a String extra, with sex and marry as the popup codes rather than
                    // the shown text.
                    Intent intent = new Intent(this, PhotoYearActivity.class);
                    intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
                    intent.putExtra("name", name);
                    intent.putExtra("sex", sex);
                    intent.putExtra("phone", phone);
                    intent.putExtra("where", where);
                    intent.putExtra("id", id);
                    intent.putExtra("age",age);
                    intent.putExtra("work_where", work_where);      //工作单位
                    intent.putExtra("add", add);
                    intent.putExtra("pinggu", pinggu);
                    intent.putExtra("high", high);                      //身高
                    intent.putExtra("weight", weight);
                    intent.putExtra("bmi", bmi);
                    intent.putExtra("yao", yao);                        //腰围
                    intent.putExtra("hip", hip);
                    intent.putExtra("mmhg", mmhg);                      //血压
                    intent.putExtra("heat", heat);
                    intent.putExtra("smoke", smoke);
                    intent.putExtra("wine", wine);
                    intent.putExtra("marry", marry);
                    startActivity(intent);
                    // Finishing removes the form from the back stack, so returning from
                    // PhotoYearActivity does not show it again.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void selectDate() {
        DatePicker picker = new DatePicker(this);
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        // Years run from 1933 to 2050, all four digits long, which the substring(0, 4) in save
        // relies on.
        picker.setRange(1933, 2050);//年份范围
        picker.setSelectedItem(1992, 3, 30);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text is built as year-month-day from the picker's own month and day strings;
                // an empty year leaves the field unchanged.
                if(!"".equals(year)){
                    input_date.setText(year + "-" + month + "-" + day);
                }
            }
        });
        picker.show();
    }
}
