/*
 * Drives the profile screen under Robolectric against the backend that TestSupport reaches. One
 * test fills in and saves the profile, then reads it back both from the backend and from a fresh
 * screen. The other three follow the avatar path, from tapping the icon through a gallery pick to
 * the upload's progress dialog. pickAPicture is shared with the family member tests, which pick
 * avatars the same way. Each test first logs in through TestSupport or stores a token the backend
 * refuses, and the upload tests end by waiting until no thread is running code of InfoActivity's
 * nested classes.
 */
package com.syraria.jiayihui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.TestSupport;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Casts the found view, so an id that is not a TextView fails with ClassCastException instead
     * of returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTheProfileAndReadsItBack() throws Exception {
        // The login answer's "token" is kept so that the saved profile can later be read straight
        // from the backend.
        String token = TestSupport.login().getString("token");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ((TextView) info.findViewById(R.id.info_name)).setText("张三");
        ((TextView) info.findViewById(R.id.info_card)).setText("110101199005080011");
        // The sex field opens a popup window rather than a dialog, so the choice is clicked inside
        // the application's latest popup; tv_man later reads back as gender 2 and as "男".
        info.findViewById(R.id.info_sex).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_man).performClick();
        // DatePicker months are zero-based, so updateDate(1990, 4, 8) below is May 8, which the
        // backend returns as "1990-05-08".
        info.findViewById(R.id.info_birth).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1990, 4, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so that the date confirmed in the dialog reaches the
        // form before the save.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.info_save).performClick();
        // The save answers asynchronously, and the screen finishing is the sign that it has.
        TestSupport.waitFor(info::isFinishing);

        Context context = RuntimeEnvironment.getApplication();
        // Besides the backend, the name is also kept in SharedPreferences under "name".
        assertEquals("张三", SharedPreferencesUtils.getString(context, "name", ""));
        JSONObject profile = TestSupport.get("/api/v1/auth/member/profile", token).getJSONObject("d");
        assertEquals("张三", profile.getString("name"));
        assertEquals(2, profile.getInt("gender"));
        assertEquals("1990-05-08", profile.getString("birthday"));
        assertEquals("110101199005080011", profile.getString("identity_number"));

        // A second screen fills its fields from the backend after setup returns, so the test waits
        // for the name before reading the other fields.
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TestSupport.waitFor(() -> text(again, R.id.info_name).equals("张三"));
        assertEquals("男", text(again, R.id.info_sex));
        assertEquals("1990-05-08", text(again, R.id.info_birth));
        assertEquals("110101199005080011", text(again, R.id.info_card));
    }

    /**
     * Taps the avatar (icon) of the screen, chooses a local picture and picks one from the gallery; answers the upload's
     * progress dialog. The family member's form picks its avatar the same way.
     */
    static Dialog pickAPicture(Activity screen, int icon) throws Exception {
        // Tapping the icon shows a choice dialog; item 0 starts a gallery pick, which the test
        // checks by its ACTION_PICK action.
        screen.findViewById(icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked image is a blank 400 by 300 PNG in the cache dir; its width of 400 is what
        // the upload test later sees reduced to 100.
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick result with the file's Uri starts the upload, after which the
        // progress dialog is the latest dialog and must be showing.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    /** Whether a thread of this screen (the avatar upload's) still runs. */
    private static boolean anUploadThreadLeft() {
        // Scans the stack frames of every live thread for a class whose name starts with
        // InfoActivity's name plus "$", which covers any nested or anonymous class of it.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith(InfoActivity.class.getName() + "$"));
    }

    @Test
    public void uploadsAPickedAvatarToTheFileHost() throws Exception {
        TestSupport.login();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        pickAPicture(info, R.id.info_icon);
        Context context = RuntimeEnvironment.getApplication();
        // Waits for "user_icon" to become non-empty, which marks the upload as answered; the
        // stored value is the key used to fetch the file.
        TestSupport.waitFor(() -> !SharedPreferencesUtils.getString(context, "user_icon", "").isEmpty());

        String key = SharedPreferencesUtils.getString(context, "user_icon", "");
        // Fetches the stored key from the image host over plain HTTP; a 200 with a non-empty body
        // shows that the file arrived.
        HttpURLConnection served = (HttpURLConnection) new URL("http://images.shop.example/" + key).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream in = served.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // the picture comes back from the image host, resized to 100 wide before the upload
        ImageView icon = info.findViewById(R.id.info_icon);
        // The drawable is cast, so by the time of this check it must be a BitmapDrawable whose
        // bitmap is 100 wide.
        TestSupport.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 100);
        // the upload's thread ends with the upload
        TestSupport.waitFor(() -> !anUploadThreadLeft());
    }

    @Test
    public void anUploadCutOffByTheNetworkKeepsNoAvatar() throws Exception {
        TestSupport.login();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Keeps the JVM-wide default factory so that the finally block can restore it; without
        // that, later HTTPS connections in the same run would also fail.
        SSLSocketFactory network = HttpsURLConnection.getDefaultSSLSocketFactory();
        // the connection to the file host drops
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            // Every createSocket overload throws, so HTTPS connections that use the default
            // factory fail before anything is sent.
            @Override public Socket createSocket() throws IOException { throw new SocketException("network is unreachable"); }
            @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { throw new SocketException("network is unreachable"); }
            @Override public Socket createSocket(String host, int port) throws IOException { throw new SocketException("network is unreachable"); }
            @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { throw new SocketException("network is unreachable"); }
            @Override public Socket createSocket(InetAddress host, int port) throws IOException { throw new SocketException("network is unreachable"); }
            @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { throw new SocketException("network is unreachable"); }
            @Override public String[] getDefaultCipherSuites() { return new String[0]; }
            @Override public String[] getSupportedCipherSuites() { return new String[0]; }
        });
        try {
            Dialog progress = pickAPicture(info, R.id.info_icon);
            // The progress dialog closing is the sign that the failed upload has been handled.
            TestSupport.waitFor(() -> !progress.isShowing());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(network);
        }
        // After the failed upload, nothing has been stored under "user_icon".
        assertEquals("", SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "user_icon", ""));
        TestSupport.waitFor(() -> !anUploadThreadLeft());
    }

    @Test
    public void anEndedSessionOpensTheLoginWithoutASpinnerLeft() throws Exception {
        // Starts the backend without logging in, then stores the token "gone", which the backend
        // does not know.
        TestSupport.startBackend();
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "gone");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Opening the screen already starts an activity once its load is refused; that intent is
        // taken off the queue so that the next check sees only what the upload starts.
        TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        shadowOf(info).getNextStartedActivity();
        Dialog progress = pickAPicture(info, R.id.info_icon);
        TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // The refused upload also opens LoginActivity, and it closes its progress dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertFalse(progress.isShowing());
    }
}
