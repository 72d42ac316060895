package com.bratalio.app.managercoming.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.fragment.PhotoFragment;

/**
 * Bottom pager of the goods detail: page 0 is the description web page, page 1 the reviews.
 */
public class MyFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 2;

    public PhotoFragment photoFragment;
    /**
     * GoodsInfoActivity fills reviewFragment.view before the page is shown and then binds its
     * review views directly.
     */
    public ReviewFragment reviewFragment;

    public MyFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
        photoFragment = new PhotoFragment();
        reviewFragment = new ReviewFragment();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return reviewFragment;
        }
        return photoFragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Shows the view that was set on it; inflates review_fragment only when none was set.
     */
    public static class ReviewFragment extends Fragment {
        public View view;

        public ReviewFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (view == null) {
                view = inflater.inflate(R.layout.review_fragment, container, false);
            } else if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}
