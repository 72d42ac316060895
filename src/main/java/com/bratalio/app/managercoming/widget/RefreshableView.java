package com.bratalio.app.managercoming.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

/**
 * Pull-down refresh for the home page: a vertical LinearLayout whose first child is a header
 * hidden above the top (negative top margin) and whose second child is the scrolling content. A
 * pull while the content is at its top lowers the header; released with the header fully shown it
 * starts a refresh, and finishRefresh() hides it again.
 */
public class RefreshableView extends LinearLayout {
    private RefreshListener refreshListener;
    private View refreshView;
    private ImageView refreshIndicatorView;
    /**
     * The header's loading animation, set when a refresh starts; the listener stops it.
     */
    public AnimationDrawable homeLoadDraw;
    private Context mContext;
    private Scroller scroller;
    private int refreshTargetTop;
    private TextView refresh_txt, refresh_time;
    private Long refreshTime = null;
    private boolean isRefreshEnabled = true;
    private boolean isRefreshing = false;
    private int lastY;
    private int downY;
    private int touchSlop;

    public RefreshableView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RefreshableView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        scroller = new Scroller(mContext);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        refreshView = LayoutInflater.from(mContext).inflate(R.layout.refreshable_view_header, this, false);
        refreshIndicatorView = (ImageView) refreshView.findViewById(R.id.refreshable_view_header_img);
        refresh_txt = (TextView) refreshView.findViewById(R.id.refreshable_view_header_txt);
        refresh_time = (TextView) refreshView.findViewById(R.id.refreshable_view_header_time);
        // As in the cart's twin: the header is a quarter of the screen width tall and starts hidden.
        refreshTargetTop = getResources().getDisplayMetrics().widthPixels / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshTargetTop);
        params.topMargin = -refreshTargetTop;
        params.gravity = Gravity.CENTER;
        addView(refreshView, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (!isRefreshEnabled || isRefreshing) {
            return super.onTouchEvent(evt);
        }
        int rawY = (int) evt.getRawY();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                doMovement(rawY - lastY);
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                fling();
                break;
            case MotionEvent.ACTION_CANCEL:
                returnInitState();
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        if (!isRefreshEnabled || isRefreshing) {
            return false;
        }
        int rawY = (int) evt.getRawY();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = rawY;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward move is taken from the content only while the content is at its top.
                if (rawY - downY > touchSlop && canScroll()) {
                    lastY = rawY;
                    return true;
                }
                break;
        }
        return false;
    }

    private void doMovement(int moveY) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // The header follows half of the finger's way, between hidden and twice its height shown.
        int top = params.topMargin + (int) (moveY * 0.5f);
        top = Math.max(-refreshTargetTop, Math.min(top, refreshTargetTop));
        params.topMargin = top;
        refreshView.setLayoutParams(params);
        if (refreshTime != null) {
            refresh_time.setText("上次更新 " + DateFormat.format("HH:mm", refreshTime));
            refresh_time.setVisibility(View.VISIBLE);
        }
        refresh_txt.setText(top >= 0 ? "松开后刷新" : "下拉刷新");
    }

    private void fling() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // Released with the whole header shown: refresh; otherwise hide it again.
        if (params.topMargin >= 0) {
            refresh();
        } else {
            returnInitState();
        }
    }

    private void returnInitState() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        int top = params.topMargin;
        scroller.startScroll(0, top, 0, -refreshTargetTop - top);
        invalidate();
    }

    /**
     * Starts a refresh as a released pull does: shows the whole header with its animation and
     * calls the listener. Does nothing while a refresh runs.
     */
    public void refresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        int top = params.topMargin;
        Drawable drawable = refreshIndicatorView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            refreshIndicatorView.setImageResource(R.drawable.home_mainloadinganimation);
            drawable = refreshIndicatorView.getDrawable();
        }
        if (drawable instanceof AnimationDrawable) {
            homeLoadDraw = (AnimationDrawable) drawable;
            homeLoadDraw.start();
        }
        refresh_txt.setText("正在刷新...");
        scroller.startScroll(0, top, 0, 0 - top);
        invalidate();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Hides the header after a refresh. */
    public void finishRefresh() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        int top = params.topMargin;
        if (isRefreshing) {
            refreshTime = System.currentTimeMillis();
        }
        isRefreshing = false;
        refresh_txt.setText("下拉刷新");
        scroller.startScroll(0, top, 0, -refreshTargetTop - top);
        invalidate();
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
            params.topMargin = Math.max(scroller.getCurrY(), -refreshTargetTop);
            refreshView.setLayoutParams(params);
            invalidate();
        }
    }

    public void setRefreshEnabled(boolean isEnabled) {
        isRefreshEnabled = isEnabled;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    /** True when the content (child 1, after the header) shows its top. */
    private boolean canScroll() {
        if (getChildCount() > 1) {
            View scrollComp = getChildAt(1);
            if (scrollComp instanceof AbsListView) {
                AbsListView list = (AbsListView) scrollComp;
                View firstChild = list.getChildAt(0);
                if (firstChild == null) {
                    return true;
                }
                return list.getFirstVisiblePosition() == 0 && firstChild.getTop() >= list.getListPaddingTop();
            } else if (scrollComp instanceof ScrollView) {
                return scrollComp.getScrollY() == 0;
            }
        }
        return false;
    }
}
