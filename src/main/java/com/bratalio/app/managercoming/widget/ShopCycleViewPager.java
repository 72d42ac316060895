/*
 * Runs an image carousel inside a fragment. setData stores the image views and slide list.
 * bindData wires the click listeners, rebuilds the dots, attaches the adapter and moves to the
 * start page, but only once onCreateView has made the pager, so data given earlier is bound there.
 * toRealIndex maps pager positions to slide indices by folding the two cycle-mode copies onto the
 * last and first real slides; the dots and the click callback both go through it. A main-thread
 * handler reposts wheelRunnable every time milliseconds while the wheel is on, and the page-change
 * callbacks track the current page, drags and rest times.
 */
package com.bratalio.app.managercoming.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.info.HomeWapSlideInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel fragment: a ViewPager of ImageViews with a row of indicator dots. In cycle mode
 * the caller pads the list with a copy of the last image in front and of the first image at the
 * end; the pager jumps from a copy to the real page when it comes to rest there. With the wheel
 * on, it turns to the next page every setTime() milliseconds while nobody drags it.
 */
public class ShopCycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    public interface ImageCycleViewListener {
        /**
         * @param info     the slide of the tapped page, or null when no slide list was given
         * @param position the pager position (in cycle mode the first real page is 1)
         */
        void onImageClick(HomeWapSlideInfo info, int position, View imageView);
    }

    /**
     * Pages in pager order, including the two copies in cycle mode; the adapter serves these very
     * views.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * One dot per real slide; dot i lights when toRealIndex gives i.
     */
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    private List<HomeWapSlideInfo> infos;
    private ImageCycleViewListener mImageCycleViewListener;
    private View viewPagerFragmentLayout;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private final CyclePagerAdapter adapter = new CyclePagerAdapter();
    /**
     * Bound to the main looper, so wheel ticks always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int time = 5000;
    /**
     * Last selected pager position, set by bindData and onPageSelected; the wheel and the copy
     * jump read it.
     */
    private int currentPosition = 0;
    /**
     * Real slide index; bindData adds 1 in cycle mode to skip the front copy.
     */
    private int showPosition = 0;
    private boolean isScrolling = false;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Uptime of the last rest or wheel start; the wheel waits about one period after it before
     * turning.
     */
    private long releaseTime = 0;
    private boolean indicatorCenter = false;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so after this the wheel only runs again if setWheel
            // reposts it.
            if (!isWheel || viewPager == null || imageViews.size() <= 1) {
                return;
            }
            // The 100 ms slack lets a tick just under one period late still turn. With time 5000,
            // a pager that came to rest 3000 ms before a tick is skipped and turns on the
            // following tick.
            if (!isScrolling && SystemClock.uptimeMillis() - releaseTime >= time - 100) {
                int next = currentPosition + 1;
                if (next >= imageViews.size()) {
                    // Without padding copies the wheel starts over at the first page.
                    viewPager.setCurrentItem(isCycle ? 1 : 0, false);
                } else {
                    // Animated turn; in cycle mode, landing on the end copy leads to the jump back
                    // to position 1 when the pager comes to rest.
                    viewPager.setCurrentItem(next, true);
                }
            }
            // Removing first keeps a single tick pending.
            handler.removeCallbacks(wheelRunnable);
            handler.postDelayed(wheelRunnable, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPagerFragmentLayout = inflater.inflate(R.layout.shop_cycle_view_pager, container, false);
        viewPager = (ViewPager) viewPagerFragmentLayout.findViewById(R.id.shop_cycle_view_pager_vp);
        indicatorLayout = (LinearLayout) viewPagerFragmentLayout.findViewById(R.id.shop_cycle_view_pager_indicator);
        viewPager.addOnPageChangeListener(this);
        // Applies a setIndicatorCenter call made before the view existed.
        if (indicatorCenter) {
            setIndicatorCenter();
        }
        // Binds data that setData stored before the view was created.
        bindData();
        return viewPagerFragmentLayout;
    }

    @Override
    public void onDestroyView() {
        // Stops the wheel, and the null pager below makes wheelRunnable and bindData return early
        // after the view is gone.
        handler.removeCallbacks(wheelRunnable);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            // Removing the adapter makes the pager destroy its pages, which detaches the shared
            // ImageViews.
            viewPager.setAdapter(null);
        }
        viewPager = null;
        super.onDestroyView();
    }

    /** The fragment's root view (pager and dots); callers size the carousel through it. */
    public View getViewPagerFragmentLayout() {
        return viewPagerFragmentLayout;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, List<HomeWapSlideInfo> list, ImageCycleViewListener listener) {
        // Starts on the first real slide.
        setData(views, list, listener, 0);
    }

    /**
     * @param showPosition index of the real slide shown first
     */
    public void setData(List<ImageView> views, List<HomeWapSlideInfo> list, ImageCycleViewListener listener, int showPosition) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        if (views != null) {
            imageViews.addAll(views);
        }
        this.showPosition = showPosition;
        // Returns at once while there is no pager yet; onCreateView binds later.
        bindData();
    }

    /** Turns the automatic page turning on or off. */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Removing any pending tick first means repeated calls leave only one tick.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            // Resetting the rest time makes the first tick wait a full period.
            releaseTime = SystemClock.uptimeMillis();
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /** Time between two automatic page turns, in milliseconds. */
    public void setTime(int time) {
        // Floor of 200 ms: setTime(50) gives 200.
        this.time = Math.max(time, 200);
        if (isWheel) {
            // Restarts the wheel so the new period takes effect right away.
            setWheel(true);
        }
    }

    /** Puts the dots at the bottom centre instead of the bottom right. */
    public void setIndicatorCenter() {
        indicatorCenter = true;
        // Before onCreateView only the flag is kept.
        if (indicatorLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    /** Number of real slides, without the padding copies of cycle mode. */
    private int getRealCount() {
        if (isCycle) {
            // Five views in cycle mode give 3 slides; fewer than two views give 0.
            return Math.max(imageViews.size() - 2, 0);
        }
        return imageViews.size();
    }

    private void bindData() {
        if (viewPager == null) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            // Each listener keeps its pager position, so in cycle mode the reported position is
            // one past the slide index.
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(getInfo(position), position, v);
                    }
                }
            });
        }
        buildIndicators();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // In cycle mode showPosition 0 becomes pager position 1. Out-of-range values fall back to
        // 1 in cycle mode, or to 0 when not cycling or with one view.
        int start = isCycle ? showPosition + 1 : showPosition;
        if (start < 0 || start >= imageViews.size()) {
            start = isCycle && imageViews.size() > 1 ? 1 : 0;
        }
        currentPosition = start;
        viewPager.setCurrentItem(start, false);
        setIndicator(start);
        if (isWheel) {
            setWheel(true);
        }
    }

    private HomeWapSlideInfo getInfo(int pagerPosition) {
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        int index = toRealIndex(pagerPosition);
        return index >= 0 && index < infos.size() ? infos.get(index) : null;
    }

    /**
     * In cycle mode with 5 views (3 slides), position 0 maps to 2, position 4 to 0 and position 2
     * to 1. It gives -1 when there are no slides.
     */
    private int toRealIndex(int pagerPosition) {
        int count = getRealCount();
        if (count == 0) {
            return -1;
        }
        if (!isCycle) {
            return pagerPosition;
        }
        if (pagerPosition == 0) {
            return count - 1;
        }
        if (pagerPosition == imageViews.size() - 1) {
            return 0;
        }
        return pagerPosition - 1;
    }

    private void buildIndicators() {
        // indicatorLayout is set here, since bindData only reaches this after onCreateView.
        indicatorLayout.removeAllViews();
        indicators.clear();
        int count = getRealCount();
        // One slide or none gets no dots.
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        // 3 dp on each side; at density 2 that is 6 px.
        int margin = (int) (getResources().getDisplayMetrics().density * 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(indicatorLayout.getContext());
            dot.setBackgroundResource(R.drawable.view_pager_select_before);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
    }

    private void setIndicator(int pagerPosition) {
        // A result of -1 leaves every dot unselected.
        int selected = toRealIndex(pagerPosition);
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setBackgroundResource(i == selected
                    ? R.drawable.view_pager_select_after : R.drawable.view_pager_select_before);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While a drag lasts, wheel ticks skip their turn.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            releaseTime = SystemClock.uptimeMillis();
            isScrolling = false;
            // At rest on a padding copy: jump to the real page it copies.
            if (isCycle && viewPager != null && imageViews.size() > 2) {
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(imageViews.size() - 2, false);
                } else if (currentPosition == imageViews.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageViews.get(position);
            // A view still in an old container would make addView throw, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new data replaces
            // the old pages.
            return POSITION_NONE;
        }
    }
}
