/*
 * Shows the comments for one video passed in the launching intent under "data", and lets a
 * logged-in user with a bound phone number post a new comment. Each onResume calls flushData,
 * which posts the video's vid to the comment endpoint and swaps the returned list into MyAdapter.
 * The say button opens the input panel in place of the bottom bar. A TextWatcher keeps sayText and
 * the length counter in step with the box, and submit sends sayText. Pull-to-refresh only stamps a
 * new refresh time and stops the header; it does not refetch comments.
 */
package cn.misaza.sxgd.activity;

import Bean.ResMsg;
import Bean.Video_Res;
import Bean.pl_Res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

@ContentView(R.layout.activity_view_video_comment)
public class ViewVideoCommentActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * The video whose comments are shown; set from the intent in onCreate and read for its vid by
     * both flushData and submit, so both need onCreate to have run first.
     */
    private Video_Res data_;
    /**
     * The last list fetched by flushData; replaced wholesale on each success and shared by
     * reference with myAdapter.data.
     */
    private List<pl_Res> data = new ArrayList<>();

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.list)
    private XListView list;
    @ViewInject(R.id.close)
    private View close;
    @ViewInject(R.id.say)
    private TextView say;
    @ViewInject(R.id.sayView)
    private View sayView;
    @ViewInject(R.id.say_text)
    private TextView sayEdit;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.submit)
    private TextView submit;
    @ViewInject(R.id.bottom_view)
    private View bottomView;
    /**
     * Shows the character count of the comment box, updated by the TextWatcher and reset by the
     * close button.
     */
    @ViewInject(R.id.a)
    private TextView count;
    /**
     * Current comment text, mirrored from sayEdit by the TextWatcher in initView; submit reads
     * this field, not the view.
     */
    private String sayText;
    @ViewInject(R.id.zwpl)
    private TextView zwpl;
    @ViewInject(R.id.b)
    private TextView commentHint;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.say:
                // ispl is a global switch: when it is false the panel never opens and only a toast
                // is shown.
                if (App.instance.ispl) {
                    // A missing user or a userid below 1 counts as logged out and opens the login
                    // screen instead.
                    if (App.instance.user == null || App.instance.user.getUserid() < 1) {
                        startActivity(new Intent(this, LoginInputActivity.class));
                    } else {
                        // Only a null phone number blocks commenting; any non-null value, even an
                        // empty one, lets the input panel open.
                        if(App.instance.user.getTel() == null ){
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
                                    intent.setClass( ViewVideoCommentActivity.this, UserBindTelInput.class );
                                    startActivity( intent );
                                }
                            }).show();
                        }else {
                            // The input panel and the bottom bar are swapped so one replaces the
                            // other; the cancel branch swaps them back.
                            sayView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    T.showShort(this, "评论关闭");
                }
                break;
            case R.id.cancel:
                sayView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case R.id.close:
                // Clearing the box also fires afterTextChanged, which sets sayText to empty and
                // the counter to 0.
                sayEdit.setText("");
                count.setText("0");
                break;
            case R.id.submit:
                // isEmpty treats null and empty alike, so a box never typed in is rejected too;
                // whitespace-only text still passes.
                if (TextUtils.isEmpty(sayText)) {
                    T.showShort(this, "评论内容不能为空!");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Posts the comment as one JSON string in the "json" body field, using type "2" and the
     * video's vid as id, the same pair flushData uses to fetch the list.
     */
    private void submit() {
        if(App.instance.user==null){
            T.showShort(this,"请先登录");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", App.instance.user.getUserid());
        params.put("plip", "192.168.2.10");
        params.put("plcontent", sayText);
        params.put("plusername", App.instance.user.getUsername());
        params.put("type", "2");
        params.put("id", data_.getVid());

        showProgress();
        RequestParams requestParams = new RequestParams("https://api.video-portal.example/api/pl.php");
        requestParams.addBodyParameter("json", JSON.toJSONString(params));
        requestParams.addHeader("userid", App.instance.user==null?"0":App.instance.user.getUserid()+"");
        requestParams.addHeader("referer","api.video-portal.example");
        requestParams.setHeader("User-Agent","sxgd");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("zxf", result);
                // A reply other than code 200 refuses the comment: its message is shown and the
                // text stays in the box.
                ResMsg msg = JSON.parseObject(result, ResMsg.class);
                if (msg.getCode() != 200) {
                    T.showShort(ViewVideoCommentActivity.this, msg.getMessage());
                    return;
                }
                // On success the box and sayText are cleared, then cancel.performClick reuses the
                // cancel branch of onClick to hide the panel and restore the bottom bar, and the
                // soft keyboard is closed with the decor view's window token.
                sayEdit.setText("");
                sayText = "";
                T.showShort(ViewVideoCommentActivity.this, "评论成功!");
                hideProgress();
                cancel.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ViewVideoCommentActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("zxf", cex.getMessage());
                hideProgress();
            }

            @Override
            public void onFinished() {
                // hideProgress is also called here, so the progress indicator is hidden on the
                // non-200 path that returns early from onSuccess.
                Log.e("zxf", "onFinished");
                hideProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here reloads the list each time the screen returns to the front, for example
        // after coming back from the login or phone-binding screen.
        flushData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a Video_Res; flushData, first reached through onResume, reads its vid.
        data_ = (Video_Res) getIntent().getSerializableExtra("data");
        // Created here so that onRefresh has a handler to post to.
        mHandler = new Handler();
        initView();
    }

    private void initView() {
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-down refresh is on and load-more is off, so onLoadMore is never needed.
        list.setPullRefreshEnable(true);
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
                // For example, typing three characters sets sayText to them and the counter to 3.
                sayText = s.toString();
                ViewVideoCommentActivity.this.count.setText(sayText.length() + "");
            }
        });
    }


    private MyAdapter myAdapter;

    /**
     * Shows each comment's username and content; data is public and is replaced by flushData
     * before notifyDataSetChanged.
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
            pl_Res pl_res = getItem(position);
            // A fresh row is inflated on every call and convertView is ignored, so rows are never
            // recycled.
            View v = LayoutInflater.from(ViewVideoCommentActivity.this).inflate(R.layout.adapter_viewcomment_item, null);

            TextView body = (TextView) v.findViewById(R.id.body);
            TextView username = (TextView) v.findViewById(R.id.username);
            username.setText(pl_res.getUsername());
            body.setText(pl_res.getContent());

            return v;
        }

        /**
         * Returns an empty array, so the adapter offers no autofill options.
         */
        @Override
        public CharSequence[] getAutofillOptions() {
            return new CharSequence[0];
        }

    }

    /**
     * Requests only page 0 with a page size of 20; there is no further paging because load-more is
     * off.
     */
    private void flushData() {
        RequestParams requestParams = new RequestParams("https://api.video-portal.example/api/getpl.php");
        Map<String, Object> params = new HashMap<>();
        params.put("pagenumber", 0);
        params.put("pagesize", 20);
        params.put("type", 2);
        params.put("id", data_.getVid());
        requestParams.addBodyParameter("json", JSON.toJSONString(params));
        requestParams.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        requestParams.addHeader("referer", "api.video-portal.example");
        requestParams.setHeader("User-Agent", "sxgd");
        Log.e("zxf", "请求参数" + JSON.toJSONString(params));
        showProgress();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pl_Res pl_res = JSON.parseObject(result, pl_Res.class);
                // An empty result shows the zwpl placeholder; the list is made visible only on the
                // non-empty branch.
                if (pl_res.getData().size() < 1) {
                    zwpl.setVisibility(View.VISIBLE);
                } else {
                    zwpl.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
                // The placeholder text is chosen from ispl on every reply, whether or not the
                // placeholder is showing.
                if (App.instance.ispl) {
                    zwpl.setText("暂无评论");
                } else {
                    zwpl.setText("评论关闭");
                }

                // After this the activity's list and the adapter's list are the same object.
                data = pl_res.getData();
                myAdapter.data = data;
                myAdapter.notifyDataSetChanged();

                hideProgress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                hideProgress();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                hideProgress();
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

    private Handler mHandler;

    @Override
    public void onRefresh() {
        // After 1000 ms the current time is formatted as month-day hour:minute and stored through
        // RefreshTime, then onLoad stops the header; no comments are fetched.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                // 保存刷新时间
                RefreshTime.setRefreshTime(getApplicationContext(), format.format(new Date()));
                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        // Reads the saved time back before stopping both refresh and load-more, so the header
        // shows the time just stored.
        list.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        list.stopRefresh();
        list.stopLoadMore();
    }
}
