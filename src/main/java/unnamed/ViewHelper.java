/*
 * Static helpers that tolerate a null view: show and hide switch visibility between VISIBLE and
 * GONE, and the package-private setText sets text, each doing nothing for null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ViewHelper {
    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }
}
