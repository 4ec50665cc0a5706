// Stands in for the ad SDK's native interstitial view base: inflates the style's layout and shows the ad's texts.
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class BaseNativeInteractionView {
    protected final View rootView;

    public BaseNativeInteractionView(Context context, ViewGroup parentView) {
        // The base constructor calls the subclass's getLayoutId before the subclass's own fields
        // are set, so getLayoutId must return a constant. Passing false means parentView only
        // supplies layout params and nothing is attached to it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
    }

    public abstract int getLayoutId();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract ImageView getLogoView();

    public abstract TextView getActionButton();

    public abstract TextView getCountdownTextView();

    @NonNull
    public abstract View getClickView();

    public abstract ImageView getTagView();

    public abstract View getCloseButton();

    public abstract ViewGroup getBannerContainer();

    public abstract ImageView getBannerImageView();

    /**
     * The style code the subclass reports; nothing in this base class reads it.
     */
    public abstract int getStyleType();

    public void setNativeDate(NativeAdData<?> data) {
        // Only the title and description are set here. The action button, countdown, tag and
        // banner views are filled by subclasses or callers.
        ViewHelper.setText(getTitleView(), data.getTitle());
        ViewHelper.setText(getDescriptionView(), data.getDescription());
    }
}
