package com.syraria.jiayihui.serviceactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.bean.SeeBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the catalogue tests share: the home tab's grids and the pull-to-refresh lists of rows. */
final class Browse {

    private Browse() {
    }

    /** Taps a service on a home tab grid (see_gr or consult_gr) as the logged-in member; answers the screen it starts. */
    static Intent tap(int grid, int serviceId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView view = ((PullToRefreshGridView) main.findViewById(grid)).getRefreshableView();
        TestSupport.waitFor(() -> view.getCount() > 0);
        for (int i = 0; i < view.getCount(); i++) {
            if (((SeeBean.DBean) view.getItemAtPosition(i)).getId() == serviceId) {
                view.performItemClick(view.getChildAt(i), i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("service " + serviceId + " is not on the grid");
    }

    /**
     * Answers the SelectActivity the caller started for a result with the given choices, hands the answer back as the
     * caller gets it (paused meanwhile), and tells the request code it was started with.
     */
    static int select(ActivityController<? extends Activity> caller, int... choices) {
        ShadowActivity.IntentForResult started = shadowOf(caller.get()).getNextStartedActivityForResult();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started.intent).setup().get();
        for (int choice : choices) {
            select.findViewById(choice).performClick();
        }
        select.findViewById(R.id.confirm).performClick();
        caller.pause();
        shadowOf(caller.get()).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        caller.resume();
        return started.requestCode;
    }

    /** The list under a PullToRefreshListView; its row 0 is the pull header. */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    static ListView list(Activity activity, int id) {
        return list(activity.getWindow().getDecorView(), id);
    }

    /** The names the rows show, once there are some (a screen empties its list when it loads it again). */
    static List<String> rows(ListView list) {
        TestSupport.waitFor(() -> count(list) > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            names.add(text(row(list, i), R.id.combo_name));
        }
        return names;
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row n (from 0) as the list draws it. */
    static View row(ListView list, int n) {
        return list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
    }

    static String text(View view, int id) {
        return String.valueOf(((TextView) (view instanceof TextView ? view : view.findViewById(id))).getText());
    }

    /** Taps row n (from 0): the list's position is n + 1, below the pull header. */
    static void tapRow(ListView list, int n) {
        list.performItemClick(null, n + 1, n + 1);
    }
}
