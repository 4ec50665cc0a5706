// Stands in for the ad SDK's native ad view base: inflates the style's layout and shows the ad's texts.
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class BaseNativeAdView {
    protected final View rootView;

    public BaseNativeAdView(Context context, ViewGroup parentView) {
        // The base constructor calls the subclass's getLayoutId before the subclass's own fields
        // are set, so getLayoutId must return a constant and not read instance fields. Passing
        // false means parentView only supplies layout params; nothing is attached to it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
    }

    public abstract int getLayoutId();

    @NonNull
    public abstract View getRootView();

    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract ImageView getIconView();

    public abstract TextView getInfoView();

    public abstract ImageView getLogoView();

    public abstract View getCloseButton();

    public abstract ViewGroup getBannerContainer();

    public void setNativeDate(NativeAdData<?> data) {
        // Only the title and description are filled in here. The icon, logo, info and banner views
        // are left to subclasses or callers.
        ViewHelper.setText(getTitleView(), data.getTitle());
        ViewHelper.setText(getDescriptionView(), data.getDescription());
    }
}
