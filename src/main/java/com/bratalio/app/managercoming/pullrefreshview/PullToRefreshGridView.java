/*
 * Wraps a GridView in the pull-to-refresh base: createRefreshableView builds an inner grid, and
 * each constructor then attaches a scroll listener to it. The base reads isReadyForPullStart and
 * isReadyForPullEnd to decide whether a pull may begin at either edge. The scroll listener also
 * starts a refresh when scrolling settles at the very end of the grid and the mode permits pulling
 * from the end. setEmptyView moves the given view into the base's wrapper frame and hands it to
 * the inner grid. The inner grid's own setEmptyView routes back through here, so both paths end
 * the same way.
 */
package com.bratalio.app.managercoming.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bratalio.app.managercoming.pullrefreshview.internal.EmptyViewMethodAccessor;

/**
 * A GridView with pull-to-refresh. The grid attributes of the layout tag (numColumns, spacing,
 * stretchMode, selector, padding ...) go to the inner GridView. Besides a pull up, a scroll that
 * comes to rest on the last row starts a refresh from the end when the mode allows it.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
        listenForEnd();
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenForEnd();
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalGridView(context, attrs);
    }

    private void listenForEnd() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the previous scroll state, so a refresh fires only on the change into idle
            // and not on repeated idle reports.
            private int lastState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requiring that the grid is not also ready for a pull start matters because an
                // empty adapter, or content that fits on screen, makes both checks true. Without
                // it, such a grid would refresh from the end every time scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && lastState != SCROLL_STATE_IDLE
                        && getMode().permitsPullFromEnd() && !isRefreshing()
                        && !isReadyForPullStart() && isReadyForPullEnd()) {
                    setRefreshing(true);
                }
                lastState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        ListAdapter adapter = grid.getAdapter();
        // A missing or empty adapter counts as being at the top, so a pull can start even with
        // nothing to show.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (grid.getFirstVisiblePosition() > 0) {
            return false;
        }
        // With position 0 first, the grid is at the top only when that child sits at or below the
        // top padding. For example, a child top of -12 with padding 0 means the child is partly
        // scrolled off.
        View first = grid.getChildAt(0);
        return first == null || first.getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastVisible = grid.getLastVisiblePosition();
        // Any item after the last visible one means the grid is not at the end. For example, with
        // last visible 17 of 20 items, 17 < 19 returns false.
        if (lastVisible < grid.getCount() - 1) {
            return false;
        }
        // Child views are indexed from the first visible position, so the adapter position is
        // converted before the lookup. For example, first visible 12 and last visible 19 give
        // child index 7.
        View last = grid.getChildAt(lastVisible - grid.getFirstVisiblePosition());
        // A null child reads as not ready here, which is the opposite of the start check.
        return last != null && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    /** Shows emptyView over the grid while the adapter is empty. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            emptyView.setClickable(true);
            ViewParent parent = emptyView.getParent();
            // Re-adding is skipped when the view already sits in the wrapper. Otherwise it is
            // detached from any old parent first, since a view that has a parent cannot be added
            // to another.
            if (parent != wrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(emptyView);
                }
                wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    private class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Redirects to the outer setEmptyView, so a view set straight on the grid is also
            // placed in the wrapper. setEmptyViewInternal is the path that reaches GridView's own
            // implementation.
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
