/*
 * Touches flow through onInterceptTouchEvent, which records the down point and lets
 * checkStartOfPull decide from slop, direction, mode and the subclass's readiness checks whether a
 * pull begins; once it does, the gesture is taken from the child and onTouchEvent feeds each move
 * to pullEvent. pullEvent scrolls the whole layout by half the finger distance and sets the header
 * or footer label, and on release onPullReleased either calls setRefreshing or springs back. While
 * mRefreshing is true all touch handling is off, until onRefreshComplete is called. Every animated
 * scroll goes through smoothScrollTo, which keeps at most one animator.
 */
package com.bratalio.app.managercoming.pullrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header, the scrolling view T and a footer. The header sits above the top
 * edge and the footer below the bottom edge; a pull scrolls this layout to show one of them. A
 * pull released past the header height (or {@link #setRefreshing(boolean)}) starts a refresh and
 * calls the listener; {@link #onRefreshComplete()} scrolls back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED turns off all touch handling; the other values say which end may start a pull,
     * checked both when a drag begins and in setRefreshing.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called synchronously inside setRefreshing, after the header or footer shows its refreshing
     * label; isLoadMore tells which end started it.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger moves twice as far as the header. */
    private static final float FRICTION = 2.0f;
    /**
     * Height of header and footer, and also the scroll a pull must reach on release to start a
     * refresh; init turns it into pixels.
     */
    private static final int LOADING_HEIGHT_DP = 60;
    private static final int RESET_DURATION = 200;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private final LoadingLayoutProxy mLoadingLayoutProxy = new LoadingLayoutProxy();
    private OnRefreshListener<T> mOnRefreshListener;
    private Mode mMode = Mode.PULL_FROM_START;

    private int mLoadingHeight;
    private int mTouchSlop;
    /**
     * Where the gesture went down, moved to the point the drag started so pull distance counts
     * from there.
     */
    private float mInitialMotionX, mInitialMotionY;
    /**
     * True from the move that starts a pull until the finger lifts, the gesture is cancelled or
     * the refresh completes.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Fixed when a drag starts; true picks the footer and positive scroll, false the header and
     * negative scroll.
     */
    private boolean mPullFromEnd = false;
    /**
     * Set only in setRefreshing and cleared only in onRefreshComplete; while true, no touch starts
     * a pull.
     */
    private boolean mRefreshing = false;
    /**
     * Not cleared by onRefreshComplete, so it still tells which end the last refresh came from.
     */
    private boolean mLoadMore = false;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // dp to pixels: at a density of 2.0 the 60 dp height becomes 120 px.
        mLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOADING_HEIGHT_DP,
                context.getResources().getDisplayMetrics());

        // Runs from the superclass constructor, before the subclass's own field initializers, so
        // an override must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // The attributes that belong to the whole widget stay on this layout only.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView.setBackground(null);
        setPadding(0, 0, 0, 0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开立即刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");

        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        // A top margin of minus its height puts the header just above the top edge, where only a
        // negative scroll shows it.
        headerParams.topMargin = -mLoadingHeight;
        addView(mHeaderLayout, headerParams);

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the wrapper take the space left over; the negative margins
        // cancel the header and footer heights, so that is the whole layout.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        footerParams.bottomMargin = -mLoadingHeight;
        addView(mFooterLayout, footerParams);
    }

    /** Builds the scrolling view; the attributes of the layout tag are passed on to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The container of the refreshable view; an empty view is added to it. */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        // null falls back to PULL_FROM_START; a drag or refresh already under way is not stopped.
        if (mode == null) {
            mode = Mode.PULL_FROM_START;
        }
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Sets the labels of both the header and the footer. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** True when the current (or last) refresh was started from the end, i.e. a load of more rows. */
    public final boolean isLoadMore() {
        return mLoadMore;
    }

    /** Starts a refresh from the start, as a pull down released past the header does. */
    public final void setRefreshing() {
        setRefreshing(false);
    }

    /**
     * Starts a refresh as a finished pull does: from the end (load more) or from the start. It shows
     * the footer or header in its refreshing state and calls the listener. Does nothing while a
     * refresh runs or when the mode doesn't allow that end.
     */
    public final void setRefreshing(boolean fromEnd) {
        // Ignored while a refresh runs, so the listener fires once per refresh.
        if (mRefreshing) {
            return;
        }
        // When that end isn't allowed the layout only scrolls back to 0, so a released pull still
        // springs back.
        if (fromEnd ? !mMode.permitsPullFromEnd() : !mMode.permitsPullFromStart()) {
            smoothScrollTo(0);
            return;
        }
        // Set before the listener runs, so a listener may call onRefreshComplete at once, and from
        // here touches are ignored.
        mRefreshing = true;
        mLoadMore = fromEnd;
        LoadingLayout layout = fromEnd ? mFooterLayout : mHeaderLayout;
        layout.refreshing();
        // Holds the header or footer fully in view: with a 120 px height, scrollY goes to -120 for
        // a refresh and 120 for a load.
        smoothScrollTo(fromEnd ? mLoadingHeight : -mLoadingHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** Ends the running refresh and hides the header or footer; does nothing when none runs. */
    public final void onRefreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        // Both layouts are reset because either may have been used; mLoadMore is left as it was.
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or refreshing nothing is intercepted, so the child gets every touch.
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here because when a child handles it, this layout's
                // onTouchEvent never sees it.
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartOfPull(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL, and later moves arrive in onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty view.
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                // The down is claimed only if a pull could start at either end; otherwise the
                // parent gets it.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartOfPull(event);
                }
                if (mIsBeingDragged) {
                    pullEvent(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onPullReleased();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancelled pull only springs back and never starts a refresh.
                    resetPull();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isPullEnabled() {
        return mMode != Mode.DISABLED && !mRefreshing;
    }

    private void checkStartOfPull(MotionEvent event) {
        float dy = event.getY() - mInitialMotionY;
        float dx = event.getX() - mInitialMotionX;
        // The move must pass the touch slop and be more vertical than horizontal: with a slop of
        // 16, dy 20 and dx 5 passes, dy 20 and dx 25 does not.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        // If neither end qualifies nothing changes, and the next move is measured again from the
        // same down point.
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullFromEnd = false;
            mIsBeingDragged = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullFromEnd = true;
            mIsBeingDragged = true;
        }
        if (mIsBeingDragged) {
            // Restarting from the current point keeps the header from jumping by the slop distance
            // on the first pulled frame.
            mInitialMotionY = event.getY();
            cancelScrollAnimation();
        }
    }

    private void pullEvent(float y) {
        // Positive toward the pulled end; moving back past the start gives a negative distance,
        // which is clamped to 0.
        float distance = mPullFromEnd ? mInitialMotionY - y : y - mInitialMotionY;
        // Half the finger distance, capped at twice the header height: with a 120 px header, 300
        // px of finger gives 150, past 120, so the release label shows; the cap is 240.
        int pulled = Math.min(Math.max(0, Math.round(distance / FRICTION)), 2 * mLoadingHeight);
        scrollTo(0, mPullFromEnd ? pulled : -pulled);
        LoadingLayout layout = mPullFromEnd ? mFooterLayout : mHeaderLayout;
        if (pulled >= mLoadingHeight) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void onPullReleased() {
        // Decided by the actual scroll rather than the finger distance; at least the header height
        // starts a refresh from the same end.
        if (Math.abs(getScrollY()) >= mLoadingHeight) {
            setRefreshing(mPullFromEnd);
        } else {
            resetPull();
        }
    }

    private void resetPull() {
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    private void cancelScrollAnimation() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    private void smoothScrollTo(int y) {
        cancelScrollAnimation();
        // Already in place: no animator is made and mScrollAnimator stays null.
        if (getScrollY() == y) {
            return;
        }
        // Starts from the current scroll, so an interrupted pull or animation continues from where
        // it stopped.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(RESET_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops an animation still running so it doesn't keep scrolling a detached view.
        cancelScrollAnimation();
        super.onDetachedFromWindow();
    }

    /** Header or footer: an optional image, a state label and the last-updated label. */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private static final int STATE_PULL = 0;
        private static final int STATE_RELEASE = 1;
        private static final int STATE_REFRESHING = 2;

        private final ImageView mImage;
        private final TextView mLabel;
        private final TextView mSubLabel;
        private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
        /**
         * Remembered so a label setter can redraw the label of the current state at once.
         */
        private int mState = STATE_PULL;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            mImage = new ImageView(context);
            mImage.setVisibility(View.GONE);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    context.getResources().getDisplayMetrics());
            LayoutParams imageParams = new LayoutParams(size, size);
            // A third of the image size: 30 dp at density 2.0 is 60 px, giving a 20 px gap before
            // the labels.
            imageParams.rightMargin = size / 3;
            addView(mImage, imageParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            mLabel = new TextView(context);
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLabel.setTextColor(Color.parseColor("#666666"));
            mSubLabel = new TextView(context);
            mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSubLabel.setTextColor(Color.parseColor("#999999"));
            mSubLabel.setVisibility(View.GONE);
            texts.addView(mLabel);
            texts.addView(mSubLabel);
            addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            reset();
        }

        void pullToRefresh() {
            setState(STATE_PULL);
        }

        void releaseToRefresh() {
            setState(STATE_RELEASE);
        }

        void refreshing() {
            setState(STATE_REFRESHING);
            Drawable drawable = mImage.getDrawable();
            // Only an Animatable drawable is started or stopped; any other stays still.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        void reset() {
            setState(STATE_PULL);
            Drawable drawable = mImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }

        private void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_RELEASE:
                    mLabel.setText(mReleaseLabel);
                    break;
                case STATE_REFRESHING:
                    mLabel.setText(mRefreshingLabel);
                    break;
                // Any state other than release or refreshing shows the pull label.
                default:
                    mLabel.setText(mPullLabel);
                    break;
            }
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            mImage.setImageDrawable(imageDrawable);
            mImage.setVisibility(imageDrawable == null ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mLabel.setTypeface(tf);
            mSubLabel.setTypeface(tf);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            setState(mState);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            setState(mState);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
            setState(mState);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** Hands each setter to both the header and the footer. */
    private class LoadingLayoutProxy implements ILoadingLayout {
        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            mHeaderLayout.setLoadingDrawable(imageDrawable);
            // The footer gets its own mutated copy from the constant state, since a Drawable keeps
            // one callback and one instance would share its state with the header.
            if (imageDrawable != null && imageDrawable.getConstantState() != null) {
                mFooterLayout.setLoadingDrawable(imageDrawable.getConstantState().newDrawable().mutate());
            } else {
                // Without a constant state both get the same instance, and null hides both images.
                mFooterLayout.setLoadingDrawable(imageDrawable);
            }
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mHeaderLayout.setTextTypeface(tf);
            mFooterLayout.setTextTypeface(tf);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mHeaderLayout.setPullLabel(pullLabel);
            mFooterLayout.setPullLabel(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mHeaderLayout.setRefreshingLabel(refreshingLabel);
            mFooterLayout.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mHeaderLayout.setReleaseLabel(releaseLabel);
            mFooterLayout.setReleaseLabel(releaseLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mHeaderLayout.setLastUpdatedLabel(label);
            mFooterLayout.setLastUpdatedLabel(label);
        }
    }
}
