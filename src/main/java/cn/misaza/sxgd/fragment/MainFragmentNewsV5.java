/*
 * Shows a live broadcast screen: a horizontal strip of channels above a VideoView player, a
 * vertical list of programme columns laid out three per row, and a bottom popup with the chosen
 * channel's day schedule. onViewCreated binds the views, then fires two asynchronous requests:
 * FillData fills the column rows and FillZbData fills the channel strip and the shared datas list.
 * Tapping a channel plays its decoded stream and records channelid. Tapping the title or zblm
 * opens the popup, which asks FillZblmData for that channel's schedule. TvListAdapter then marks
 * the programme airing now, copies it into the header texts and stores its row in dwcount.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_GlzcModels;
import Bean.TV_Channel;
import Bean.TV_Lm;
import Bean.Video_Zb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.item.MainFragmentHomeTv_Head;
import cn.misaza.sxgd.item.MainFragmentNewsV5_Item;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.mob.commons.eventrecoder.EventRecorder;
import com.superplayer.library.SuperPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.DES3;
import utils.DateUtil;
import utils.WindowUtils;

import view.HorizontalListView;
import view.HorizontalListViewAdapter;

import xlist.XListView;

public class MainFragmentNewsV5 extends BaseFragment implements OnDismissCallback, SuperPlayer.OnNetChangeListener, XListView.IXListViewListener {
    /**
     * Static handle to the fragment, reassigned in onViewCreated so the most recently created view
     * wins.
     */
    public static MainFragmentNewsV5 instance;
    private Handler mHandler;
    private MyAdapter adapter;
    private XListView listView;
    private TextView playtime;
    private LinearLayout title2;
    private FrameLayout ddx;
    private MainFragmentHomeTv_Head header = null;
    private AK_GlzcModels ak_glzcModels = null;
    private boolean showAdvHead = true;
    /**
     * top部分
     */
    ImageView imgbg;
    private TextView jmmc;
    private ImageView zblm;
    public VideoView mp;
    ImageView ypbf;//音频播放
    private HorizontalListViewAdapter zbAdapter = null;
    /**
     * Channel list shared by play and the strip's click handler; it stays empty until FillZbData
     * succeeds and is then replaced wholesale rather than merged.
     */
    List<TV_Lm.LanMu> datas = new ArrayList<>();
    /**
     * Channel whose schedule the popup requests; it starts at 1 until the channel list arrives
     * (first channel) or the user taps a channel.
     */
    private int channelid = 1;
    private HorizontalListView horizontallistview;


    /**
     * Stops the stream when the fragment pauses; onResume does not restart it, so the user must
     * tap play again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mp != null) {
            mp.stopPlayback();
        }
    }


    /**
     * Re-shows the floating window when the App-wide flag is set; onViewCreated and onRefresh hide
     * it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.instance.windopen) {
            WindowUtils.showPopupWindow(getmContext());
        }
    }


    /**
     * Expects an already decoded stream address; play supplies it through DES3.decode.
     */
    private void initVideo(String url) {
        mp.setVideoURI(Uri.parse(url));
        mp.requestFocus();
        mp.start();
    }

    /**
     * Network callbacks from SuperPlayer.OnNetChangeListener; only losing the connection or having
     * none shows a toast, while wifi and mobile switches are ignored.
     */
    @Override
    public void onDisConnect() {
        Toast.makeText(getActivity(), "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(getActivity(), "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public MainFragmentNewsV5 setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
        this.ak_glzcModels = ak_glzcModels;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before anything else so code reaching the fragment through the static field sees
        // this view's instance.
        instance = this;
        // Any exception from hiding the floating window is printed and swallowed so view setup
        // still completes.
        try {
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ddx = (FrameLayout) view.findViewById(R.id.ddx);
        listView = (XListView) view.findViewById(R.id.listview);
        zblm = (ImageView) view.findViewById(R.id.zblm);
        jmmc = (TextView) view.findViewById(R.id.zblmnow);
        playtime = (TextView) view.findViewById(R.id.playtimes);
        imgbg = (ImageView) view.findViewById(R.id.imgbg);
        title2 = (LinearLayout) view.findViewById(R.id.title2);
        ypbf = (ImageView) view.findViewById(R.id.ypbf);
        mp = (VideoView) view.findViewById(R.id.surface_view);
        horizontallistview = (HorizontalListView) view.findViewById(R.id.horizontallistview);
        adapter = new MyAdapter(getActivity());
        listView.setAdapter(adapter);
        // Both pull gestures are off, yet the listener is still registered so onRefresh and
        // onLoadMore stay reachable if the flags are turned back on.
        listView.setPullRefreshEnable(false);//刷新设为false
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        mHandler = new Handler();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });



        // Both requests return asynchronously; FillZbData's success handler uses zbAdapter, which
        // is created on the following lines before the response is handled.
        FillData();
        FillZbData();
        zbAdapter = new HorizontalListViewAdapter(getContext(), jmmc, playtime, imgbg);
        horizontallistview.setAdapter(zbAdapter);
        horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index,
                                    long l) {
                // Starts the tapped channel's stream first, then updates channelid so a later
                // popup shows this channel's schedule; invalidating redraws the strip with the new
                // highlight.
                play(index);
                channelid = datas.get(index).getChannelid();
                zbAdapter.setSelectedPosition(index);
                zbAdapter.notifyDataSetInvalidated();
            }
        });
        // Title bar and zblm icon open the same schedule popup for the current channelid.
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow(view, channelid);
            }
        });
        zblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow(view, channelid);
            }
        });
        // Toggles playback. Stopping swaps in the play icon. Starting always calls play(0), the
        // first channel in datas, not the last one tapped.
        ypbf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.stopPlayback();
                        ypbf.setImageResource(R.mipmap.btn_audio_play_play);
                    } else {
                        play(0);
                        ypbf.setImageResource(R.mipmap.btn_audio_play_stop);
                    }

                }
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and
        // playback just stops silently.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_news_5, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Plays datas[index] once the channel list has arrived; index must be below datas.size(). If
     * the list is still empty it waits 1000 ms and checks once. If the list arrived in that time
     * it plays; otherwise it only requests the list again and does not play. Example: a tap 300 ms
     * before the response plays about 1 s after the tap, but a response 1.5 s after the tap leaves
     * nothing playing.
     */
    public void play(final int index) {
        if (datas.size() > 0)
            initVideo(DES3.decode(datas.get(index).getBcdz()));
        else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //execute the task
                    if (datas.size() == 0)
                        FillZbData();
                    else
                        initVideo(DES3.decode(datas.get(index).getBcdz()));
                }
            }, 1000);
        }
    }

    /**
     * Posts {"type":2} as the json body field and turns the returned column entries into list rows
     * of three. A parse failure or empty body yields null and returns early, leaving the list
     * unchanged; onFinished still runs either way. Rows are appended with adapter.add, and nothing
     * clears earlier rows first.
     */
    public void FillData() {
        RequestParams requestParams = new RequestParams("https://api.tvapp.example/api/lmlb.php");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 2);
        requestParams.setHeader("User-Agent", "sxgd");
        requestParams.addBodyParameter("json", JSON.toJSONString(map));
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                TV_Channel data = null;
                try {
                    data = gson.fromJson(s, TV_Channel.class);
                } catch (Exception e) {

                }
                if (data == null)
                    return;
                // Groups entries by threes; missing slots in the last row get null names and
                // images and id 0. Example: 7 entries give i = 0, 3, 6, so three rows, the last
                // holding only entry 6.
                for (int i = 0; i < data.getData().size(); i += 3) {
                    adapter.add(
                            new TV_Channel.LanMu()
                                    .setName1(i < data.getData().size() ? data.getData().get(i).getLmmc() : null)
                                    .setLmid1(i < data.getData().size() ? data.getData().get(i).getLmid() : 0)
                                    .setImage1(i < data.getData().size() ? data.getData().get(i).getPic() : null)

                                    .setName2(i + 1 < data.getData().size() ? data.getData().get(i + 1).getLmmc() : null)
                                    .setLmid2(i + 1 < data.getData().size() ? data.getData().get(i + 1).getLmid() : 0)
                                    .setImage2(i + 1 < data.getData().size() ? data.getData().get(i + 1).getPic() : null)

                                    .setName3(i + 2 < data.getData().size() ? data.getData().get(i + 2).getLmmc() : null)
                                    .setLmid3(i + 2 < data.getData().size() ? data.getData().get(i + 2).getLmid() : 0)
                                    .setImage3(i + 2 < data.getData().size() ? data.getData().get(i + 2).getPic() : null)
                    );
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh indicators always stop and
                // the list redraws whatever it holds.
                listView.stopRefresh();
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        // Positions arrive sorted from highest to lowest, so removing one does not shift the
        // indices still waiting to be removed.
        for (int position : reverseSortedPositions) {
            adapter.remove(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the stored refresh time and stops both indicators; onRefresh calls it after saving a
     * new time.
     */
    private void onLoad() {
        listView.setRefreshTime(RefreshTime
                .getRefreshTime(getActivity().getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    /**
     * No data is refetched here. After a 2-second delay it saves the current time as "MM-dd HH:mm"
     * and closes the refresh header. The floating window is hidden before the delay, first guarded
     * by try and again unguarded at the end.
     */
    @Override
    public void onRefresh() {
        try {
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity()
                                .getApplicationContext(),
                        format.format(new Date()));
                onLoad();
            }
        }, 2 * 1000);
        WindowUtils.hidePopupWindow();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Backs the column list with TV_Channel.LanMu rows, each holding up to three columns.
     */
    private class MyAdapter extends ArrayAdapter<TV_Channel.LanMu> {

        public MyAdapter(Context context) {
            mContext = context;
        }

        private Context mContext;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MainFragmentNewsV5_Item item = null;
            // A recycled view is always a MainFragmentNewsV5_Item because this adapter creates no
            // other row type, so the cast holds and the row is just rebound.
            if (convertView == null) {
                item = new MainFragmentNewsV5_Item(getActivity());
                item.setContent(getItem(position));
            } else {
                item = (MainFragmentNewsV5_Item) convertView;
                item.setContent(getItem(position));
            }
            return item;
        }


        public void clearAllData() {
            this.clear();
        }


        /**
         * Every redraw also turns pull-to-load-more off again, keeping the list in its single-page
         * state.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
        }

    }

    //-------------------------------------------------popupwindow----------------------------------------
    ListView tvList = null;
    TvListAdapter tvListAdapter = null;
    List<Video_Zb.ZhiBo> tvsList = new ArrayList<>();
    PopupWindow window = null;

    /**
     * Each call inflates a new layout and a new PopupWindow, overwriting window and tvList. The
     * popup is full width at the bottom and shown before its schedule arrives. The first scroll to
     * dwcount reuses the row found in an earlier popup; FillZblmData scrolls again once the
     * adapter is set.
     */
    private void showPopwindow(View view, int channelid) {

        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent is needed because the popup has no parent view yet; root
        // layout params are therefore ignored and the popup size comes from the constructor.
        View popupview = inflater.inflate(R.layout.poptvlistlayout, null);
        window = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow 可获得焦点
        window.setFocusable(true);
        // A non-null background lets the focusable popup close on an outside touch or the back key.
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        window.setBackgroundDrawable(dw);

        // 设置 popupWindow 弹出窗体的位置(设置在底部显示)
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        LinearLayout exitll = (LinearLayout) popupview.findViewById(R.id.exitll);
        ImageView exit = (ImageView) popupview.findViewById(R.id.exit);
        tvList = (ListView) popupview.findViewById(R.id.tvlist);
        FillZblmData(channelid);
        tvList.setSelectionFromTop(dwcount, 100);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        exitll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Closes only the most recent popup, and does nothing when none exists or it is already
     * hidden.
     */
    public void dismiss() {
        if (window != null && window.isShowing())
            window.dismiss();
    }

    /**
     * Requests the channel list with an auth_key query of "ts-md5(ts+salt)", where ts is the
     * current time from DateUtil. The userid header is "0" when no user is logged in. On success
     * it replaces datas, selects the first channel's id and hands the list to the strip adapter.
     * Parse failures are swallowed and leave the state unchanged.
     */
    public void FillZbData() {
        String ts = DateUtil.getCurTime();
        String sign = DES3.md5(ts + "YOUR_AUTH_SALT");
        RequestParams requestParams = new RequestParams("https://api.tvapp.example/api/gb.php" + "?auth_key=" + ts + "-" + sign);
        requestParams.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        requestParams.addHeader("referer", "api.tvapp.example");
        requestParams.setHeader("User-Agent", "sxgd");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                TV_Lm data = null;
                try {
                    data = gson.fromJson(s, TV_Lm.class);
                } catch (Exception e) {

                }
                if (data == null)
                    return;
                // Replacing datas here is what play's delayed retry checks when it looks at
                // datas.size().
                datas = data.getData();
                channelid = datas.get(0).getChannelid();
                zbAdapter.setDatas(data.getData());
                zbAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {
            }

            @Override
            public void onFinished() {
                // Redraws the column list rather than the strip; the strip was already notified in
                // onSuccess.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts {"channelid":n} and binds the returned schedule to the popup list. It relies on tvList
     * pointing at the open popup's list, so showPopwindow must have run first. Each success builds
     * a new TvListAdapter and then scrolls to dwcount, 100 px from the top. Parse failures leave
     * the popup empty.
     */
    public void FillZblmData(int channelid) {
        RequestParams requestParams = new RequestParams("https://api.tvapp.example/api/gbxx.php");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelid", channelid);
        requestParams.addBodyParameter("json", JSON.toJSONString(map));
        requestParams.addHeader("userid", App.instance.user == null ? "0" : App.instance.user.getUserid() + "");
        requestParams.addHeader("referer", "api.tvapp.example");
        requestParams.setHeader("User-Agent", "sxgd");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Video_Zb data = null;
                try {
                    data = gson.fromJson(s, Video_Zb.class);
                } catch (Exception e) {

                }
                if (data == null)
                    return;
                tvsList = data.getData();
                tvListAdapter = new TvListAdapter(getActivity(), tvsList);
                tvList.setAdapter(tvListAdapter);
                tvListAdapter.notifyDataSetChanged();
                tvList.setSelectionFromTop(dwcount, 100);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Row index of the programme found to be airing, written by TvListAdapter.getView. It starts
     * at 0 and survives between popups, so a new popup first scrolls to the previous position.
     */
    public int dwcount;

    /**
     * Schedule rows for the popup. Every getView inflates a fresh row without reusing convertView,
     * and re-checks which programme is airing against the clock.
     */
    public class TvListAdapter extends BaseAdapter {

        LayoutInflater inflater = null;
        private ViewHolder vh = new ViewHolder();
        List<Video_Zb.ZhiBo> dataList;
        Activity activity;

        public TvListAdapter(Activity activity, List<Video_Zb.ZhiBo> dataList) {
            this.activity = activity;
            this.dataList = dataList;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Video_Zb.ZhiBo getItem(int position) {
            return dataList == null || dataList.size() == 0 ? null : dataList
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Shows "start   name" and highlights the row whose start time is the latest one not after
         * now. Times become integers by dropping colons, so bcsj must be digits and colons only.
         * Example with HH:mm:ss times: starts 08:00:00, 12:00:00 and 18:00:00 at 14:05:09 give
         * 80000, 120000 and 180000 against 140509. The first two qualify, 12:00:00 sorts first,
         * and only that row turns red. Before the first start, tmp is empty and no row is marked.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            convertView = inflater.inflate(R.layout.main_news_5_tvlistview_item, null);
            ImageView im = (ImageView) convertView.findViewById(R.id.iv_pic);
            TextView title = (TextView) convertView.findViewById(R.id.tv_name);
            title.setText(dataList.get(position).getBcsj() + "   " + dataList.get(position).getProgramName());
            int bcsj = Integer.valueOf(dataList.get(position).getBcsj().replace(":", "").trim());
            DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Calendar c = Calendar.getInstance();
            sdf.format(c.getTime());//format打印出来的就是字符串String类型的时间格式
            // The clock is formatted twice; only this second result is used for the comparison.
            int nowtime = Integer.valueOf(sdf.format(c.getTime()).replace(":", "").trim());
            List<Video_Zb.ZhiBo> tmp = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                if (nowtime >= Integer.valueOf(dataList.get(i).getBcsj().replace(":", "").trim()))
                    tmp.add(dataList.get(i));
            }
            Collections.sort(tmp, new Comparator<Video_Zb.ZhiBo>() {
                @Override
                public int compare(Video_Zb.ZhiBo p1, Video_Zb.ZhiBo p2) {
                    // Sorts newest first by comparing strings, which matches time order only while
                    // all start times share one zero-padded format.
                    return p2.getBcsj().compareTo(p1.getBcsj());
                }
            });

            // 已开播节目中最近的一个即为当前播放的节目
            if (!tmp.isEmpty() && bcsj == Integer.valueOf(tmp.get(0).getBcsj().replace(":", "").trim())) {
                im.setVisibility(View.VISIBLE);
                title.setTextColor(Color.RED);
                // Matching rows also push the airing programme's name and start time into the
                // header views.
                jmmc.setText(tmp.get(0).getProgramName());
                playtime.setText(tmp.get(0).getBcsj());
                // Remembers the playing row so the list can scroll to it when the popup opens and
                // again after the schedule loads. The list scrolls to it here only when it is found
                // at a new row, so rows bound while the user scrolls do not pull the list back.
                if (dwcount != position) {
                    dwcount = position;
                    tvList.setSelectionFromTop(dwcount, 100);//滚动到当前播放的节目
                }
            } else {
                title.setTextColor(Color.BLACK);
                im.setVisibility(View.GONE);
            }
            return convertView;
        }


        private class ViewHolder {
            private TextView title;
            private ImageView im;
        }

        /**
         * Calls EventRecorder.clear() and leaves dataList unchanged.
         */
        public void clearAllData() {
            EventRecorder.clear();
        }

        /**
         * As in MyAdapter, each redraw of the schedule also switches off load-more on the main
         * column list.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
        }
    }
}
