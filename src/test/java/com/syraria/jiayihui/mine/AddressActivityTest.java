/*
 * Tests the address list and the add/edit form against the local backend: adding, editing and
 * deleting, marking a default, picking an address for an order, rejecting bad input, paging and
 * reloading, and redirecting when the session ends. The backend keeps an address's detail as
 * street, "￥" and region, while list rows show region followed by street. Lists are read through
 * the adapter the pull-to-refresh view wraps, so positions and counts refer to data rows only.
 * Addresses are often posted straight to the backend so that a test starts with known data.
 */
package com.syraria.jiayihui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.add_lv)).getRefreshableView();
    }

    /** The list's rows as the adapter draws them (the pull-to-refresh header not counted). */
    private static ListAdapter rows(Activity activity) {
        // Once headers are added, the list holds a HeaderViewListAdapter; unwrapping it drops the
        // header from positions. Before the first load this may return null, so callers check for
        // that first.
        ListAdapter adapter = list(activity).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(Activity activity, int position) {
        // A null convertView makes the adapter build a fresh row view for the given data position,
        // without relying on the list having laid out its children.
        return rows(activity).getView(position, null, list(activity));
    }

    /**
     * Reads the first page of the member's addresses straight from the backend, in the order the
     * backend returns them.
     */
    private static JSONArray held(String token) throws Exception {
        return TestSupport.get("/api/v1/auth/member/address?page=1", token).getJSONArray("d");
    }

    private static void twoAddresses(String token) throws Exception {
        // Posted in this order, so tests read "一号" as the first address held and "二号" as the
        // second.
        for (String street : new String[]{"一号", "二号"}) {
            TestSupport.post("/api/v1/auth/member/address", token,
                    "detail", street + "￥上海市上海市黄浦区", "contact", "赵六", "contact_information", "13600002222");
        }
    }

    /** Saves the form and waits for the stand-in's answer to close it. */
    private static void save(AddAddressActivity form) {
        // The form closes only after the backend answers, so waiting for it to finish means the
        // address is stored.
        form.findViewById(R.id.info_save).performClick();
        TestSupport.waitFor(form::isFinishing);
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        String token = TestSupport.login().getString("token");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The address screen is reached through the profile's add button, so it starts from the
        // same intent the profile sends.
        info.findViewById(R.id.info_add).performClick();
        ActivityController<AddressActivity> controller =
                Robolectric.buildActivity(AddressActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        AddressActivity addresses = controller.get();
        // Opened from the profile, without confirm_flag, the screen hides its pick button.
        assertEquals(View.GONE, addresses.findViewById(R.id.add_save).getVisibility());

        addresses.findViewById(R.id.title_right).performClick();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        type(form, R.id.add_name, "王五");
        type(form, R.id.add_phone, "13700001111");
        form.findViewById(R.id.add_address).performClick();
        // Accepting the region picker's first choice sets the region text through a posted
        // callback; idling the main looper runs it before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市昌平区", text(form.getWindow().getDecorView(), R.id.add_address));
        type(form, R.id.add_content, "回龙观东大街1号");
        save(form);
        JSONObject address = held(token).getJSONObject(0);
        // The form stores street, "￥" and region in a single detail field.
        assertEquals("回龙观东大街1号￥北京市北京市昌平区", address.getString("detail"));
        assertEquals("王五", address.getString("contact"));
        assertEquals("13700001111", address.getString("contact_information"));

        // Resuming the list screen reloads it, which is how the new address shows up.
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(addresses) != null && rows(addresses).getCount() == 1);
        // The row shows the region and then the street, without the separator.
        assertEquals("北京市北京市昌平区回龙观东大街1号", text(row(addresses, 0), R.id.add_address));
        assertEquals("王五", text(row(addresses, 0), R.id.add_name));

        row(addresses, 0).findViewById(R.id.add_compile).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        // The edit form rebuilds the region from the stored detail.
        assertEquals("北京市北京市昌平区", text(edit.getWindow().getDecorView(), R.id.add_address));
        type(edit, R.id.add_content, "回龙观东大街2号");
        save(edit);
        // One address held after saving shows that the edit changed the row rather than adding a
        // second.
        assertEquals(1, held(token).length());
        assertEquals("回龙观东大街2号￥北京市北京市昌平区", held(token).getJSONObject(0).getString("detail"));
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(addresses).getCount() == 1
                && text(row(addresses, 0), R.id.add_address).equals("北京市北京市昌平区回龙观东大街2号"));

        row(addresses, 0).findViewById(R.id.add_dele).performClick();
        // The confirm dialog's right button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, held(token).length());
        // The row also disappears from the screen without a reload.
        assertEquals(0, rows(addresses).getCount());
    }

    @Test
    public void marksTheDefaultAddress() throws Exception {
        String token = TestSupport.login().getString("token");
        twoAddresses(token);
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(addresses) != null && rows(addresses).getCount() == 2);
        // Tapping the second row's icon asks the backend to make that address the default.
        row(addresses, 1).findViewById(R.id.add_icon).performClick();
        // The list reloads after the change, so the test waits for both the count and the new
        // icon.
        TestSupport.waitFor(() -> rows(addresses).getCount() == 2 && icon(row(addresses, 1)) == R.mipmap.icon_select);
        assertEquals(R.mipmap.icon_select_sex, icon(row(addresses, 0)));
        // The backend marks the default with 1 and every other address with 0.
        assertEquals(0, held(token).getJSONObject(0).getInt("defaults"));
        assertEquals(1, held(token).getJSONObject(1).getInt("defaults"));
    }

    /**
     * Returns the resource id the row's icon drawable was made from, so it can be compared with
     * mipmap ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.add_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void picksAnAddressForTheOrder() throws Exception {
        String token = TestSupport.login().getString("token");
        twoAddresses(token);
        // confirm_flag puts the screen in pick mode for an order; buildActivity needs the explicit
        // class name set below.
        Intent intent = new Intent().putExtra("confirm_flag", "confirm_flag");
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class,
                intent.setClassName("com.syraria.jiayihui", AddressActivity.class.getName())).setup().get();
        TestSupport.waitFor(() -> rows(addresses) != null && rows(addresses).getCount() == 2);
        addresses.findViewById(R.id.add_save).performClick();
        // Pressing the button with nothing chosen only shows a toast and leaves the screen open.
        assertEquals("请选择！", ShadowToast.getTextOfLatestToast());
        assertFalse(addresses.isFinishing());

        ListView list = list(addresses);
        // The header count is added to reach data rows, so this chooses the second address, "二号".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        addresses.findViewById(R.id.add_save).performClick();
        ShadowActivity shadow = shadowOf(addresses);
        // The screen returns result code 1, not RESULT_OK, along with the chosen id as a string
        // and the address written region first.
        assertEquals(1, shadow.getResultCode());
        assertEquals(held(token).getJSONObject(1).getInt("id") + "", shadow.getResultIntent().getStringExtra("add"));
        assertEquals("上海市上海市黄浦区二号", shadow.getResultIntent().getStringExtra("address_add"));
    }

    @Test
    public void refusesAMissingNameOrABadPhone() throws Exception {
        String token = TestSupport.login().getString("token");
        // The "id" extra is set to the text "id"; the checks below expect the form to refuse input
        // before any save reaches the backend.
        Intent intent = new Intent().setClassName("com.syraria.jiayihui", AddAddressActivity.class.getName()).putExtra("id", "id");
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        form.findViewById(R.id.add_address).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.add_content, "回龙观东大街1号");
        type(form, R.id.add_phone, "13700001111");
        form.findViewById(R.id.info_save).performClick();
        // A region and a street are set but the name is not, which gives the empty-input toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.add_name, "王五");
        // A ten-digit number is refused even though the name is now filled in.
        type(form, R.id.add_phone, "1370000111");
        form.findViewById(R.id.info_save).performClick();
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        // Idling makes sure no delayed callback closes the form after the refusal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // The backend holds no address, so neither attempt was saved.
        assertEquals(0, held(token).length());

        // no region picked
        AddAddressActivity other = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        type(other, R.id.add_name, "王五");
        type(other, R.id.add_phone, "13700001111");
        type(other, R.id.add_content, "回龙观东大街1号");
        // Everything but the region is filled in, and that alone is enough for the empty-input
        // toast.
        other.findViewById(R.id.info_save).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
    }

    @Test
    public void editingForTheOrderHandsBackTheWholeAddress() throws Exception {
        String token = TestSupport.login().getString("token");
        twoAddresses(token);
        JSONObject first = held(token).getJSONObject(0);
        // Mimics opening the form from an order with an existing address: its id, contact, phone
        // and stored detail, plus confirm_flag.
        Intent intent = new Intent().setClassName("com.syraria.jiayihui", AddAddressActivity.class.getName())
                .putExtra("id", first.getInt("id") + "").putExtra("name", "赵六").putExtra("phone", "13600002222")
                .putExtra("add", first.getString("detail")).putExtra("confirm_flag", "confirm_flag");
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // Saving without changes hands the address back to the order with result code 1, rewritten
        // region first, for example "一号￥上海市上海市黄浦区" becomes "上海市上海市黄浦区一号".
        edit.findViewById(R.id.info_save).performClick();
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals("上海市上海市黄浦区一号", shadowOf(edit).getResultIntent().getStringExtra("add"));
    }

    @Test
    public void returningOrChangingTheDefaultReloadsFromTheFirstPage() throws Exception {
        String token = TestSupport.login().getString("token");
        // Eleven addresses span two pages: ten on the first and one on the second.
        for (int i = 1; i <= 11; i++) {
            TestSupport.post("/api/v1/auth/member/address", token,
                    "detail", i + "号￥上海市上海市黄浦区", "contact", "赵六", "contact_information", "13600002222");
        }
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity addresses = controller.get();
        PullToRefreshListView list = addresses.findViewById(R.id.add_lv);
        TestSupport.waitFor(() -> rows(addresses) != null && rows(addresses).getCount() == 10);

        TestSupport.pullUp(list);
        TestSupport.waitFor(() -> rows(addresses).getCount() == 11);
        // Resuming reloads from page 1, so the eleven rows drop back to ten; the poll waits for
        // the reload, and the assertion then rules out page 2 being kept.
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(addresses).getCount() > 0);
        assertEquals(10, rows(addresses).getCount());

        TestSupport.pullUp(list);
        TestSupport.waitFor(() -> rows(addresses).getCount() == 11);
        row(addresses, 1).findViewById(R.id.add_icon).performClick();
        // Changing the default also reloads from the first page, so the list goes from eleven rows
        // back to ten.
        TestSupport.waitFor(() -> rows(addresses).getCount() == 10 && icon(row(addresses, 1)) == R.mipmap.icon_select);
        assertEquals("上海市上海市黄浦区1号", text(row(addresses, 0), R.id.add_address));
    }

    @Test
    public void anEndedSessionLeavesNeitherRowsNorSpinnerBehind() throws Exception {
        twoAddresses(TestSupport.login().getString("token"));
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity addresses = controller.get();
        TestSupport.waitFor(() -> rows(addresses) != null && rows(addresses).getCount() == 2);
        // Replacing the stored token ends the session before the screen is resumed.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        controller.pause().resume();
        // The rows already shown must be cleared when the reload fails, not left on screen.
        assertEquals(0, TestSupport.rowsCountedOnceEmptied(list(addresses)));
        TestSupport.waitFor(() -> shadowOf(addresses).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());

        // A new screen opened with the same rejected token must also redirect, with its loading
        // dialog dismissed.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
