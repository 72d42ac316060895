/*
 * Fragment for a collected-goods list that declares fields for a ListView and its adapter;
 * onCreateView returns the view field directly without inflating a layout or attaching the
 * adapter.
 */
package com.bratalio.app.managercoming.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratalio.app.managercoming.adapter.MyCollectGoodsListViewAdapter;

public class MyCollectGoodFragment extends Fragment  {
    private View view;

    private ListView goodListView;
    private MyCollectGoodsListViewAdapter goodsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return view;
    }

}
