/*
 * Fills a category list in which one row at a time is drawn as selected: showItem sets the text
 * colour, a marker view and the background together for the selected and unselected cases. When
 * actionId is non-empty, the selected row is the one whose category id equals actionId, and both
 * positions are ignored. When actionId is empty, selection follows selectPosition, which the host
 * sets through setSelectPosition, with defaultPosition taking over until its row is first drawn.
 * Every bind styles its row in both cases explicitly, because rows are recycled.
 */
package com.bratalio.app.managercoming.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ClassfyCategoryInfo;

import java.util.List;

public class ClassifyListViewAdapter extends BaseAdapter {
    private Context context;
    private List<ClassfyCategoryInfo> categoryData;
    private int defaultPosition;
    private boolean state = true;//用于思考type类型数据的默认情况
    /**
     * Starts at 0, so before the default row has been drawn, row 0 also matches here. The state
     * block below then repaints it unselected unless row 0 is the default.
     */
    private int selectPosition;
    private String actionId;
    private MyApplication myApplication;

    public ClassifyListViewAdapter(Context context, List<ClassfyCategoryInfo> categoryData, int defaultPosition, String actionId, Application myApplication) {
        this.context = context;
        this.categoryData = categoryData;
        this.defaultPosition = defaultPosition;
        this.actionId = actionId;
        this.myApplication = (MyApplication) myApplication;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public int getCount() {
        return categoryData == null ? 0 : categoryData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_classify_listview, null);
            holder.item_classify_txt = (TextView) convertView.findViewById(R.id.item_classify_txt);
            holder.item_classify_view = convertView.findViewById(R.id.item_classify_view);
            holder.item_classify_rl = (RelativeLayout) convertView.findViewById(R.id.item_classify_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_classify_txt.setText(categoryData.get(position).getName());
        // actionId must be non-null. An empty string switches to position-based selection.
        if (!actionId.isEmpty()) {
            // equals is called on the category id, so each getId() must be non-null in this mode.
            if (categoryData.get(position).getId().equals(actionId)) {
                showItem(holder, true);
            } else {
                showItem(holder, false);
            }
        } else {
            if (selectPosition == position) {
                showItem(holder, true);
            } else {
                showItem(holder, false);
            }
            // Until the default row has been drawn once, defaultPosition overrides selectPosition
            // for every row. After that, state stays false and only selectPosition counts, which
            // then starts at the default row.
            if (state) {
                // Example: defaultPosition 3 and setSelectPosition never called. Row 0 matches
                // selectPosition 0 but is repainted unselected here, row 3 is highlighted, state
                // turns false and selectPosition becomes 3. If row 3 is never drawn, state stays
                // true and defaultPosition keeps overriding every row.
                if (defaultPosition == position) {
                    showItem(holder, true);
                    state = false;
                    selectPosition = position;
                } else {
                    showItem(holder, false);
                }
            }
        }
        return convertView;
    }

    /**
     * The parameter shadows the state field and only means selected or not. Each branch sets all
     * three views, so a recycled row never keeps another row's styling.
     */
    private void showItem(ViewHolder holder, boolean state) {
        if(state){
            holder.item_classify_txt.setTextColor(Color.parseColor("#e50053"));
            holder.item_classify_view.setVisibility(View.VISIBLE);
            holder.item_classify_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.item_classify_txt.setTextColor(Color.parseColor("#000000"));
            holder.item_classify_view.setVisibility(View.INVISIBLE);
            holder.item_classify_rl.setBackgroundColor(Color.parseColor("#ededed"));
        }
    }

    private static final class ViewHolder {
        private TextView item_classify_txt;
        private View item_classify_view;
        private RelativeLayout item_classify_rl;
    }
}
