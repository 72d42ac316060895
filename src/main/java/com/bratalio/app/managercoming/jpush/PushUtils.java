/*
 * Stores received push messages as a JSON list in private shared preferences and switches push
 * delivery on or off. saveNews reads the whole list through getNews, puts the new item at the
 * front and writes it all back. deleteNews overwrites the stored list with whatever list the
 * caller passes. getPustState fetches the user's push setting asynchronously and applies it
 * through setPush. setPushAlias registers an alias with JPush and records the success in its own
 * preferences file.
 */
package com.bratalio.app.managercoming.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.NewsBean;
import com.bratalio.app.managercoming.utils.PushStateUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushUtils {

    /**
     * @param context : 上下文
     * @param newsBean : 消息实体
     */
    public static void saveNews(Context context,NewsBean newsBean){
        // Newest first: each saved item goes to index 0, so the list runs from latest to oldest.
        List list =getNews(context);
        list.add(0,newsBean);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so a getNews call that follows sees the new item.
        sp.edit().putString(KEY_NEWS,json).commit();
    }
    public static List getNews(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The empty default marks a store that was never written; that case returns a new empty
        // list instead of parsing.
        String jsonString = sp.getString(KEY_NEWS,"");
        Log.i("jsonString", "getNews: "+jsonString.length());
        List newsList ;
        if (jsonString.length()==0){
            newsList = new ArrayList<>();
        }else {
            Gson gson = new Gson();
            // The TypeToken makes each element deserialize as a NewsBean.
            newsList = gson.fromJson(jsonString, new TypeToken<List<NewsBean>>(){}.getType());
        }
        return newsList;
    }
    /**
     * Replaces the whole stored list, so the caller must pass the complete list that should
     * remain.
     */
    public static void deleteNews(Context context , List list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_NEWS,json).commit();
    }

    public static String getFormatedDateTime() {
        // The pattern starts with a space, so the output is a leading space followed by a
        // two-digit year, month, day, hour and minute.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(" yy-MM-dd HH:mm");
        return sDateFormat.format(new Date(System.currentTimeMillis()));
    }
    private final static String FILE_NAME ="NEWS";
    private final static String KEY_NEWS ="news";
    public final static String PUSH_ALAIS ="ALAIS";
    public static void getPustState(final MyApplication application,String userId,String token){

        Log.i("getPustState1", "getPustState: "+userId);
        // Returns early only when both id and token are empty; if just one is empty, the request
        // is still sent.
        if (TextUtils.isEmpty(userId)&&TextUtils.isEmpty(token)){
            return;
        }
        Log.i("getPustState2", "getPustState: "+userId);

        Call<PushStateUtils> call = MyApplication.apiService.queryPushState(userId,token);
        call.enqueue(new Callback<PushStateUtils>() {
            @Override
            public void onResponse(Call<PushStateUtils> call, Response<PushStateUtils> response) {
                Log.i("s--", String.valueOf(response.body()));

                // Push is applied only for a non-null body with the success code; any other
                // response leaves the delivery state alone.
                if (response.body() != null && response.body().getResult() == Utils.resultSuccessCode) {
                    if (response.body().getPush()!=null) {
                        // Any value other than "on" turns push off. A missing value keeps the
                        // previous Utils.isPush, but that value is still reapplied.
                        Utils.isPush = response.body().getPush().equals("on") ? true : false;
                    }
                    setPush(application,Utils.isPush);
                }

            }

            @Override
            public void onFailure(Call<PushStateUtils> call, Throwable t) {
                // On a network failure, the last known setting is applied again.
                setPush(application,Utils.isPush);

            }
        });

    }
    public static void setPush(Context context,boolean isPush) {
        if (isPush){
            // resumePush is called only when push is currently stopped.
            if (JPushInterface.isPushStopped(context))
            JPushInterface.resumePush(context);
        }else {
            JPushInterface.stopPush(context);
        }

    }
    public static void setPushAlias(final Context context, final String pNo) {
        if (!TextUtils.isEmpty(pNo)){
            JPushInterface.setAlias(context, pNo, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                    // Zero is JPush's success code; any other code leaves the flag unset.
                    if (i == 0) {
                        Log.i("PushAlias", "gotResult: " + pNo);
                        SharedPreferences sp = context.getSharedPreferences(PUSH_ALAIS, Context.MODE_PRIVATE);
                        sp.edit().putBoolean(PUSH_ALAIS, true).commit();
                    }
                }
            });
        }

    }
}
