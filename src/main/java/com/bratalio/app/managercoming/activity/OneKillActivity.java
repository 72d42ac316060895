/*
 * Shows a paged grid of flash-sale goods for one of four back-to-back one-hour windows, starting
 * at the current hour. The window bounds are worked out once when the views are set up, as button
 * labels and as epoch-second strings. A button tap or a pull-down reloads page 1 of the chosen
 * window, while a pull-up asks for the next page and appends it. Each request disables the four
 * buttons until its callback turns them on again. The callback also decides whether a load-more
 * worked, and moves currentPage back when it did not. Results collect in dataList, which backs a
 * new adapter after every page.
 */
package com.bratalio.app.managercoming.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MiaoShaAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MiaoShaBean;
import com.bratalio.app.managercoming.info.MiaoShaInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.MiaoShaUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OneKillActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    /**
     * 1-based page of the selected window. A pull-up raises it before its request, and getData's
     * callbacks lower it again if that request does not succeed.
     */
    private int currentPage = 1;
    private PullToRefreshGridView mGridView;
    /**
     * pageSize and totalRows are copied from the last successful reply. Both stay 0 until then, so
     * a pull-up before any reply finds nothing more to load.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Set just before a pull-up request. A successful reply clears it, so if it is still set once
     * the success branch has run, the page number is rolled back.
     */
    private boolean loadMore = false;
    private Gson gson = new Gson();
    private MiaoShaAdapter adapter;
    /**
     * Grid position put back after each adapter swap. It grows by one page size per successful
     * load-more, so the grid lands on the first newly added item.
     */
    private int selection = 0;

    private MiaoShaBean miaoShaBean;
    /**
     * All items of the selected window over every page loaded so far. It is the adapter's backing
     * list and is emptied by clearDatas.
     */
    private List<MiaoShaInfo> dataList = new ArrayList<>();

    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private String currentHour;
    /**
     * Hour of day (0 to 23) of each window bound after the current hour. These are used only for
     * the button labels.
     */
    private int time2h;
    private int time3h;
    private int time4h;
    private int time5h;
    /**
     * Epoch-second strings of the selected window. Pull-to-refresh reuses them, and they start as
     * the first button's window.
     */
    private String startTime;
    private String endTime;
    /**
     * Epoch seconds of the start of the current hour and of each of the next four hours. Button n
     * covers chuo n up to chuo n+1.
     */
    private String chuo1;
    private String chuo2;
    private String chuo3;
    private String chuo4;
    private String chuo5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_kill);
        application.addGoodsListActivity(this);
        initViews();
        // Each button is disabled before the first request and turned on again by getData's
        // callbacks. chuo1 and chuo2 must already be set by initViews.
        if (NetIsOK(this)) {
            clearButton();
            getData(chuo1, chuo2, currentPage);
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.my_title_name);
        title.setText("限时秒杀");
        back = (ImageView) findViewById(R.id.my_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKillActivity.this.finish();
            }
        });
        mGridView = (PullToRefreshGridView) findViewById(R.id.shop_goodslist_gridview);
        bt1 = (Button) findViewById(R.id.bt1);
        bt2 = (Button) findViewById(R.id.bt2);
        bt3 = (Button) findViewById(R.id.bt3);
        bt4 = (Button) findViewById(R.id.bt4);

        // bt1 starts highlighted because the first load uses its window.
        bt1.setTextColor(Color.parseColor("#e50053"));

        setTime();
        setClick();
        // This must run before onCreate's first getData, which reads chuo1 and chuo2.
        setshijianchuo();
        initPullRefresh();
    }

    private void setshijianchuo() {
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour;
        // Month, day and hour are not zero-padded, and later hours can pass 23. At 22, for
        // example, hour + 2 gives "24:00:00". SimpleDateFormat is lenient by default, so getTime
        // rolls such a value over to 00:00 of the next day instead of failing.
        String time1 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(date) + " " + String.valueOf(hour) + ":00:00";
        chuo1 = getTime(time1);
        String time2 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(date) + " " + String.valueOf(hour + 1) + ":00:00";
        chuo2 = getTime(time2);
        String time3 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(date) + " " + String.valueOf(hour + 2) + ":00:00";
        chuo3 = getTime(time3);
        String time4 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(date) + " " + String.valueOf(hour + 3) + ":00:00";
        chuo4 = getTime(time4);
        String time5 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(date) + " " + String.valueOf(hour + 4) + ":00:00";
        chuo5 = getTime(time5);
        // The default window is the first button's range, chuo1 to chuo2.
        startTime = chuo1;
        endTime = chuo2;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and keeps the first 10 digits
     * of the epoch milliseconds, which are whole seconds while the value has 13 digits. For
     * example, 1234567890123 becomes "1234567890". It returns null when the text does not parse.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = String.valueOf(l).substring(0, 10);
        } catch (ParseException e) {
        }
        return re_time;

    }

    private void setClick() {
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
    }

    private void setTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        // Formatting to "HH:mm" and splitting on ':' turns "09:45" into ["09", "45"], so
        // currentHour is the zero-padded hour.
        String[] strarray = sDateFormat.format(new java.util.Date()).split("[:]");
        currentHour = strarray[0].toString();
        time2h = Integer.valueOf(currentHour) + 1;
        time3h = time2h + 1;
        time4h = time3h + 1;
        time5h = time4h + 1;
        // The wrap checks run in a chain. At 22 the raw values are 23, 24, 25, 26; the time3h
        // check changes them to 23, 0, 1, 2, and the later checks then find no 24. At 23 the first
        // check sets 0, 1, 2, 3 directly.
        if (time2h == 24) {
            time2h = 0;
            time3h = 1;
            time4h = 2;
            time5h = 3;
        }
        if (time3h == 24) {
            time3h = 0;
            time4h = 1;
            time5h = 2;
        }
        if (time4h == 24) {
            time4h = 0;
            time5h = 1;
        }
        if (time5h == 24) {
            time5h = 0;
        }
        Log.i("time2h", String.valueOf(time2h));
        Log.i("time3h", String.valueOf(time3h));
        Log.i("time4h", String.valueOf(time4h));
        Log.i("time5h", String.valueOf(time5h));
        // Integer.valueOf drops the leading zero, so "09" is shown as "9:00", matching the other
        // labels, which are unpadded.
        String time1 = Integer.valueOf(currentHour) + ":00";
        String time2 = String.valueOf(time2h) + ":00";
        String time3 = String.valueOf(time3h) + ":00";
        String time4 = String.valueOf(time4h) + ":00";
        String time5 = String.valueOf(time5h) + ":00";

        // At 22 the buttons read 22:00-23:00, 23:00-0:00, 0:00-1:00 and 1:00-2:00.
        bt1.setText(time1 + "-" + time2);
        bt2.setText(time2 + "-" + time3);
        bt3.setText(time3 + "-" + time4);
        bt4.setText(time4 + "-" + time5);
    }

    @Override
    public void onClick(View v) {
        // Each case highlights only the tapped button. With a network it then disables all
        // buttons, empties the list, picks the window chuo n to chuo n+1 and starts again at page
        // 1. Without a network the highlight still moves, but the list and startTime/endTime keep
        // the old window.
        switch (v.getId()) {
            case R.id.bt1:
                //高亮
                bt1.setTextColor(Color.parseColor("#e50053"));
                bt2.setTextColor(Color.parseColor("#333333"));
                bt3.setTextColor(Color.parseColor("#333333"));
                bt4.setTextColor(Color.parseColor("#333333"));
                if (NetIsOK(this)) {
                    clearButton();
                    clearDatas();
                    startTime = chuo1;
                    endTime = chuo2;
                    currentPage = 1;
                    getData(startTime, endTime, currentPage);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            case R.id.bt2:
                bt1.setTextColor(Color.parseColor("#333333"));
                bt2.setTextColor(Color.parseColor("#e50053"));
                bt3.setTextColor(Color.parseColor("#333333"));
                bt4.setTextColor(Color.parseColor("#333333"));
                if (NetIsOK(this)) {
                    clearDatas();
                    startTime = chuo2;
                    endTime = chuo3;
                    clearButton();
                    currentPage = 1;
                    getData(startTime, endTime, currentPage);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            case R.id.bt3:
                bt1.setTextColor(Color.parseColor("#333333"));
                bt2.setTextColor(Color.parseColor("#333333"));
                bt3.setTextColor(Color.parseColor("#e50053"));
                bt4.setTextColor(Color.parseColor("#333333"));
                if (NetIsOK(this)) {
                    clearDatas();
                    startTime = chuo3;
                    endTime = chuo4;
                    clearButton();
                    currentPage = 1;
                    getData(startTime, endTime, currentPage);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            case R.id.bt4:
                bt1.setTextColor(Color.parseColor("#333333"));
                bt2.setTextColor(Color.parseColor("#333333"));
                bt3.setTextColor(Color.parseColor("#333333"));
                bt4.setTextColor(Color.parseColor("#e50053"));
                if (NetIsOK(this)) {
                    clearDatas();
                    startTime = chuo4;
                    endTime = chuo5;
                    clearButton();
                    currentPage = 1;
                    getData(startTime, endTime, currentPage);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
        }
    }

    /**
     * While a request is in flight the buttons stay off, so no other window can be asked for until
     * getData's callback calls initButton.
     */
    private void clearButton() {
        if (bt1 != null) {
            bt1.setEnabled(false);
        }
        if (bt2 != null) {
            bt2.setEnabled(false);
        }
        if (bt3 != null) {
            bt3.setEnabled(false);
        }
        if (bt4 != null) {
            bt4.setEnabled(false);
        }
    }

    private void initButton() {
        if (bt1 != null) {
            bt1.setEnabled(true);
        }
        if (bt2 != null) {
            bt2.setEnabled(true);
        }
        if (bt3 != null) {
            bt3.setEnabled(true);
        }
        if (bt4 != null) {
            bt4.setEnabled(true);
        }
    }

    /**
     * Empties both the last reply's list and the collected dataList and notifies the adapter. The
     * grid then stays empty until the next reply adds items.
     */
    private void clearDatas() {
        if (miaoShaBean != null && miaoShaBean.getData() != null && miaoShaBean.getData().size() > 0) {
            miaoShaBean.getData().clear();
        }
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends an async request for one page of one window. Both callbacks end the request: they
     * settle loadMore and currentPage, turn the buttons back on and close the refresh indicator.
     */
    private void getData(String starTime, String endTime, int currentPage) {
        final Call<MiaoShaUtils> call = MyApplication.apiService.queryMiaoSha(currentPage, starTime, endTime);
        call.enqueue(new retrofit2.Callback<MiaoShaUtils>() {
            @Override
            public void onResponse(Call<MiaoShaUtils> call, Response<MiaoShaUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        MiaoShaUtils miaoShaUtils = response.body();
                        if (miaoShaUtils.result == Utils.resultSuccessCode) {
                            // The seckill part of the reply is turned into a string and parsed
                            // again by Gson into a MiaoShaBean.
                            miaoShaBean = gson.fromJson(miaoShaUtils.seckill.toString(), MiaoShaBean.class);
                            // A successful load-more clears the flag here, so the rollback below
                            // is skipped. selection moves to the first new item: with a page size
                            // of 10, it is 10 after page 2.
                            if (loadMore) {
                                loadMore = false;
                                selection = selection + miaoShaBean.page_size;
                            }
                            pageSize = miaoShaBean.page_size;
                            totalRows = miaoShaBean.total_rows;
                            List<MiaoShaInfo> data = miaoShaBean.getData();
                            // initAdapter appends the page to dataList. A null data list leaves
                            // the grid as it is.
                            initAdapter(data);
                        } else {
                            // For a non-success result code the server's message is shown. Because
                            // loadMore is still set, the page is rolled back below.
                            toastMessage(miaoShaUtils.usermessge);
                        }
                    }
                }
                // Every reply, an HTTP error or an empty body too, ends the request. A page that
                // failed is asked for again by the next pull-up.
                if (loadMore) {
                    loadMore = false;
                    OneKillActivity.this.currentPage--;
                }
                initButton();
                mGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<MiaoShaUtils> call, Throwable t) {
                // On a transport failure the page is rolled back the same way, so the next pull-up
                // asks for the same page again.
                if (loadMore) {
                    loadMore = false;
                    OneKillActivity.this.currentPage--;
                }
                mGridView.onRefreshComplete();
                initButton();
            }
        });
    }

    /**
     * Appends the new items and builds a new adapter each time. setAdapter resets the scroll
     * position, so setSelection(selection) moves it back.
     */
    private void initAdapter(List<MiaoShaInfo> data) {
        if (dataList != null && data != null) {
            dataList.addAll(data);
            adapter = new MiaoShaAdapter(this, dataList, application);
            mGridView.setAdapter(adapter);
            mGridView.setSelection(selection);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dataList is read at tap time, so the position indexes the full list of all
                    // loaded pages.
                    String code = dataList.get(position).getCode();
                    toActivity(GoodsInfoActivity.class, "code", code);
                }
            });
        }
    }

    private void initPullRefresh() {
        // BOTH turns on pull-down refresh and pull-up load-more. isLoadMore tells the two apart
        // below.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(OneKillActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                mGridView.refreshDrawableState();
                if (mGridView.isLoadMore()) {
                    if (NetIsOK(OneKillActivity.this)) {
                        // A next page is asked for only while the pages loaded so far do not cover
                        // totalRows. With pageSize 10 and totalRows 25, pages 1 (10 < 25) and 2
                        // (20 < 25) allow another request, but page 3 (30) does not.
                        if (currentPage * pageSize < totalRows) {
                            currentPage++;
                            loadMore = true;
                            getData(startTime, endTime, currentPage);
                        } else {
                            toastMessage("已经是全部商品");
                            // Every path that sends no request must close the indicator here. On
                            // the paths that send one, getData's callbacks close it.
                            mGridView.onRefreshComplete();
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                } else {
                    if (NetIsOK(OneKillActivity.this)) {
                        // A pull-down empties the list and reloads the selected window from page
                        // 1.
                        clearDatas();
                        currentPage = 1;
                        getData(startTime, endTime, currentPage);
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage(Utils.netWorkisUnAvailable);
                    }
                }
            }
        });
    }
}
