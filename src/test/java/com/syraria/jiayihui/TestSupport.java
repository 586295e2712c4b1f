package com.syraria.jiayihui;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, a logged-in member, and waiting for the main looper. */
public final class TestSupport {

    private static final AtomicLong MOBILE = new AtomicLong(13800000000L + System.nanoTime() % 1000000 * 100);

    private TestSupport() {
    }

    public static void startBackend() {
        api.ApiServer.ensureRunning();
    }

    /** A fresh mobile number, so that each test has its own member. */
    public static String newMobile() {
        return String.valueOf(MOBILE.incrementAndGet());
    }

    /** Logs a new member in through the stand-in's SMS and login endpoints and saves the session as LoginActivity does. */
    public static JSONObject login() throws Exception {
        startBackend();
        String mobile = newMobile();
        String code = post("/api/v1/public/sms/code", null, "mobile", mobile).getJSONObject("d").getString("code");
        JSONObject d = post("/api/v1/public/authenticate/login", null, "mobile", mobile, "sms_code", code).getJSONObject("d");
        Context context = RuntimeEnvironment.getApplication();
        for (Iterator<String> keys = d.keys(); keys.hasNext(); ) {
            String key = keys.next();
            SharedPreferencesUtils.saveString(context, key, String.valueOf(d.get(key)));
        }
        return d;
    }

    public static JSONObject get(String path, String token) throws Exception {
        return request("GET", path, token, null);
    }

    /** POSTs form fields given as name, value pairs. */
    public static JSONObject post(String path, String token, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return request("POST", path, token, body.toString());
    }

    private static JSONObject request(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.service.example" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-DEVICE", "android");
        if (token != null) connection.setRequestProperty("X-AUTH-STRING", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** Runs the main looper until the condition holds: loopj and the stand-ins answer through it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolls the list to its end and pulls it up as a finger does, then waits out the screens' one-second delay. */
    public static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 20; i++) {
            rows.scrollListBy(200);
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Pulls the list down as a finger does, far enough to reload it, and waits out the screen's one-second delay: runs
     * the main looper a task at a time until the task that ends the refresh has run, so that no answer to the reload it
     * sends has come in yet (the pull header's scrolling runs on the wall clock, long enough for a local answer).
     */
    public static void pullDown(PullToRefreshBase<?> view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 610, 0));
        long end = System.currentTimeMillis() + 15000;
        while (view.isRefreshing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Runs the main looper a task at a time until the adapter behind the list holds no rows (a reload has emptied
     * it) and answers how many rows the list view itself still counts then, before any reply fills it again: 0 when
     * the screen told the list of the emptying.
     */
    public static int rowsCountedOnceEmptied(AdapterView<?> list) {
        Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        int extra = list instanceof ListView
                ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        long end = System.currentTimeMillis() + 15000;
        while (adapter.getCount() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return list.getCount() - extra;
    }
}
