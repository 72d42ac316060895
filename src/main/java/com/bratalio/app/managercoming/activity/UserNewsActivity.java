/*
 * Shows the stored push messages in a swipeable list and lets the user delete them one at a time.
 * initData reads the list from PushUtils before initViews builds the adapter on that same list
 * object, so the adapter and deleteUserNews share one list. Each deletion edits the list in place
 * and saves what remains back through PushUtils. It then switches between the list and an
 * empty-state layout by the remaining count.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daimajia.swipe.util.Attributes;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.UserNewListViewAdapter;
import com.bratalio.app.managercoming.bean.NewsBean;
import com.bratalio.app.managercoming.jpush.PushUtils;

import java.util.List;

public class UserNewsActivity extends BaseActivity implements UserNewListViewAdapter.DeleteUserNewsInterface {

    private ListView mListView;
    private List<NewsBean> newsList;
    private UserNewListViewAdapter adapter;
    private RelativeLayout user_news_q_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_news);
        setMyBtnBack();
        setMyTitle("消息");
        // initData must run first, because initViews reads newsList.size() and hands the list to
        // the adapter.
        initData();
        initViews();
    }

    private void initData() {
        newsList = PushUtils.getNews(this);
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.user_news_listview);
        user_news_q_rl= (RelativeLayout) findViewById(R.id.user_news_q_rl);
        checkView(newsList.size());
        adapter = new UserNewListViewAdapter(this, newsList);
        // Multiple mode lets several rows stay swiped open at once; deleteUserNews closes them all
        // after a removal.
        adapter.setMode(Attributes.Mode.Multiple);
        adapter.setDelete(this);
        mListView.setAdapter(adapter);
    }


    @Override
    public void deleteUserNews(int position) {
        newsList.remove(position);
        // The whole remaining list is passed back for saving, not just the removed position.
        PushUtils.deleteNews(this,newsList);
        adapter.closeAllItems();
        adapter.notifyDataSetChanged();
        checkView(newsList.size());
    }

    /**
     * Exactly one of the two views is visible: the empty-state layout when count is zero or less,
     * otherwise the list.
     */
    private void checkView(int count) {
        user_news_q_rl.setVisibility(count>0?View.GONE:View.VISIBLE);
        mListView.setVisibility(count<=0?View.GONE:View.VISIBLE);
    }
}
