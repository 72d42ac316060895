/*
 * Implements pull-to-refresh for a list or scroll view placed as this layout's child. init adds a
 * header above it with a negative top margin equal to its own height, which hides the header.
 * onInterceptTouchEvent takes over a downward drag only when that child is scrolled to its top.
 * onTouchEvent then moves the header by a fraction of the finger travel. On release, a header
 * pulled past fully visible starts the loading animation and calls the RefreshListener; otherwise
 * it slides back. The owner must call finishRefresh to hide the header again, and every slide runs
 * through the Scroller and is applied in computeScroll.
 */
package com.bratalio.app.managercoming.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

public class ShopCartRefreshableView extends LinearLayout {
  private RefreshListener refreshListener;
  private View refreshView;
  /**
   * The indicator is this view's own. homeLoadDraw is static, so it holds the animation of the
   * last refresh started in any instance.
   */
  private ImageView refreshIndicatorView;
  public static AnimationDrawable homeLoadDraw;
  private static final String TAG = "LILITH";
  private Context mContext;
  private Scroller scroller;
  /**
   * Both the header's height and how far it hides above the top; init replaces -160 with a quarter
   * of the screen width, e.g. 1080 px gives 270.
   */
  private int refreshTargetTop = -160;
  private TextView refresh_title, refresh_txt;
  private LinearLayout item_refresh_ly;
  private Long refreshTime = null;
  private boolean isDragging = false;
  private boolean isRefreshEnabled = true;
  private boolean isRefreshing = false;
  /**
   * Last raw Y seen, shared by onInterceptTouchEvent and onTouchEvent so a drag taken over
   * mid-gesture continues from the right point.
   */
  private int lastY;
  private int lastX;

  /**
   * Unlike the XML constructor this one does not call init, so the header, scroller and text views
   * are not created.
   */
  public ShopCartRefreshableView(Context context, int imgDemoWidth) {
    super(context);
    mContext = context;

  }

  public ShopCartRefreshableView(Context context, AttributeSet attr) {
    super(context, attr);
    mContext = context;
    init();
  }

