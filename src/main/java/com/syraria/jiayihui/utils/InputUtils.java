/*
 * Static helpers that check, show and hide the soft keyboard through the system
 * InputMethodManager. Each call fetches the manager from the application context, so nothing is
 * kept between calls.
 */
package com.syraria.jiayihui.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {
    /**
     * 判断键盘是否弹出
     */
    public static boolean isInputMethodOpened(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view argument, isActive() reports whether any view is active in the input
        // method, not whether the keyboard is on screen.
        return inputMethodManager.isActive();
    }

    /**
     * 手动弹出键盘
     */
    public static void showInputMethod(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getApplicationContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method shows only for a focused view.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 手动关闭键盘
     */
    public static void hidenInputMethod(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getApplicationContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is needed. HIDE_NOT_ALWAYS leaves a keyboard shown with
        // SHOW_FORCED, the flag showInputMethod passes, on screen.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
