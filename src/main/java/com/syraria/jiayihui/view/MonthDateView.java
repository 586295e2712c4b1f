/*
 * A month calendar drawn on a grid of square cells: the top row holds the weekday names, Sunday
 * first, and the shown month's days fill the rows below, starting in the column of the 1st. A tap
 * maps a cell back to a day by the same arithmetic that drawing uses to map a day to a cell. The
 * shown month and the selected date are kept apart: the arrows move only the shown month, and a
 * tap moves the selection into it.
 */
package com.syraria.jiayihui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syraria.jiayihui.R;

import java.util.Calendar;

/**
 * 月历：第一行是星期，下面六行是日期，每格宽高都是控件宽度的七分之一。
 * 点击日期即选中，并回调 DateClick；今天的日期下面画一个小圆点。
 */
public class MonthDateView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The day size is in sp and is converted in onDraw with scaledDensity; mCircleRadius is in dp
     * and converted with density.
     */
    private int mDaySize = 14;
    private int mCircleRadius = 3;
    private int mCircleColor;
    private int mSelectColor;
    //当前显示的年月（月从0开始）
    private int mShowYear, mShowMonth;
    //选中的日期（月从0开始）
    private int mSelYear, mSelMonth, mSelDay;
    private int mTodayYear, mTodayMonth, mTodayDay;
    private TextView tv_date;
    private TextView tv_week;
    private DateClick dateClick;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectColor = getResources().getColor(R.color.colorPrimary);
        mCircleColor = mSelectColor;
        Calendar calendar = Calendar.getInstance();
        mTodayYear = mSelYear = mShowYear = calendar.get(Calendar.YEAR);
        mTodayMonth = mSelMonth = mShowMonth = calendar.get(Calendar.MONTH);
        mTodayDay = mSelDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, and the height is the width rounded down to a multiple of 7
        // (1000 gives 994), which is about the seven rows of width/7 cells that onDraw uses.
        setMeasuredDimension(width, width / 7 * 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(mDaySize * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on the given y.
        float offset = -(fm.ascent + fm.descent) / 2;

        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * (i + 0.5f), cell / 2 + offset, mPaint);
        }

        int first = getFirstWeekday();
        int days = getMonthDays();
        for (int day = 1; day <= days; day++) {
            // index counts cells from the first week row. If the 1st is a Wednesday (first 3), day
            // 10 has index 12: column 5, week row 1, with its centre at 2.5 cells down.
            int index = first + day - 1;
            float cx = cell * (index % 7 + 0.5f);
            float cy = cell * (index / 7 + 1.5f);
            if (mShowYear == mSelYear && mShowMonth == mSelMonth && day == mSelDay) {
                mPaint.setColor(mSelectColor);
                canvas.drawCircle(cx, cy, cell * 0.4f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(Color.parseColor("#333333"));
            }
            canvas.drawText(String.valueOf(day), cx, cy + offset, mPaint);
            if (mShowYear == mTodayYear && mShowMonth == mTodayMonth && day == mTodayDay) {
                mPaint.setColor(mCircleColor);
                canvas.drawCircle(cx, cy + cell * 0.3f, mCircleRadius * density, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / 7f;
            // Minus one skips the weekday row, so a tap there gives row -1 and is dropped, and a
            // blank cell fails the day range. In the example above, a tap 2.4 cells down in column
            // 5 gives row 1 and day 7+5-3+1 = 10.
            int row = (int) (event.getY() / cell) - 1;
            int column = (int) (event.getX() / cell);
            int day = row * 7 + column - getFirstWeekday() + 1;
            if (row >= 0 && day >= 1 && day <= getMonthDays()) {
                mSelYear = mShowYear;
                mSelMonth = mShowMonth;
                mSelDay = day;
                setText();
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
            }
        }
        // Returning true also for ACTION_DOWN claims the gesture, and that is what makes the
        // ACTION_UP arrive.
        return true;
    }

    //当月1号是星期几，0为星期日
    private int getFirstWeekday() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so that only the year, the month and day 1 set the
        // date; DAY_OF_WEEK is 1 for Sunday, hence the minus one.
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int getMonthDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void setText() {
        if (tv_date != null) {
            tv_date.setText(mShowYear + "年" + (mShowMonth + 1) + "月");
        }
        if (tv_week != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mSelYear, mSelMonth, mSelDay);
            tv_week.setText("周" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }

    /**
     * 上个月
     */
    public void onLeftClick() {
        // Wraps January back to December of the year before; the selected date stays where it was.
        if (mShowMonth == 0) {
            mShowMonth = 11;
            mShowYear--;
        } else {
            mShowMonth--;
        }
        setText();
        invalidate();
    }

    /**
     * 下个月
     */
    public void onRightClick() {
        if (mShowMonth == 11) {
            mShowMonth = 0;
            mShowYear++;
        } else {
            mShowMonth++;
        }
        setText();
        invalidate();
    }

    public void setTextView(TextView tv_date, TextView tv_week) {
        this.tv_date = tv_date;
        this.tv_week = tv_week;
        // Fills both texts straight away so they show before any tap or month change.
        setText();
    }

    public void setmDaySize(int mDaySize) {
        this.mDaySize = mDaySize;
        invalidate();
    }

    public void setmCircleRadius(int mCircleRadius) {
        this.mCircleRadius = mCircleRadius;
        invalidate();
    }

    public void setmCircleColor(int mCircleColor) {
        this.mCircleColor = mCircleColor;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public interface DateClick {
        void onClickOnDate();
    }
}
