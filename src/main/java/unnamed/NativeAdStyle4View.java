/*
 * Shows a style-4 native feed ad. It supplies its layout id to BaseNativeAdView and returns the
 * title, info and close views from that layout. It returns null for the description, icon, logo
 * and banner container views. Once the base binding has run, it loads the ad's image URLs into the
 * image views of a multiple-image container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yao.guang.R;

import java.util.List;

/**
 * Description : 信息流样式 4。
 */
public class NativeAdStyle4View extends BaseNativeAdView {

    public NativeAdStyle4View(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_4;
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getInfoView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    /**
     * The base binding runs first, then the image step. If the inflated layout has no
     * multiple_img_container, images are skipped without error.
     */
    @Override
    public void setNativeDate(NativeAdData<?> data) {
        super.setNativeDate(data);

        LinearLayout lly_multipleImgContainer =
                rootView.findViewById(R.id.multiple_img_container);
        if(lly_multipleImgContainer != null) {
            bindImages(lly_multipleImgContainer, data.getImageUrls());
        }
    }

    /**
     * 绑定多张图片，数量不超过容器内的图片控件数。
     */
    public final void bindImages(LinearLayout lly_multipleImgContainer, List<String> imageUrls) {
        // With no URLs, the whole container is hidden rather than left with empty image slots.
        if(imageUrls == null || imageUrls.isEmpty()) {
            ViewHelper.hide(lly_multipleImgContainer);
            return;
        }

        // Binds the smaller of the URL count and the child count. With 5 URLs and 3 children, the
        // first 3 URLs are shown. With 2 URLs and 3 children, 2 are shown and the third child is
        // not touched.
        int loopCount = imageUrls.size() > lly_multipleImgContainer.getChildCount()
                ? lly_multipleImgContainer.getChildCount() : imageUrls.size();

        for(int i = 0; i < loopCount; i++) {
            // Every child of the container is cast to ImageView, so any other view type placed
            // there throws ClassCastException.
            ImageView iv_multipleImg = (ImageView) lly_multipleImgContainer.getChildAt(i);

            if(i < lly_multipleImgContainer.getChildCount()) {
                ViewHelper.show(iv_multipleImg);
                ImageLoader.getInstance()
                        .displayImage(imageUrls.get(i), iv_multipleImg, ImageOptionsHelper.getDefaultOptions());
            } else {
                iv_multipleImg.setVisibility(View.INVISIBLE);
            }
        }

        // The container is shown at the end because an earlier call with no URLs may have hidden
        // this same view.
        ViewHelper.show(lly_multipleImgContainer);
    }
}
