package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * No-op implementation of every MultiRefreshListener callback. Subclass it and override only the
 * events you need; the rest stay silent. Nothing here finishes a refresh or load-more, so whatever
 * starts one must end it elsewhere.
 */
public class EmptyMultiListener implements MultiRefreshListener {
    @Override
    public void onHeaderReleased(RefreshHeaderView header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderMoving(RefreshHeaderView header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeaderView header, boolean isDragging) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeaderView header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooterView footer, boolean isDragging) {

    }

    @Override
    public void onFooterMoving(RefreshFooterView footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooterView footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooterView footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayoutView refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayoutView refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayoutView refreshLayout) {

    }
}
