/*
 * RelativeLayout whose hover interception depends on the static UserReviewActivity.ifCanClickAble
 * flag, which it logs on every hover event.
 */
package com.bratalio.app.managercoming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bratalio.app.managercoming.activity.UserReviewActivity;

public class MyRelativeLayotu extends RelativeLayout {
    public MyRelativeLayotu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayotu(Context context) {
        super(context);
    }

    public MyRelativeLayotu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the flag is true, every hover event is intercepted and taken from the children; when it
     * is false, the default RelativeLayout decision applies.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        Log.i("if----",""+UserReviewActivity.ifCanClickAble);
        return UserReviewActivity.ifCanClickAble ? true:super.onInterceptHoverEvent(event);
    }
}
