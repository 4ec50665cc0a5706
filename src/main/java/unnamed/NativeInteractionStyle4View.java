/*
 * Supplies the layout id and the view lookups that BaseNativeInteractionView uses to fill in a
 * native ad with a banner image. Every getter calls findViewById on rootView at call time without
 * caching, so it returns null if the inflated layout lacks that id. getActionButton and
 * getClickView both resolve R.id.btn, which makes the action button the clickable area.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 插屏样式 banner
 */
public class NativeInteractionStyle4View extends BaseNativeInteractionView {

    public NativeInteractionStyle4View(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_4;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.des);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.little_icon);
    }

    @Override
    public TextView getActionButton() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public TextView getCountdownTextView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @NonNull
    @Override
    public View getClickView() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public ImageView getTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }


    /**
     * The base class fills in its views first. The banner image is loaded only when the layout
     * actually contains the banner view.
     */
    @Override
    public void setNativeDate(NativeAdData<?> data) {
        super.setNativeDate(data);
        ImageView bannerImageView = getBannerImageView();
        if (bannerImageView != null) {
            new BannerImageLoader(bannerImageView).load(data);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public ImageView getBannerImageView() {
        return rootView.findViewById(R.id.banner_2);
    }

    @Override
    public int getStyleType() {
        return 1;
    }

}
