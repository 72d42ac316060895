/*
 * Inflates the loading animation layout and keeps its text view, without attaching the inflated
 * view to any window or dialog.
 */
package com.bratalio.app.managercoming.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;

public class LoadingDialog {


    private TextView tv;

    public LoadingDialog(Context context) {
        LayoutInflater lif = LayoutInflater.from(context);
        View mView = lif.inflate(R.layout.loading_dialoganimation, null);
        tv = (TextView) mView.findViewById(R.id.avLoadingTv);
    }

}
