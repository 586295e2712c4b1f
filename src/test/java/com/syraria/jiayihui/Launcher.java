/*
 * A Robolectric test that starts the backend through TestSupport, builds the launcher activity
 * from the launch intent and waits until a visible list has rows. It then prints each visible
 * non-empty text in tree order and saves a PNG of the decor view. listed and print both walk the
 * view tree depth first.
 */
package com.syraria.jiayihui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: launches the app's launcher activity (from the manifest) under Robolectric against the backend
 * stand-in, prints the texts the screen shows and writes a picture of it to target/launcher.png.
 * Run it with {@code mvn test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the launch intent, so the activity the manifest marks as the
        // launcher is the one built; setup drives it through create, start and resume.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Fails the test with an AssertionError if no visible list gets rows within TestSupport's
        // time limit.
        TestSupport.waitFor(() -> listed(screen));

        System.out.println("== " + start.getSimpleName());
        print(screen);
        // The decor view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }

    /** Whether a list on the screen shows rows from the backend. */
    private static boolean listed(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            // A visible AdapterView answers for its whole subtree, and its children are not
            // searched.
            return ((AdapterView<?>) view).getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listed(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so this skips hidden views and everything under them.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
