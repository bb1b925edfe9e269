/*
 * Shows the comments for one item, whose id arrives as the "vid" intent extra, and lets a
 * logged-in user with a bound phone number post a new one. onResume calls flushData, which posts a
 * JSON query for the first 20 comments and gives the parsed list to the inner adapter, so the list
 * is fetched again each time the screen returns, for example from the login or phone-binding
 * screens opened by onClick. The say button swaps the bottom bar for a compose panel. A text
 * watcher keeps sayText and the character count in step with the input, and submit posts sayText.
 * Pull-to-refresh only records a time and stops the spinner; it does not reload.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;
import Bean.pl_Res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.fragment.MainFragmentNewsV5;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.T;
import widget.CustomAlertDialog;
import widget.Title;

import xlist.XListView;

@ContentView(R.layout.main_news_1_comment)
public class MainNewsCommentActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @ViewInject(R.id.list)
    private XListView list;

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.sayView)
    private View sayView;
    @ViewInject(R.id.say_text)
    private TextView sayEdit;
    /**
     * Shows the length of sayText; the text watcher updates it and the close button resets it to
     * "0".
     */
    @ViewInject(R.id.a)
    private TextView wordCount;
    @ViewInject(R.id.b)
    private TextView hintView;

    private MyAdapter myAdapter;
    private Handler mHandler;
    /**
     * Item id from the launching intent, sent as "id" in both the list query and the comment post.
     */
    private int vid;
    @ViewInject(R.id.say)
    private TextView say;
    @ViewInject(R.id.bottom_view)
    private View bottomView;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    /**
     * Mirrors the input text and becomes "" when the input is cleared; it stays null until the
     * first text change, and submit's TextUtils.isEmpty check covers both cases.
     */
    private String sayText;
    @ViewInject(R.id.submit)
    private TextView submit;
    @ViewInject(R.id.zwpl)
    private TextView zwpl;

    /**
     * Replaced as a whole by each successful load, and the adapter is given the same list
     * reference.
     */
    private List<pl_Res> data = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refetches after returning from any screen
        // started by this one.
        flushData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, or getExtras() returns null; a missing "vid" key reads as
        // 0.
        vid = getIntent().getExtras().getInt("vid");
        mHandler = new Handler();
        initView();
    }

    @ViewInject(R.id.close)
    private View close;
    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list.setPullRefreshEnable(true);
        // Load-more stays off because flushData always asks for page 0 of size 20, and onLoadMore
        // is empty.
        list.setPullLoadEnable(false);
        list.setXListViewListener(this);
        myAdapter = new MyAdapter();
        list.setAdapter(myAdapter);
        say.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        close.setOnClickListener(this);
        sayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "hello" sets sayText to "hello" and the count to 5; clearing the field
                // sets sayText to "" and the count to "0".
                if (!TextUtils.isEmpty(s.toString())) {
                    sayText = s.toString();
                    wordCount.setText("" + sayText.length());
                } else {
                    sayText = "";
                    wordCount.setText("0");
                }
            }
        });
    }

    private void flushData() {
        RequestParams params = new RequestParams("https://api.newsapp.example/api/getpl.php");
        Map<String, Object> map = new HashMap<>();
        map.put("pagenumber", 0);
        map.put("pagesize", 20);
        map.put("type", 1);
        map.put("id", vid);
        // The whole query goes as one "json" body field built from the map.
        params.addBodyParameter("json", JSON.toJSONString(map));
        // The "0" header is used when no user is logged in.
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.newsapp.example");
        params.setHeader("User-Agent", "sxgd");
        // Every callback below hides the progress indicator. onFinished runs after success, error
        // or cancel, so the indicator is hidden whichever path is taken.
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pl_Res data = JSON.parseObject(result, pl_Res.class);
                // An empty result shows the zwpl placeholder. Its text depends on
                // App.instance.ispl, the same flag that gates posting in onClick.
                if (data.getData().size() < 1) {
                    zwpl.setVisibility(View.VISIBLE);
                } else {
                    zwpl.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
                if (App.instance.ispl) {
                    zwpl.setText("暂无评论");
                } else {
                    zwpl.setText("评论关闭");
                }
                // The activity field and the adapter now hold the same returned list before the
                // redraw.
                MainNewsCommentActivity.this.data = data.getData();
                myAdapter.data = MainNewsCommentActivity.this.data;
                myAdapter.notifyDataSetChanged();
                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the previously shown list is left as it was.
                hideProgress();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideProgress();
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits one second, stores the current time as month-day hour:minute, then stops the
        // header through onLoad; no request is made.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getApplicationContext(), format.format(new Date()));
                MainNewsCommentActivity.this.onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    private void onLoad() {
        // Shows the stored refresh time, then stops both the refresh and the load-more indicators.
        list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        list.stopRefresh();
        list.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the news fragment's player only when both the static fragment instance and its
        // player exist.
        if (null != MainFragmentNewsV5.instance && null != MainFragmentNewsV5.instance.mp) {
            MainFragmentNewsV5.instance.mp.stopPlayback();
        }
    }

    @Override
    public void onNetChange(int type) {

    }

    /**
     * Renders each comment's username and content; row ids are simply positions.
     */
    public class MyAdapter extends BaseAdapter {
        public List<pl_Res> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public pl_Res getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            pl_Res item = getItem(position);
            // A new row is inflated on every call, because convertView is not reused.
            View view = LayoutInflater.from(MainNewsCommentActivity.this).inflate(R.layout.adapter_viewcomment_item, null);
            TextView body = view.findViewById(R.id.body);
            TextView username = view.findViewById(R.id.username);
            username.setText(item.getUsername());
            body.setText(item.getContent());
            return view;
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            // Returns an empty array, so this adapter offers no autofill options.
            return new CharSequence[0];
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.say:
                // Checks run in this order. If commenting is closed, a toast is shown. With no
                // user or a userid of 0 or less, the login screen opens. With a null phone number,
                // a dialog offers binding. Otherwise the compose panel replaces the bottom bar.
                if (App.instance.ispl) {
                    if (App.instance.user != null && App.instance.user.getUserid() > 0) {
                        if (App.instance.user.getTel() == null) {
                            // The positive button only dismisses the dialog; the negative button
                            // opens the phone-binding screen.
                            new CustomAlertDialog(this).builder()
                                    .setMsg("请先登录并绑定手机号")
                                    .setPositiveButton("暂不评论", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setNegativeButton("去绑定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(MainNewsCommentActivity.this, UserBindTelInput.class);
                                    startActivity(intent);
                                }
                            }).show();
                        } else {
                            sayView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.GONE);
                        }
                    } else {
                        startActivity(new Intent(MainNewsCommentActivity.this, LoginInputActivity.class));
                    }
                } else {
                    T.showShort(MainNewsCommentActivity.this, "评论关闭");
                }
                break;
            case R.id.cancel:
                // Also triggered by submit through performClick after a successful post, to close
                // the panel.
                sayView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case R.id.close:
                // Clearing the text also fires the watcher, which resets sayText to "".
                sayEdit.setText("");
                wordCount.setText("0");
                break;
            case R.id.submit:
                // Posting is blocked while sayText is null or empty.
                if (TextUtils.isEmpty(sayText)) {
                    T.showShort(MainNewsCommentActivity.this, "评论内容不能为空!");
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        Map<String, Object> object = new HashMap<>();
        // Without a logged-in user, no request is sent and no progress is shown.
        if (null != App.instance.user) {
            object.put("userid", App.instance.user.getUserid());
        } else {
            T.showShort(this, "请先登录");
            return;
        }
        // A fixed value is sent for this field whatever the device's actual address.
        object.put("plip", "192.168.2.10");
        object.put("plcontent", sayText);
        object.put("plusername", App.instance.user.getUsername());
        // The type is sent as the string "1" here, while flushData sends the number 1.
        object.put("type", "1");
        object.put("id", vid);
        showProgress();
        RequestParams params = new RequestParams("https://api.newsapp.example/api/pl.php");
        params.addBodyParameter("json", JSON.toJSONString(object));
        // The user is non-null at this point, so this header always carries the real userid.
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.newsapp.example");
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A refusal in the reply (code other than 200) is shown, and the text and panel stay.
                ResMsg res = JSON.parseObject(result, ResMsg.class);
                if (res.getCode() != 200) {
                    T.showShort(MainNewsCommentActivity.this, res.getMessage());
                    return;
                }
                // On success the input and sayText are cleared before the panel is closed. The
                // list is not reloaded, so the new comment appears only after the next onResume
                // load.
                sayEdit.setText("");
                sayText = "";
                T.showShort(MainNewsCommentActivity.this, "评论成功!");
                hideProgress();
                // Reuses the cancel handler to hide the compose panel and bring back the bottom
                // bar.
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Passes the decor view's window token, so the keyboard is hidden whichever
                    // view holds focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message as a toast; the typed text and the open panel stay
                // for a retry.
                Toast.makeText(MainNewsCommentActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideProgress();
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

}
