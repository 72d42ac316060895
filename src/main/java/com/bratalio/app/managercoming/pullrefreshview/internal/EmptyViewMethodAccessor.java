package com.bratalio.app.managercoming.pullrefreshview.internal;

import android.view.View;

/**
 * Allows a call to be made to AbsListView or AbsHListView's setEmptyView() method even
 * the actual View being wrapped doesn't implement it.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the actual setEmptyView() method. This will only be called when
	 * the wrapped view is an instance of AbsListView or AbsHListView
	 *
	 * @param emptyView - Empty View to be used
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then 
	 * automatically call through to the actual empty view set method.
	 *
	 * @param emptyView - Empty View to be used
	 */
	public void setEmptyView(View emptyView);

}
