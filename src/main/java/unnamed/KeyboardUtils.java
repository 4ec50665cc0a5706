/*
 * Shows, hides and checks the soft keyboard through the system input method service. The instance
 * methods forward to the static ones.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    /**
     * Both fields hold the same single instance, for callers that reach the instance methods
     * through either name.
     */
    public static final KeyboardUtils INSTANCE = new KeyboardUtils();
    public static final KeyboardUtils KeyboardUtils = INSTANCE;

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // Focus is requested first, because the input method shows for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isKeyboardShown(Activity activity) {
        // Delegates to the utility library's KeyboardUtils. The name is fully qualified because
        // this class has the same simple name.
        return com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(activity);
    }

    public void hideSoftInput(Context context, View view) { hideKeyboard(context, view); }
    public void showSoftInput(Context context, View view) { showKeyboard(context, view); }
    public boolean isSoftInputVisible(Activity activity) { return isKeyboardShown(activity); }
}