  private void init() {
    scroller = new Scroller(mContext);
    refreshView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcart_refresh, null);
    item_refresh_ly = (LinearLayout) refreshView.findViewById(R.id.item_shopcart_refresh_ly);
    refreshIndicatorView = (ImageView) refreshView.findViewById(R.id.re_shopcart_img);
    refresh_title = (TextView) refreshView.findViewById(R.id.refresh_shopcart_title);
    refresh_txt = (TextView) refreshView.findViewById(R.id.refresh_shopcart_txt);
    DisplayMetrics dm = null;
    dm = new DisplayMetrics();
    dm = getResources().getDisplayMetrics();
    int mScreenWidth = dm.widthPixels;
    refreshTargetTop = mScreenWidth / 4;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshTargetTop);
    // The negative margin equal to the header's height keeps it fully above the visible area.
    params.topMargin = -refreshTargetTop;
    params.gravity = Gravity.CENTER;
    addView(refreshView, params);
  }

  private void setRefreshText(String str) {

  }

  @Override
  public boolean onTouchEvent(MotionEvent evt) {
    // Raw screen coordinates keep the delta independent of the header shifting this view's
    // content.
    int rawY = (int) evt.getRawY();
    switch (evt.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = rawY;
        break;
      case MotionEvent.ACTION_UP:
        Log.i(TAG, "ACTION_UP");
        fling();
        break;
      case MotionEvent.ACTION_MOVE:
        Log.i(TAG, "ACTION_MOVE");
        int off = rawY - lastY;
        if ((off < 6 && off > -1) || (isDragging == false)) {
          doMovement(off);
        }
        lastY = rawY;
        break;
    }
    // Consumes every event, so later moves and the release keep arriving here.
    return true;
  }

  private void fling() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
    Log.i(TAG, "fling()" + params.topMargin);
    // A positive margin means the header was dragged past fully visible.
    if (params.topMargin > 0) {
      refresh();
    } else {
      returnInitState();
    }
  }

  private void returnInitState() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
    int top = params.topMargin;
    // computeScroll clamps the margin at -refreshTargetTop, so a start of -100 with target 270
    // ends at -270 rather than -370.
    scroller.startScroll(0, top, 0, -refreshTargetTop);
    invalidate();
  }

  private void refresh() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
    int top = params.topMargin;
    refreshIndicatorView.clearAnimation();
    refreshIndicatorView.setImageResource(R.drawable.home_mainloadinganimation);
    // Static, so it holds the drawable of whichever instance refreshed last.
    homeLoadDraw = (AnimationDrawable) refreshIndicatorView.getDrawable();
    homeLoadDraw.start();
    refresh_txt.setText("正在加载更多...");
    // Scrolls to margin 0, leaving the header fully visible while loading.
    scroller.startScroll(0, top, 0, 0 - top);
    invalidate();
    if (refreshListener != null) {
      refreshListener.onRefresh(this);
      isRefreshing = true;
    }

  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
      // Clamps so no scroll can push the header higher than its hidden position.
      params.topMargin = Math.max(scroller.getCurrY(), -refreshTargetTop);
      refreshView.setLayoutParams(params);
      refreshView.invalidate();
      invalidate();
    }
  }

  private void doMovement(int moveY) {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
    if (moveY > 0 || moveY < refreshTargetTop) {
      //increase visable height of header
      // The header moves 30% of the finger distance, e.g. a 100 px pull gives 30 px.
      params.topMargin = (int) (params.topMargin + moveY * 0.3F);
      refreshView.setLayoutParams(params);
      refreshView.invalidate();
      invalidate();
    }

    refresh_title.setVisibility(View.VISIBLE);
    refresh_txt.setVisibility(View.VISIBLE);
    if (refreshTime != null) {
      setRefreshTime(refreshTime);
    }
    refreshIndicatorView.setVisibility(View.VISIBLE);
    // The label tells the user whether releasing now will trigger refresh.
    if (params.topMargin > 0) { //reach refresh height
      refresh_txt.setText("松开后刷新");
    } else {  //not reach refresh height
      refresh_txt.setText("下拉刷新");

    }

  }

  public void setRefreshEnabled(boolean isEnabled) {
    isRefreshEnabled = isEnabled;
  }

  public void setRefreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  private void setRefreshTime(Long localmTime) {
  }

  public interface RefreshListener {
    void onRefresh(ShopCartRefreshableView view);
  }

  /**
   * Slides the header up from its current margin by its height, e.g. 0 to -270; it does not stop
   * homeLoadDraw.
   */
  public void finishRefresh() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
    int top = params.topMargin;

    refreshIndicatorView.setVisibility(View.VISIBLE);
    scroller.startScroll(0, top, 0, -refreshTargetTop);
    invalidate();
    isRefreshing = false;


  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent evt) {
    int action = evt.getAction();
    int rawY = (int) evt.getRawY();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        int off = rawY - lastY;
        lastY = rawY;
        // Steals the gesture only for a downward step over 6 px while the child is at its top;
        // otherwise the child keeps scrolling normally.
        if ((off > 6)
            && (canScroll() == true)) {
          return true;
        }
      // A move that is not taken falls through here and sets lastY again to the same value.
      case MotionEvent.ACTION_DOWN:
        lastY = rawY;
        break;
    }
    return false;
  }

  private boolean canScroll() {
    View scrollComp;
    int top;
    int pad;
    boolean topping;
    if (this.getChildCount() > 1) {
      // Index 1, because init added the header as child 0 before the layout's own children.
      scrollComp = this.getChildAt(1);
      if (scrollComp instanceof ListView) {  //way one
        View firstChild = ((ListView) scrollComp).getChildAt(0);
        // an empty list is already at the top
        if (firstChild == null) {
          return true;
        }
        top = firstChild.getTop();
        pad = ((ListView) scrollComp).getListPaddingTop();
        // Counts as at the top when the first row is item 0 and sits within 3 px of the list's top
        // padding.
        topping = (Math.abs(top - pad)) < 3 && ((ListView) scrollComp).getFirstVisiblePosition() == 0;
        return topping;
      } else if (scrollComp instanceof ScrollView) {
        return ((ScrollView) scrollComp).getScrollY() == 0;
      }
    }
    // A missing child or any other view type never lets a pull begin.
    return false;
  }
}
