/*
 * Drives photo picking and upload. PhotoYearActivity opens each photo set as a PhotoActivity for
 * result; there, gallery picks fill a grid, and a save uploads the photos and hands back local
 * paths and uploaded URLs. Test images are written as temporary one-colour JPEGs, so each upload
 * can be checked byte for byte by downloading its URL. pick and uploadSet simulate the gallery and
 * the result hand-off, healthForm supplies the extras of a filled form, and grid forces a layout
 * so the cells can be counted. The tests cover storing sets on an order, full-size viewing,
 * confirmed deletion, a failed upload and a missing set.
 */
package com.syraria.jiayihui.serviceactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** A JPEG in the gallery, 640 by 480, of one colour. */
    static File photo(int rgb) throws Exception {
        // Every pixel gets the same colour, so the photos differ only by rgb and are easy to tell
        // apart.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("gallery", ".jpg");
        // Removed when the JVM exits, so repeated runs leave no files behind.
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Taps the add button, chooses the gallery and picks the file there; answers the path of the copy in the grid. */
    static String pick(PhotoActivity activity, File file) {
        activity.findViewById(R.id.btn).performClick();
        // Item 1 of the chooser dialog is the gallery; idling the main looper runs the click's
        // queued work before the started intent is read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked file comes back as a file URI with RESULT_OK, as a gallery app would return
        // it.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling again lets the result be handled and the grid updated before its last item is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView gd = activity.findViewById(R.id.gd);
        // The newest pick is the grid's last item.
        return (String) gd.getAdapter().getItem(gd.getAdapter().getCount() - 1);
    }

    /** Opens one set of the photo screen from its row, picks the files, sees them in the grid, uploads them and hands the result back. */
    static void uploadSet(PhotoYearActivity year, int row, File... files) {
        year.findViewById(row).performClick();
        // The set is started for result, and the same intent is used below to route its result
        // back.
        Intent intent = shadowOf(year).getNextStartedActivityForResult().intent;
        PhotoActivity set = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        for (File file : files) {
            pick(set, file);
        }
        GridView gd = grid(set);
        // Every picked photo must show as a decoded bitmap in its own grid cell.
        assertEquals(files.length, gd.getChildCount());
        for (int i = 0; i < files.length; i++) {
            assertTrue(((ImageView) gd.getChildAt(i).findViewById(R.id.photo_iv)).getDrawable() instanceof BitmapDrawable);
        }
        set.findViewById(R.id.save).performClick();
        TestSupport.waitFor(set::isFinishing);
        // Hands the set's result code and data back to the year screen, as the platform would on
        // return.
        shadowOf(year).receiveResult(intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /** The extras Input2Activity puts for a filled health form. */
    static Intent healthForm(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoYearActivity.class).putExtra("order_id", orderId);
        // Name-value pairs in one flat array: each even index is an extra name, followed by its
        // value.
        String[] fields = {"name", "王芳", "sex", "1", "phone", "13912345678", "where", "北京", "id", "110101199203300022",
                "age", "34", "work_where", "某公司", "add", "朝阳区建国路1号", "pinggu", "良好", "high", "165", "weight", "55",
                "bmi", "20.2", "yao", "70", "hip", "90", "mmhg", "120/80", "heat", "72", "smoke", "不吸烟", "wine", "不饮酒",
                "marry", "0"};
        for (int i = 0; i < fields.length; i += 2) {
            intent.putExtra(fields[i], fields[i + 1]);
        }
        return intent;
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static GridView grid(PhotoActivity activity) {
        GridView gd = activity.findViewById(R.id.gd);
        // measure(0, 0) passes unspecified specs; laying out at 1080 by 1920 makes the grid create
        // its child views, so getChildCount counts the photos shown.
        gd.measure(0, 0);
        gd.layout(0, 0, 1080, 1920);
        return gd;
    }

    @Test
    public void uploadsAPickedSetAndTheOrderKeepsIt() throws Exception {
        String token = TestSupport.login().getString("token");
        // InputActivityTest.orderId gives an order of service 19 for this login.
        String orderId = InputActivityTest.orderId(token, 19);
        PhotoYearActivity year = Robolectric.buildActivity(PhotoYearActivity.class, healthForm(orderId)).setup().get();
        File first = photo(0xff0000), second = photo(0x0000ff);
        // Two photos in the first set and one in each of the other two.
        uploadSet(year, R.id.photo_re, first, second);
        uploadSet(year, R.id.photo_re2, photo(0x00ff00));
        uploadSet(year, R.id.photo_re3, photo(0x808080));

        // 再次打开第一组：已传的两张还在，再加一张
        year.findViewById(R.id.photo_re).performClick();
        Intent again = shadowOf(year).getNextStartedActivityForResult().intent;
        PhotoActivity set = Robolectric.buildActivity(PhotoActivity.class, again).setup().get();
        assertEquals(2, grid(set).getChildCount());
        File third = photo(0x00ffff);
        pick(set, third);
        assertEquals(3, grid(set).getChildCount());
        set.findViewById(R.id.save).performClick();
        TestSupport.waitFor(set::isFinishing);
        shadowOf(year).receiveResult(again, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        // Saving the year screen sends the form once every set is uploaded.
        year.findViewById(R.id.save).performClick();
        TestSupport.waitFor(year::isFinishing);

        JSONObject reports = TestSupport.get("/api/v1/auth/member/order/" + orderId, token).getJSONObject("d").getJSONObject("reports");
        List<byte[]> stored = new ArrayList<>();
        // The first set's three photos are stored under 2010 as comma-separated URLs; each
        // download must equal one of the written files, in any order.
        for (String url : reports.getString("2010").split(",")) {
            stored.add(download(url));
        }
        assertEquals(3, stored.size());
        for (File file : new File[]{first, second, third}) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            assertTrue(stored.stream().anyMatch(each -> Arrays.equals(each, bytes)));
        }
    }

    @Test
    public void opensOnePhotoFullSize() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("photo", "photo2");
        PhotoActivity set = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        String path = pick(set, photo(0x00ff00));
        GridView gd = grid(set);
        // Clicking the first cell opens that photo full size, passing its local path.
        gd.performItemClick(gd.getChildAt(0), 0, 0);
        Intent full = shadowOf(set).getNextStartedActivity();
        assertEquals(path, full.getStringExtra("photo"));

        Photo2Activity photo2 = Robolectric.buildActivity(Photo2Activity.class, full).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) photo2.findViewById(R.id.im)).getDrawable();
        // The full-size view keeps the original 640 by 480 size.
        assertEquals(640, shown.getBitmap().getWidth());
        assertEquals(480, shown.getBitmap().getHeight());
    }

    /** A long press asks first: 取消 keeps the photo, 确定 takes it out of the grid and of the upload. */
    @Test
    public void deletesAPhotoOnlyWhenConfirmed() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("photo", "photo3");
        PhotoActivity set = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        File kept = photo(0xff0000);
        String keptPath = pick(set, kept);
        pick(set, photo(0x0000ff));
        GridView gd = grid(set);
        for (int button : new int[]{R.id.left_button, R.id.right_button}) {
            // Calls the long-click listener directly on cell 1, the blue photo; the first pass
            // answers with left_button, the second with right_button.
            gd.getOnItemLongClickListener().onItemLongClick(gd, gd.getChildAt(1), 1, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
            dialog.findViewById(button).performClick();
            // Either answer dismisses the dialog.
            assertFalse(dialog.isShowing());
        }
        assertEquals(1, grid(set).getChildCount());

        set.findViewById(R.id.save).performClick();
        TestSupport.waitFor(set::isFinishing);
        Intent result = shadowOf(set).getResultIntent();
        // Result code 3, with list3 holding the remaining local paths and list_qiniu3 their
        // uploaded URLs.
        assertEquals(3, shadowOf(set).getResultCode());
        assertEquals(Arrays.asList(keptPath), result.getStringArrayListExtra("list3"));
        assertArrayEquals(Files.readAllBytes(kept.toPath()), download(result.getStringArrayListExtra("list_qiniu3").get(0)));
    }

    /** A photo that can no longer be read fails its upload: the set stays open with a message, and goes once that photo is taken out. */
    @Test
    public void keepsASetWithAFailedUploadForAnotherTry() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("photo", "photo3");
        PhotoActivity set = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        File kept = photo(0xff0000);
        String keptPath = pick(set, kept);
        // Deleting the blue photo's file after it is picked makes its upload fail on save.
        assertTrue(new File(pick(set, photo(0x0000ff))).delete());
        set.findViewById(R.id.save).performClick();
        TestSupport.waitFor(() -> "上传失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        long settled = System.currentTimeMillis() + 500; // the red photo's upload ends too
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertFalse(set.isFinishing());
        // The loading dialog must be gone after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        GridView gd = grid(set);
        // Removes the failed photo at cell 1 with the confirm button; the next save uploads the
        // kept photo alone and finishes.
        gd.getOnItemLongClickListener().onItemLongClick(gd, gd.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        set.findViewById(R.id.save).performClick();
        TestSupport.waitFor(set::isFinishing);
        Intent result = shadowOf(set).getResultIntent();
        assertEquals(Arrays.asList(keptPath), result.getStringArrayListExtra("list3"));
        assertEquals(1, result.getStringArrayListExtra("list_qiniu3").size());
        assertArrayEquals(Files.readAllBytes(kept.toPath()), download(result.getStringArrayListExtra("list_qiniu3").get(0)));
    }

    /** The form goes only with every set uploaded. */
    @Test
    public void asksForEverySetBeforeSending() throws Exception {
        String token = TestSupport.login().getString("token");
        String orderId = InputActivityTest.orderId(token, 19);
        PhotoYearActivity year = Robolectric.buildActivity(PhotoYearActivity.class, healthForm(orderId)).setup().get();
        // photo_re2 gets no upload, so one set is still missing when the form is saved.
        uploadSet(year, R.id.photo_re, photo(0xff0000));
        uploadSet(year, R.id.photo_re3, photo(0x0000ff));
        // Saving then only shows the toast and keeps the form open.
        year.findViewById(R.id.save).performClick();
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());
        assertFalse(year.isFinishing());
    }
}
