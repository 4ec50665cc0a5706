// Stand-in for BannerViewPager 3.x: a looping, auto-scrolling banner over ViewPager2 with an indicator.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BannerViewPager extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private BaseBannerAdapter adapter;
    private BaseIndicatorView indicator;
    private OnPageClickListener pageClickListener;
    private boolean loop = true;
    private int sliderNormalWidth, sliderCheckedWidth, sliderGap;
    private final int[] indicatorMargin = new int[4];
    private int indicatorVisibility = View.VISIBLE;

    private final Runnable autoScroll = new Runnable() {
        @Override public void run() {
            if (adapter != null && adapter.getItemCount() > 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            startLoop();
        }
    };

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        sliderNormalWidth = sliderCheckedWidth = sliderGap = (int) (8 * density);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                int real = adapter == null ? position : adapter.getRealPosition(position);
                if (indicator != null) indicator.setCurrentPosition(real);
                for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) cb.onPageSelected(real);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = adapter == null ? position : adapter.getRealPosition(position);
                for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) cb.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }

            @Override public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) stopLoop();
                else if (state == ViewPager2.SCROLL_STATE_IDLE) startLoop();
                for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) cb.onPageScrollStateChanged(state);
            }
        });
    }

    public BannerViewPager setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public BannerViewPager bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(lifecycleObserver);
        return this;
    }

    public void setLifecycleRegistry(Lifecycle lifecycle) {
        bindLifecycle(lifecycle);
    }

    public BannerViewPager setIndicator(BaseIndicatorView indicatorView) {
        indicator = indicatorView;
        return this;
    }

    public void setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        sliderNormalWidth = normalWidth;
        sliderCheckedWidth = checkedWidth;
    }

    public void setIndicatorSliderGap(int gap) {
        sliderGap = gap;
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        if (indicator != null) indicator.setVisibility(visibility);
    }

    public BannerViewPager setAdapter(BaseBannerAdapter<?> bannerAdapter) {
        adapter = bannerAdapter;
        return this;
    }

    public void setOnItemClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void addPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        registerOnPageChangeCallback(callback);
    }

    public void create() {
        // With no adapter set, this stub returns without doing anything, unlike BannerViewPager,
        // which throws a NullPointerException when create runs before an adapter is set.
        if (adapter == null) return;
        adapter.loop = loop;
        adapter.pageClickListener = pageClickListener;
        pager.setAdapter(adapter);
        if (indicator == null) indicator = new SliderIndicator(getContext(), sliderNormalWidth, sliderCheckedWidth, sliderGap);
        if (indicator.getParent() == null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.setMargins(indicatorMargin[0], indicatorMargin[1], indicatorMargin[2], indicatorMargin[3]);
            addView(indicator, lp);
        }
        indicator.setVisibility(indicatorVisibility);
        indicator.setPageSize(adapter.getListSize());
        startLoop();
    }

    public void start() {
        create();
    }

    public List<?> getData() {
        return adapter == null ? Collections.emptyList() : adapter.getData();
    }

    public void refreshData(List<?> list) {
        setData(list);
    }

    public void setData(List<?> list) {
        if (adapter == null) return;
        stopLoop();
        adapter.setData((List) list);
        adapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.setPageSize(adapter.getListSize());
            indicator.setCurrentPosition(0);
        }
        int size = adapter.getListSize();
        pager.setCurrentItem(loop && size > 1 ? BaseBannerAdapter.LOOP_FACTOR / 2 * size : 0, false);
        startLoop();
    }

    public int getCurrentItem() {
        return adapter == null ? pager.getCurrentItem() : adapter.getRealPosition(pager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int current = pager.getCurrentItem();
        int target = adapter != null && adapter.loop ? current - adapter.getRealPosition(current) + item : item;
        pager.setCurrentItem(target, smoothScroll);
    }

    private void startLoop() {
        removeCallbacks(autoScroll);
        if (loop && adapter != null && adapter.getListSize() > 1 && isAttachedToWindow()) postDelayed(autoScroll, INTERVAL);
    }

    private void stopLoop() {
        removeCallbacks(autoScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final class SliderIndicator extends BaseIndicatorView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int normalWidth, checkedWidth, gap;

        SliderIndicator(Context context, int normalWidth, int checkedWidth, int gap) {
            super(context, null, 0);
            this.normalWidth = normalWidth;
            this.checkedWidth = checkedWidth;
            this.gap = gap;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = getPageSize();
            int width = size <= 0 ? 0 : (size - 1) * (normalWidth + gap) + checkedWidth;
            setMeasuredDimension(width, normalWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float left = 0;
            float radius = normalWidth / 2f;
            for (int i = 0; i < getPageSize(); i++) {
                boolean checked = i == getCurrentPosition();
                float width = checked ? checkedWidth : normalWidth;
                paint.setColor(checked ? 0xFFFFFFFF : 0x80FFFFFF);
                rect.set(left, 0, left + width, normalWidth);
                canvas.drawRoundRect(rect, radius, radius, paint);
                left += width + gap;
            }
        }
    }
}
