package com.bratalio.app.managercoming.pullrefreshview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the labels, drawable and typeface of the Loading View of
 * PullToRefresh.
 */
public interface ILoadingLayout {

	/**
	 * Sets the Drawable to be used in the Loading Layout.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Sets the Typeface of the Text in this header.
	 * @param tf The Typeface to set. 
	 */
	void setTextTypeface(Typeface tf);

	/**
	 * Set the label that is shown when the user needs to pull down to refresh.
	 * 
	 * @param pullLabel
	 *            - String to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label that is shown while refreshing.
	 * 
	 * @param refreshingLabel
	 *            - String to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label that is shown when the user needs to release to refresh.
	 * 
	 * @param releaseLabel
	 *            - String to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the Last Updated Text. This displayed under the Title in the Pulling
	 * state.
	 * 
	 * @param label
	 *            - String to display
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
