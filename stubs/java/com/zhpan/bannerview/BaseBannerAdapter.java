// Stand-in for BannerViewPager's BaseBannerAdapter: inflates and binds banner pages, looping over its data when asked.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    static final int LOOP_FACTOR = 500;
    private List<T> data = new ArrayList<>();
    boolean loop;
    BannerViewPager.OnPageClickListener pageClickListener;

    List<T> getData() {
        return data;
    }

    void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    int getListSize() {
        return data.size();
    }

    int getRealPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    @Override
    public int getItemCount() {
        return loop && data.size() > 1 ? data.size() * LOOP_FACTOR : data.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder<T>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        final int realPosition = getRealPosition(position);
        if (pageClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (pageClickListener != null) pageClickListener.onPageClick(v, realPosition);
                }
            });
        }
        bindData(holder, data.get(realPosition), realPosition, data.size());
    }

    /**
     * In this stub bindData has a body and passes its arguments to Wgs, whose body is empty, so
     * pages are bound only if a subclass overrides one of the two. In BannerViewPager, bindData is
     * abstract, so every adapter must bind its own pages.
     */
    protected void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize) {
        Wgs(holder, data, position, pageSize);
    }

    protected void Wgs(BaseViewHolder<T> holder, T data, int position, int pageSize) {
    }

    public abstract int getLayoutId(int viewType);
}
