/*
 * Drives the family member screens against the test backend: PeopleActivity's list, the
 * NewPeopleActivity form and, for row reuse, SelectPeopleActivity. fill goes through the form as a
 * person would, using a popup for sex, a date dialog for the birthday and a list dialog for the
 * relation. The tests check what was saved through the family endpoint, page 1. Other tests cover
 * refused input, reused row views, reloading from page 1 after returning or deleting, an ended
 * session sending each screen to LoginActivity, and the member avatar upload, which reuses
 * InfoActivityTest.pickAPicture.
 */
package com.syraria.jiayihui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.serviceactivity.SelectPeopleActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's rows as the adapter draws them (the pull-to-refresh header not counted). */
    private static ListAdapter rows(Activity activity) {
        // Unwraps the adapter when the list has wrapped it for headers; before any adapter is set
        // the result is null, which is why the waits check for null first.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.people_lv)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(Activity activity, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.people_lv)).getRefreshableView();
        // Builds the row with no view to reuse, so it reflects only the data at that position.
        return rows(activity).getView(position, null, list);
    }

    private static void idle() {
        // Runs the main looper's queued work, such as the callback of the confirmed date dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the member form as a person would: name, sex, ID number, birthday, phone, relation. */
    private static void fill(NewPeopleActivity form, String name, String phone) {
        type(form, R.id.people_name, name);
        form.findViewById(R.id.people_sex).performClick();
        // tv_woman later reads back as gender 1 and as "女".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
        type(form, R.id.people_id, "110101196003040022");
        form.findViewById(R.id.people_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1960, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the chosen date reach the form before the phone is typed.
        idle();
        type(form, R.id.people_phone, phone);
        form.findViewById(R.id.people_relation).performClick();
        // The relation is a list in a dialog: item 1 is clicked, then tv_ok confirms it; it shows
        // as "本人" and saves as relation 0.
        ListView relations = ShadowDialog.getLatestDialog().findViewById(R.id.lv_relation);
        shadowOf(relations).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void addsEditsAndDeletesAFamilyMember() throws Exception {
        String token = TestSupport.login().getString("token");
        ActivityController<PeopleActivity> controller = Robolectric.buildActivity(PeopleActivity.class).setup();
        PeopleActivity people = controller.get();
        idle();

        people.findViewById(R.id.title_right).performClick();
        // The add button's started intent is then run as a real form activity.
        Intent add = shadowOf(people).getNextStartedActivity();
        NewPeopleActivity form = Robolectric.buildActivity(NewPeopleActivity.class, add).setup().get();
        fill(form, "李四", "13912345678");
        assertEquals("本人", text(form.getWindow().getDecorView(), R.id.people_relation));
        form.findViewById(R.id.save).performClick();
        TestSupport.waitFor(form::isFinishing);

        // Page 1 of the family endpoint holds exactly the one saved member, with the phone stored
        // as contact_information.
        JSONArray family = TestSupport.get("/api/v1/auth/member/family?page=1", token).getJSONArray("d");
        assertEquals(1, family.length());
        JSONObject held = family.getJSONObject(0);
        assertEquals("李四", held.getString("name"));
        assertEquals(1, held.getInt("gender"));
        assertEquals("1960-03-04", held.getString("birthday"));
        assertEquals("13912345678", held.getString("contact_information"));
        assertEquals(0, held.getInt("relation"));

        // Returning to the list reloads it; rows stay null until the adapter is set.
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(people) != null && rows(people).getCount() == 1);
        assertEquals("李四", text(row(people, 0), R.id.user_name));
        // The phone is shown behind a label prefix, not on its own.
        assertEquals("联系电话：13912345678", text(row(people, 0), R.id.user_phone));

        // The row's edit button starts the form with the member's name as "name1" and the member's
        // id as a String under "id".
        row(people, 0).findViewById(R.id.people_compile).performClick();
        Intent edit = shadowOf(people).getNextStartedActivity();
        assertEquals("李四", edit.getStringExtra("name1"));
        NewPeopleActivity editForm = Robolectric.buildActivity(NewPeopleActivity.class, edit).setup().get();
        // The edit form starts filled with the saved sex, birthday and relation.
        assertEquals("女", text(editForm.getWindow().getDecorView(), R.id.people_sex));
        assertEquals("1960-03-04", text(editForm.getWindow().getDecorView(), R.id.people_date));
        assertEquals("本人", text(editForm.getWindow().getDecorView(), R.id.people_relation));
        type(editForm, R.id.people_name, "李四四");
        editForm.findViewById(R.id.save).performClick();
        TestSupport.waitFor(editForm::isFinishing);
        held = TestSupport.get("/api/v1/auth/member/family?page=1", token).getJSONArray("d").getJSONObject(0);
        assertEquals("李四四", held.getString("name"));
        // The edit updates the same member: the relation is unchanged and the id equals the one
        // the intent carried.
        assertEquals(0, held.getInt("relation"));
        assertEquals(held.getInt("id"), Integer.parseInt(edit.getStringExtra("id")));

        controller.pause().resume();
        TestSupport.waitFor(() -> rows(people).getCount() == 1 && text(row(people, 0), R.id.user_name).equals("李四四"));

        // Deleting asks for confirmation; right_button confirms, and the list then empties on
        // screen and on the backend.
        row(people, 0).findViewById(R.id.people_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> rows(people).getCount() == 0);
        assertEquals(0, TestSupport.get("/api/v1/auth/member/family?page=1", token).getJSONArray("d").length());
    }

    @Test
    public void refusesAMissingNameOrABadPhone() throws Exception {
        String token = TestSupport.login().getString("token");
        NewPeopleActivity form = Robolectric.buildActivity(NewPeopleActivity.class).setup().get();
        // A blank name is refused with a toast, even with every other field filled.
        fill(form, "", "13912345678");
        form.findViewById(R.id.save).performClick();
        assertEquals("请选择或输入不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.people_name, "李四");
        // A ten-digit number beginning with 2 is refused as a phone; the form stays open and no
        // member reaches the backend.
        type(form, R.id.people_phone, "2391234567");
        form.findViewById(R.id.save).performClick();
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(form.isFinishing());
        assertEquals(0, TestSupport.get("/api/v1/auth/member/family?page=1", token).getJSONArray("d").length());
    }

    /** A row view reused for a member without an ID number shows no ID, on the family list and on a booking's person step. */
    @Test
    public void aReusedRowShowsOnlyItsOwnMember() throws Exception {
        String token = TestSupport.login().getString("token");
        // The first member is posted with an identity number, the second without one.
        TestSupport.post("/api/v1/auth/member/family", token, "name", "李四", "gender", "1", "birthday", "1960-03-04",
                "identity_number", "110101196003040022", "contact_information", "13912345678", "relation", "0");
        TestSupport.post("/api/v1/auth/member/family", token, "name", "王五", "gender", "2", "birthday", "1990-01-02",
                "contact_information", "13912340000", "relation", "1");
        // The same check runs on the family list and on the booking's select screen, which draws
        // the same rows.
        for (Activity screen : new Activity[] {Robolectric.buildActivity(PeopleActivity.class).setup().get(),
                Robolectric.buildActivity(SelectPeopleActivity.class).setup().get()}) {
            TestSupport.waitFor(() -> rows(screen) != null && rows(screen).getCount() == 2);
            // Draws position 1, the member posted without an identity number, into position 0's
            // view; user_id must come out empty instead of keeping the other member's number.
            View reused = rows(screen).getView(1, row(screen, 0), null);
            assertEquals("王五", text(reused, R.id.user_name));
            assertEquals("", text(reused, R.id.user_id));
            assertEquals("联系电话：13912340000", text(reused, R.id.user_phone));
        }
    }

    /**
     * Posts count members named 成员0, 成员1 and so on, in that order.
     */
    private static void members(String token, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            TestSupport.post("/api/v1/auth/member/family", token, "name", "成员" + i, "gender", "1",
                    "birthday", "1960-03-04", "contact_information", "13912345678", "relation", "1");
        }
    }

    @Test
    public void returningOrDeletingReloadsFromTheFirstPage() throws Exception {
        String token = TestSupport.login().getString("token");
        // With eleven members, the first page shows 10.
        members(token, 11);
        ActivityController<PeopleActivity> controller = Robolectric.buildActivity(PeopleActivity.class).setup();
        PeopleActivity people = controller.get();
        PullToRefreshListView list = people.findViewById(R.id.people_lv);
        TestSupport.waitFor(() -> rows(people) != null && rows(people).getCount() == 10);
        TestSupport.dragDown(list);
        // The pull-down reload must leave the helper reporting 0 once the list is emptied, before
        // the 10 rows return.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list.getRefreshableView()));
        TestSupport.waitFor(() -> rows(people).getCount() == 10);

        // A pull-up brings in the 11th member; returning then reloads page 1 alone, 10 rows with
        // 成员0 first.
        TestSupport.pullUp(list);
        TestSupport.waitFor(() -> rows(people).getCount() == 11);
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(people).getCount() > 0);
        assertEquals(10, rows(people).getCount());
        assertEquals("成员0", text(row(people, 0), R.id.user_name));

        // With page 2 shown, deleting the first row reloads from page 1: 10 members remain, and
        // 成员1 now comes first.
        TestSupport.pullUp(list);
        TestSupport.waitFor(() -> rows(people).getCount() == 11);
        row(people, 0).findViewById(R.id.people_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> rows(people).getCount() == 10 && text(row(people, 0), R.id.user_name).equals("成员1"));
    }

    @Test
    public void anEndedSessionLeavesNeitherRowsNorSpinnerBehind() throws Exception {
        members(TestSupport.login().getString("token"), 2);
        ActivityController<PeopleActivity> controller = Robolectric.buildActivity(PeopleActivity.class).setup();
        PeopleActivity people = controller.get();
        PullToRefreshListView list = people.findViewById(R.id.people_lv);
        TestSupport.waitFor(() -> rows(people) != null && rows(people).getCount() == 2);
        // The token becomes one the backend refuses; returning reloads the list, and the emptied
        // list counts no rows.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        controller.pause().resume();
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list.getRefreshableView()));
        TestSupport.waitFor(() -> shadowOf(people).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());

        // A new screen with the refused token also opens the login and leaves its latest dialog
        // closed.
        PeopleActivity again = Robolectric.buildActivity(PeopleActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a new avatar for a member: the upload token is refused too
        NewPeopleActivity form = Robolectric.buildActivity(NewPeopleActivity.class).setup().get();
        // The member form's avatar upload is refused as well: the login opens and the progress
        // dialog closes.
        Dialog progress = InfoActivityTest.pickAPicture(form, R.id.new_icon);
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(progress.isShowing());
    }

    @Test
    public void uploadsAMembersAvatarAndLeavesNoThreadRunning() throws Exception {
        TestSupport.login();
        NewPeopleActivity form = Robolectric.buildActivity(NewPeopleActivity.class).setup().get();
        Dialog progress = InfoActivityTest.pickAPicture(form, R.id.new_icon);
        // The upload has answered once its progress dialog closes; the test then waits until no
        // thread is running a nested or anonymous class of NewPeopleActivity.
        TestSupport.waitFor(() -> !progress.isShowing());
        TestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(NewPeopleActivity.class.getName() + "$")));
    }
}
