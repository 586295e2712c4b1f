// Stand-in for AndroidPicker's DatePicker: a dialog over Android's date picker that answers the picked year, month and
// day as zero-padded strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    private final Activity activity;
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private int startYear = 1970;
    private int endYear = 2050;
    private int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** 月份从 1 开始 */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    /**
     * Shows Android's own date widget inside an alert dialog, whereas AndroidPicker draws its own
     * year, month and day wheels.
     */
    public void show() {
        final android.widget.DatePicker datePicker = new android.widget.DatePicker(activity);
        Calendar min = Calendar.getInstance();
        min.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.updateDate(selectedYear, selectedMonth - 1, selectedDay);
        new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDatePickListener != null) {
                            onDatePickListener.onDatePicked(String.valueOf(datePicker.getYear()),
                                    String.format(Locale.US, "%02d", datePicker.getMonth() + 1),
                                    String.format(Locale.US, "%02d", datePicker.getDayOfMonth()));
                        }
                    }
                })
                .show();
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
