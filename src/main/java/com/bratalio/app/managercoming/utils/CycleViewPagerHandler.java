/*
 * Handler that only keeps a Context. Its no-argument super() ties it to the Looper of the creating
 * thread, so that thread must already have a Looper.
 */
package com.bratalio.app.managercoming.utils;

import android.content.Context;
import android.os.Handler;

//ViewPager滑动监听的handler
public class CycleViewPagerHandler extends Handler
{
    Context context;

    public CycleViewPagerHandler(Context context)
    {
        super();
        this.context = context;
    }


}
