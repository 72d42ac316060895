/*
 * Shows the user's point balance and a paged grid of point records under two tabs, income and
 * spending, plus a daily sign-in button. onCreate, pull-to-refresh and the tab clicks all start
 * asynchronous Retrofit requests, and their callbacks append each page to the shared dataList
 * through initAdapter. Both tabs share the paging fields: curreantPage, pageSize and totalRows
 * from the latest reply, and selection for the scroll row. A tab switch or a pull-down resets them
 * before page 1 is requested. A successful sign-in reloads the income tab so the new balance
 * shows.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.UserPointListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.UserPointDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.IsSignInUtils;
import com.bratalio.app.managercoming.utils.SignInUtils;
import com.bratalio.app.managercoming.utils.UserPointUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPointActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshGridView mGridView;
    private int[] location = new int[2];
    private int[] location2 = new int[2];
    private UserPointListViewAdapter userPointListViewAdapter;
    /**
     * Last page number requested; it starts at 1 and is stepped back by the failure callbacks when
     * a later page fails.
     */
    private int curreantPage = 1;
    /**
     * Rows per page and total rows as reported by the server. Both stay 0 until a reply sets them,
     * so before then the pull-up check 1 * 0 < 0 finds nothing more to load.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Collects every loaded page of the tab being shown; a new adapter is built over it for each
     * page.
     */
    private List<UserPointDataInfo> dataList = new ArrayList<>();
    /**
     * true 为积分收入，false为积分支出
     */
    private Boolean isIncome = true;
    private ImageView user_point_btn;
    private TextView user_point_txt, sign_in_img, user_point_in_txt, user_point_out_txt, user_point_help_txt;
    private LinearLayout tvDong;
    /**
     * Grid row to scroll to when the next page arrives; initAdapter advances it by pageSize.
     */
    private int selection = 0;
    private RelativeLayout user_point_q_rl, activityUserPointRelative;
    private FrameLayout user_point_fl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_point);
        isIncome = true;
        initViews();
        // The empty-state layout starts hidden and is shown here only when there is no network; a
        // successful income reply hides it again.
        user_point_q_rl.setVisibility(View.GONE);
        if (NetIsOK(this)) {
            // initUserToken runs before the two requests that read userId and userToken.
            initUserToken();
            initPointInJson(userId, userToken, 1);
            // The sign-in status request runs alongside the first income page and only sets the
            // sign-in button label.
            initIsSignInJson(userId, userToken);
        } else {
            user_point_q_rl.setVisibility(View.VISIBLE);
            user_point_fl.setVisibility(View.GONE);

        }
    }

    private void initViews() {
        user_point_q_rl = (RelativeLayout) findViewById(R.id.user_point_q_rl);
        user_point_fl = (FrameLayout) findViewById(R.id.user_point_fl);
        activityUserPointRelative = (RelativeLayout) findViewById(R.id.activityUserPointRelative);
        tvDong = (LinearLayout) findViewById(R.id.linearLayoutDong);
        user_point_help_txt = (TextView) findViewById(R.id.user_point_help_txt);
        user_point_txt = (TextView) findViewById(R.id.user_point_txt);
        user_point_btn = (ImageView) findViewById(R.id.user_point_btn);
        user_point_in_txt = (TextView) findViewById(R.id.user_point_in_txt);
        user_point_in_txt.setTextColor(getResources().getColor(R.color.color_a243e9));
        user_point_out_txt = (TextView) findViewById(R.id.user_point_out_txt);
        sign_in_img = (TextView) findViewById(R.id.sign_in_img);
        mGridView = (PullToRefreshGridView) findViewById(R.id.goods_gridview);
        user_point_btn.setOnClickListener(this);
        sign_in_img.setOnClickListener(this);
        user_point_in_txt.setOnClickListener(this);
        user_point_out_txt.setOnClickListener(this);
        user_point_help_txt.setOnClickListener(this);
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The last-updated label is the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mGridView.refreshDrawableState();
                // isLoadMore separates a pull-up, which asks for the next page, from a pull-down,
                // which starts over at page 1.
                if (mGridView.isLoadMore()) {
                    if (NetIsOK(UserPointActivity.this)) {
                        // More pages remain while pages loaded times page size is below the total.
                        // With pageSize 10 and totalRows 25, page 2 gives 20 < 25, so page 3 is
                        // fetched; at page 3, 30 >= 25 stops paging. Both values come from the
                        // shown tab's latest response.
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage = curreantPage + 1;

                            if (isIncome) {
                                initPointInJson(userId, userToken, curreantPage);
                                // onRefreshComplete runs right after the request is queued, so the
                                // refresh indicator closes before the page arrives; the callback
                                // appends the rows later.
                                mGridView.onRefreshComplete();
                            } else {
                                initPointOutJson(userId, userToken, curreantPage);
                                mGridView.onRefreshComplete();
                            }
                        } else {
                            mGridView.onRefreshComplete();
                            toastMessage("数据加载完成");
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                } else {
                    if (NetIsOK(UserPointActivity.this)) {
                        if (dataList != null) {
                            // Clearing the list and notifying empties the grid at once. Resetting
                            // curreantPage and selection makes the new page 1 scroll to row 0.
                            dataList.clear();
                        }
                        if (userPointListViewAdapter != null) {
                            userPointListViewAdapter.notifyDataSetChanged();
                        }
                        curreantPage = 1;
                        selection = 0;
                        if (isIncome) {
                            initPointInJson(userId, userToken, curreantPage);
                            mGridView.onRefreshComplete();
                        } else {
                            initPointOutJson(userId, userToken, curreantPage);
                            mGridView.onRefreshComplete();
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                }
            }
        });
    }

    /**
     * Appends data to dataList and rebuilds the adapter around it. state is 1 for income and 0 for
     * spending. The grid scrolls to the first row of the newly added page, then selection moves on
     * by pageSize. With pageSize 10, page 1 is shown at row 0 and page 2 at row 10.
     */
    private void initAdapter(List<UserPointDataInfo> data, int state) {
        if (dataList != null && data != null) {
            dataList.addAll(data);
            userPointListViewAdapter = new UserPointListViewAdapter(this, dataList, state);
            mGridView.setAdapter(userPointListViewAdapter);
            mGridView.setSelection(selection);
            Log.i("之前selection", String.valueOf(selection));
            selection = selection + pageSize;
            Log.i("之后selection", String.valueOf(selection));
            userPointListViewAdapter.notifyDataSetChanged();
        }
    }

    private void initPointOutJson(String userid, String token, int curreantPage) {
        Call<UserPointUtils<List<UserPointDataInfo>>> call = MyApplication.apiService.queryPointOut(userid, token, curreantPage);
        call.enqueue(new Callback<UserPointUtils<List<UserPointDataInfo>>>() {
            @Override
            public void onResponse(Call<UserPointUtils<List<UserPointDataInfo>>> call, Response<UserPointUtils<List<UserPointDataInfo>>> response) {
                // Both tabs were disabled by the tab click, and any reply enables them again,
                // whatever its result.
                user_point_out_txt.setEnabled(true);
                user_point_in_txt.setEnabled(true);
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        List<UserPointDataInfo> data = response.body().data;
                        // Paging values are stored before the empty check, so an empty page still
                        // updates them; the income callback stores them only for a non-empty page.
                        totalRows = response.body().total_rows;
                        pageSize = response.body().page_size;
                        if (data.size() == 0) {
                            return;
                        }
                        initAdapter(data, 0);
                    }
                }
                mGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<UserPointUtils<List<UserPointDataInfo>>> call, Throwable t) {
                user_point_out_txt.setEnabled(true);
                user_point_in_txt.setEnabled(true);
                // A page that failed to load is asked for again by the next pull-up.
                if (curreantPage > 1) {
                    // The parameter curreantPage hides the field, so the field is reached through
                    // UserPointActivity.this. If page 3 fails, the field goes back to 2 and the
                    // next pull-up asks for 3 again; a failed page 1 leaves the field unchanged.
                    UserPointActivity.this.curreantPage = curreantPage - 1;
                }
                mGridView.onRefreshComplete();
            }
        });
    }

    private void initPointInJson(String userid, String token, int page) {
        Call<UserPointUtils<List<UserPointDataInfo>>> call = MyApplication.apiService.queryPointIn(userid, token, page);
        call.enqueue(new Callback<UserPointUtils<List<UserPointDataInfo>>>() {
            @Override
            public void onResponse(Call<UserPointUtils<List<UserPointDataInfo>>> call, Response<UserPointUtils<List<UserPointDataInfo>>> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        // Here the tabs are enabled again only when the reply has a body;
                        // onFailure also enables them.
                        user_point_out_txt.setEnabled(true);
                        user_point_in_txt.setEnabled(true);
                        if (response.body().result == Utils.resultSuccessCode) {
                            // A success reply swaps the empty-state layout for the grid frame,
                            // undoing what onCreate does when there is no network.
                            user_point_q_rl.setVisibility(View.GONE);
                            user_point_fl.setVisibility(View.VISIBLE);
                            List<UserPointDataInfo> data = response.body().data;
                            // An empty page returns before the totals, page size and balance text
                            // are set, so they keep their earlier values.
                            if (data.size() == 0) {
                                return;
                            }
                            totalRows = response.body().total_rows;
                            pageSize = response.body().page_size;
                            // The point value from the reply is shown as the balance text.
                            user_point_txt.setText(response.body().point);
                            initAdapter(data, 1);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<UserPointUtils<List<UserPointDataInfo>>> call, Throwable t) {
                user_point_out_txt.setEnabled(true);
                user_point_in_txt.setEnabled(true);
                // Here the parameter is named page, so curreantPage refers to the field directly:
                // a failed page 2 sets it back to 1.
                if (page > 1) {
                    curreantPage = page - 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_point_btn:
                finish();
                break;
            case R.id.user_point_help_txt:
                // Opens AboutActivity through toActivity with the key wbState and the value point.
                toActivity(AboutActivity.class, "wbState", "point");
                break;
            case R.id.sign_in_img:
                if (NetIsOK(this)) {
                    initSignInJson(userId, userToken);
                } else {
                    Toast.makeText(this, "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user_point_in_txt:
                // Both tabs stay disabled until the request's callback enables them, so no other
                // tab press can start a second load while this one is pending.
                user_point_out_txt.setEnabled(false);
                user_point_in_txt.setEnabled(false);
                // The page, scroll row and collected rows are reset before the other list loads,
                // so the new tab starts from an empty list at page 1.
                curreantPage = 1;
                selection = 0;
                if (dataList != null) {
                    dataList.clear();
                }
                if (userPointListViewAdapter != null) {
                    userPointListViewAdapter.notifyDataSetChanged();
                }
                // isIncome decides which request a later pull-to-refresh sends.
                isIncome = true;
                user_point_in_txt.setTextColor(getResources().getColor(R.color.color_a243e9));
                user_point_out_txt.setTextColor(getResources().getColor(R.color.color_333333));
                initPointInJson(userId, userToken, 1);
                break;
            case R.id.user_point_out_txt:
                user_point_out_txt.setEnabled(false);
                user_point_in_txt.setEnabled(false);
                curreantPage = 1;
                selection = 0;
                if (dataList != null) {
                    dataList.clear();
                }
                isIncome = false;
                if (userPointListViewAdapter != null) {
                    userPointListViewAdapter.notifyDataSetChanged();
                }
                user_point_in_txt.setTextColor(getResources().getColor(R.color.color_333333));
                user_point_out_txt.setTextColor(getResources().getColor(R.color.color_a243e9));
                initPointOutJson(userId, userToken, 1);
                break;

        }
    }


    /**
     * Signs the user in. On result 200 the button label changes and the income tab is loaded
     * again from page 1, showing the new record and balance.
     */
    private void initSignInJson(String userid, String token) {
        Call<SignInUtils> call = MyApplication.apiService.querySignIn(userid, token);
        call.enqueue(new Callback<SignInUtils>() {
            @Override
            public void onResponse(Call<SignInUtils> call, Response<SignInUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    // The server message is shown for any successful HTTP reply; the label change
                    // and reload happen only on the success code.
                    Toast.makeText(UserPointActivity.this, response.body().usermessge, Toast.LENGTH_SHORT).show();
                    if (response.body().result == Utils.resultSuccessCode) {
                        sign_in_img.setText("已签到");
                        // performClick goes through onClick, so the reload also disables both tabs
                        // and clears the list before fetching.
                        user_point_in_txt.performClick();
                    }
                }

            }

            @Override
            public void onFailure(Call<SignInUtils> call, Throwable t) {

            }
        });
    }

    private void initIsSignInJson(String userid, String token) {
        Call<IsSignInUtils> call = MyApplication.apiService.queryIsSignIn(userid, token);
        call.enqueue(new Callback<IsSignInUtils>() {
            @Override
            public void onResponse(Call<IsSignInUtils> call, Response<IsSignInUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        // With the success code and sign 1, the label shows the integral points
                        // value from the reply.
                        if (response.body().sign == 1) {
                            sign_in_img.setText("签到+" + response.body().integral + "积分");
                        }
                    } else {
                        // With the fail code and sign 2, the label reads as already signed in; any
                        // other combination leaves the label as the layout set it.
                        if (response.body().result == Utils.resultFailCode) {
                            if (response.body().sign == 2) {
                                sign_in_img.setText("已签到");
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<IsSignInUtils> call, Throwable t) {

            }
        });
    }
}
