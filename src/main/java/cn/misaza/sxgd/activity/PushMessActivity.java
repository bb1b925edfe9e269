/*
 * Screen with no layout of its own, opened for a pushed news item. It fetches the item whose id is
 * in App.instance.newsId and opens the detail screen that matches its type. Types 4, 5 and 11 open
 * as a link, type 3 opens the image screen, and every other type opens the plain news screen.
 * Whatever the outcome, including a failed request or a reply that cannot be parsed, onFinished
 * closes this screen.
 */
package cn.misaza.sxgd.activity;

import Bean.AK_AssistanceBean;
import Bean.AK_GlzcModels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.misaza.sxgd.App;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PushMessActivity extends Activity {

    private int userid;
    private AK_GlzcModels ak_glzcModels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user id of 0 is sent when no user object is present.
        if (App.instance.user == null) {
            userid = 0;
        } else {
            userid = App.instance.user.getUserid();
        }
        initPushNew();
    }

    private void initPushNew() {
        Map<String, Object> params = new HashMap<>();
        params.put("newsid", App.instance.newsId);
        params.put("userid", userid);

        RequestParams rp = new RequestParams("https://api.news-app.example/api/getnewsxx.php");
        rp.addBodyParameter("json", JSON.toJSONString(params));
        rp.setHeader("User-Agent", "sxgd");
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AK_AssistanceBean.Assistance assistance = null;
                try {
                    // Gson is given the "yyyy-MM-dd HH:mm:ss" pattern so that date fields in the
                    // reply can be parsed.
                    GsonBuilder builder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
                    Gson gson = builder.create();
                    AK_AssistanceBean json = gson.fromJson(s, AK_AssistanceBean.class);
                    // Only the first item is used. A parse failure or an empty data list throws,
                    // is caught here, and leaves assistance null.
                    assistance = json.getData().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no item, no screen is started, but onFinished still closes this activity.
                if (assistance == null) {
                    return;
                }
                if (assistance.getType() == 4 || assistance.getType() == 5 || assistance.getType() == 11) {
                    // 这几种类型按链接打开
                    Intent intent = new Intent(getApplication(), MainNews3Activity.class);
                    Bundle bundle = new Bundle();
                    // Each branch marks the opened screen with "push" set to "yes".
                    bundle.putString("push", "yes");
                    bundle.putString("infourl", assistance.getUrl());
                    bundle.putString("title", assistance.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (assistance.getType() == 3) {
                    Intent intent = new Intent(getApplication(), MainNewsImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("push", "yes");
                    bundle.putString("time", assistance.getTime());
                    bundle.putString("title", assistance.getTitle());
                    bundle.putString("image", assistance.getImage());
                    bundle.putString("source", assistance.getSource());
                    bundle.putString("stdvideo", assistance.getStdvideo());
                    // The value from getGqvideo is stored under the key "gddvideo".
                    bundle.putString("gddvideo", assistance.getGqvideo());
                    bundle.putString("content", assistance.getContent());
                    bundle.putInt("vid", assistance.getVid());
                    bundle.putInt("cid", assistance.getCid());
                    bundle.putInt("type", assistance.getType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplication(), MainNewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("push", "yes");
                    bundle.putString("time", assistance.getTime());
                    bundle.putString("title", assistance.getTitle());
                    bundle.putString("image", assistance.getImage());
                    bundle.putString("source", assistance.getSource());
                    bundle.putString("stdvideo", assistance.getStdvideo());
                    bundle.putString("gddvideo", assistance.getGqvideo());
                    bundle.putString("content", assistance.getContent());
                    bundle.putInt("vid", assistance.getVid());
                    bundle.putInt("cid", assistance.getCid());
                    bundle.putInt("type", assistance.getType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            // Errors and cancellations do nothing here; the screen is still closed in onFinished.
            @Override
            public void onError(Throwable throwable, boolean b) {


            }

            @Override
            public void onCancelled(Callback.CancelledException e) {


            }

            @Override
            public void onFinished() {
                // This screen has no layout of its own, so it closes once the item is opened (or
                // could not be), and back leads from the item to where the user came from.
                finish();
            }
        });
    }
}
