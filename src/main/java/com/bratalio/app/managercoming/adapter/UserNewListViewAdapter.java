/*
 * Shows news items in a swipeable list in which each row can be slid open to reveal a delete
 * action. generateView builds a row and adds a swipe listener that closes any other open row, in
 * addition to the single-open mode set in the constructor. fillValues then writes a NewsBean's
 * title, date and content into that row. Tapping the delete view passes the row position to the
 * DeleteUserNewsInterface given to setDelete, and the list itself is not changed here.
 */
package com.bratalio.app.managercoming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.bean.NewsBean;

import java.util.List;

public class UserNewListViewAdapter extends BaseSwipeAdapter {
    private Context context;
    /**
     * Raw list; fillValues casts each element to NewsBean, so every element has to be a NewsBean.
     */
    private List list;
    private DeleteUserNewsInterface deleteUserNewsInterface;

    public UserNewListViewAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        // Single mode lets the swipe library keep at most one row open at a time.
        mItemManger.setMode(Attributes.Mode.Single);
    }

    public void setDelete(DeleteUserNewsInterface deleteUserNewsInterface) {
        this.deleteUserNewsInterface = deleteUserNewsInterface;
    }

    public interface DeleteUserNewsInterface {
        void deleteUserNews(int position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same swipe layout id is returned for every position.
        return R.id.item_user_news_swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_news_listview, null);

        // getSwipeLayoutResourceId ignores its argument, so this lookup finds the swipe layout id.
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(R.id.item_user_news_swipe));
        swipeLayout.addSwipeListener(new SimpleSwipeListener(){
            @Override
            public void onOpen(SwipeLayout layout) {
                // Every open position except the one that just opened is closed, which leaves only
                // the new row open.
                List<Integer> openItems = getOpenItems();
                for (int i = 0; i < openItems.size(); i++) {
                    if (position!=openItems.get(i)) {
                        closeItem(openItems.get(i));
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ImageView item_user_news_img = (ImageView) convertView.findViewById(R.id.item_user_news_img);
        TextView item_user_news_time_txt = (TextView) convertView.findViewById(R.id.item_user_news_time_txt);
        TextView item_user_news_name_txt = (TextView) convertView.findViewById(R.id.item_user_news_name_txt);
        TextView item_user_news_content_txt = (TextView) convertView.findViewById(R.id.item_user_news_content_txt);
        ImageView item_user_news_o_img = (ImageView) convertView.findViewById(R.id.item_user_news_o_img);
        NewsBean newsBean = (NewsBean) list.get(position);
        //name
        item_user_news_name_txt.setText(newsBean.getNewsTitle());
        //time
        item_user_news_time_txt.setText(newsBean.getNewsDate());
        //text
        item_user_news_content_txt.setText(newsBean.getNewsContent());

        // A new listener is set on each fill so that it captures the position currently bound to
        // this view.
        convertView.findViewById(R.id.item_user_news_delete_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteUserNewsInterface.deleteUserNews(position);
            }
        });

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
