package com.syraria.jiayihui.serviceactivity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.ExtraAddData;
import com.syraria.jiayihui.view.MonthDateView;

import java.util.Calendar;
import java.util.function.Predicate;

/** Steps the booking tests share: people and addresses of the member, a tap on the calendar, a row of a list. */
final class BookingSteps {

    private BookingSteps() {
    }

    /** Adds a family member through the stand-in and answers their id. */
    static String addPerson(String token, String name, String birthday, String gender) throws Exception {
        return TestSupport.post("/api/v1/auth/member/family", token, "name", name, "gender", gender, "birthday", birthday,
                "identity_number", "110101198001010011", "contact_information", "13912345678", "relation", "1")
                .getJSONObject("d").getString("id");
    }

    static void addAddress(String token) throws Exception {
        TestSupport.post("/api/v1/auth/member/address", token, "detail", "北京市朝阳区￥建国路1号", "contact", "张三",
                "contact_information", "13912345678");
    }

    /** A day from today, as a calendar. */
    static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    /** Taps the day on the calendar screen: to its month with the arrows, then a touch down and up in the day's cell. */
    static void tapDay(View screen, Calendar day) {
        String[] shown = ((TextView) screen.findViewById(R.id.date_text)).getText().toString().split("[年月]");
        int months = (day.get(Calendar.YEAR) - Integer.parseInt(shown[0])) * 12 + day.get(Calendar.MONTH) + 1 - Integer.parseInt(shown[1]);
        for (; months > 0; months--) {
            screen.findViewById(R.id.iv_right).performClick();
        }
        for (; months < 0; months++) {
            screen.findViewById(R.id.iv_left).performClick();
        }
        MonthDateView view = screen.findViewById(R.id.monthDateView);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float cell = view.getWidth() / 7f;
        float x = cell * (index % 7 + 0.5f);
        float y = cell * (index / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the list to show a row the test accepts and answers its position. */
    @SuppressWarnings("unchecked")
    static <T> int waitForRow(ListView list, Class<T> type, Predicate<T> test) {
        int[] found = {-1};
        TestSupport.waitFor(() -> {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (type.isInstance(item) && test.test((T) item)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row at the position as a person would, on the view the list shows there. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the +/✓ icon of the addition with the id. */
    static void toggleAddition(AddExtraActivity screen, String id) {
        int row = waitForRow(screen.extra_lv, ExtraAddData.class, a -> a.getId().equals(id));
        screen.extra_lv.getAdapter().getView(row, null, screen.extra_lv).findViewById(R.id.add_icon).performClick();
    }
}
