/*
 * Shows point records in a RecyclerView, and each row gives the record's description, time and
 * point value. The state passed to the constructor decides how points are shown: 0 shows the value
 * as it is, and any other value adds a leading plus sign. ViewHolder looks up the three TextViews
 * once for each inflated row, so onBindViewHolder only has to set text.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.info.UserPointDataInfo;

import java.util.List;

public class UserPointRecyclerViewAdapter extends RecyclerView.Adapter<UserPointRecyclerViewAdapter.ViewHolder> {
    private List<UserPointDataInfo> data;
    private Context context;
    /**
     * Display mode fixed at construction: with points 1000, state 0 shows 1000 and state 1 shows
     * +1000.
     */
    private int state;

    public UserPointRecyclerViewAdapter(List<UserPointDataInfo> data, Context context, int state) {
        this.data = data;
        this.context = context;
        this.state = state;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_userpoint_listview, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item_userpoint_title_txt.setText(data.get(position).getDesc());
        holder.item_userpoint_time_txt.setText(data.get(position).getAddtime());
        if (state == 0) {
            holder.item_userpoint_txt.setText(data.get(position).getPoints());
        } else {
            holder.item_userpoint_txt.setText("+" +data.get(position).getPoints());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_userpoint_title_txt;//title
        TextView item_userpoint_time_txt;//time
        TextView item_userpoint_txt;//+1000

        public ViewHolder(View itemView) {
            super(itemView);
            item_userpoint_title_txt = (TextView) itemView.findViewById(R.id.item_userpoint_title_txt);
            item_userpoint_time_txt = (TextView) itemView.findViewById(R.id.item_userpoint_time_txt);
            item_userpoint_txt = (TextView) itemView.findViewById(R.id.item_userpoint_txt);
        }
    }
}
