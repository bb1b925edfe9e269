/*
 * Shows a live TV page: a channel strip, a video player for the chosen channel, a list of
 * programme columns laid out three to a row, and a popup with the chosen channel's schedule.
 * onViewCreated stores the root view in views, binds widgets and sends two requests: FillZbData
 * loads the channels and FillData loads the columns. Tapping a channel calls play, which decodes
 * that channel's stream address and hands it to initVideo. datas, channelid and videourl are
 * shared between these steps. initVideo finds the player inside views, so it needs onViewCreated
 * to have run first.
 */
package cn.misaza.sxgd.fragment;

import Bean.AK_GlzcModels;
import Bean.JiFen;
import Bean.TV_Channel;
import Bean.TV_Lm;
import Bean.Video_Zb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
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

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews4VideoActivity;
import cn.misaza.sxgd.item.MainFragmentHomeTv_Head;
import cn.misaza.sxgd.item.MainFragmentNewsV4_Item;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haarman.listviewanimations.ArrayAdapter;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.mob.commons.eventrecoder.EventRecorder;
import com.superplayer.library.SuperPlayer;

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
import utils.MyScrollView;
import utils.WindowUtils;

import view.HorizontalListView;
import view.HorizontalListViewAdapter;

import xlist.XListView;

public class MainFragmentNewsV4 extends BaseFragment implements OnDismissCallback, SuperPlayer.OnNetChangeListener, XListView.IXListViewListener {

    /**
     * Set in onViewCreated, so it holds the most recently created fragment for code elsewhere to
     * reach.
     */
    public static MainFragmentNewsV4 instance;
    private MyAdapter adapter;

    private XListView listView;
    private LinearLayout title2;
    private ImageView zblm;
    private MainFragmentHomeTv_Head header = null;
    private FrameLayout ddx;
    private Handler mHandler;
    private AK_GlzcModels ak_glzcModels = null;
    private boolean showAdvHead = true;
    private TextView jmmc;
    private TextView playtime;
    private HorizontalListView horizontallistview;
    private HorizontalListViewAdapter zbAdapter = null;
    /**
     * Channels returned by FillZbData, which replaces the whole list. Positions in the horizontal
     * strip index straight into it.
     */
    public List<TV_Lm.LanMu> datas = new ArrayList<>();
    /**
     * Stays 1 until the channel list arrives or a channel is tapped. The schedule popup requests
     * this channel.
     */
    private int channelid = 1;
    private MyScrollView myScrollView;
    public SuperPlayer player;
    /**
     * Decoded stream address of the current channel. Both fullscreen paths pass it on, not the
     * address that initVideo received.
     */
    public String videourl;
    public String videobpic;

    /**
     * List inside the most recent schedule popup. It is reassigned for each popup and filled by
     * FillZblmData's success callback.
     */
    ListView tvList = null;
    TvListAdapter tvListAdapter = null;
    List<Video_Zb.ZhiBo> tvsList = new ArrayList<>();
    private ImageView view_super_player_img;

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public MainFragmentNewsV4 setAk_glzcModels(AK_GlzcModels ak_glzcModels) {
        this.ak_glzcModels = ak_glzcModels;
        return this;
    }

    /**
     * SuperPlayer reports network changes here once initVideo registers this fragment.
     * Disconnection and loss of network show a short toast, while switching to mobile or Wi-Fi
     * does nothing.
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
    public void onMobile() {

    }

    @Override
    public void onWifi() {

    }

    public void initVideo(final String vurl, final String vpic) {
        try {
            // Any shared popup is closed first, and a failure to close it is only logged so that
            // playback setup still goes on.
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (player == null) {
            player = (SuperPlayer) views.findViewById(R.id.view_super_player);
            player.setLive(true).setTitle("");
        }
        // Only the first call wires the cover click. Later calls just show the cover again, so
        // each new channel starts behind its cover until it is tapped or started below.
        if (view_super_player_img == null) {
            view_super_player_img = (ImageView) views.findViewById(R.id.view_super_player_img);
            view_super_player_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    player.start();
                    view_super_player_img.setVisibility(View.GONE);
                }
            });
        } else {
            view_super_player_img.setVisibility(View.VISIBLE);
        }

        // Glide loads the cover asynchronously and sets it as the cover's background when it is
        // ready, which may be after playback has begun.
        Glide.with(mContext).load(vpic).into(new SimpleTarget<Drawable>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(Drawable resourceDrawable, Transition<? super Drawable> transition) {
                view_super_player_img.setBackground(resourceDrawable);
            }
        });

        player
                .setNetChangeListener(true)//设置监听手机网络
                .setOnNetChangeListener(this)
                // listener.onWifi:播放WIFI视频
                // listener.onMobile:当前为手机网络,是否继续播放？
                // listener.onNoAvailable:无可用网络
                // listener.onDisConnect:视屏播放中网络断开
                .onFClick(new SuperPlayer.OnFClickListener() {
                    // Stops the embedded player and loads an empty address into it, then opens the
                    // fullscreen activity with videourl. full() does the same.
                    @Override
                    public void onFClick() {
                        player.stop();
                        player.play("");
                        Intent intent = new Intent(getActivity(), MainNews4VideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("vurl", videourl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })//全屏点击
                // 准备播放监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        System.out.println("onPrepared");
                    }
                })
                // 播放完成监听
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("onComplete");
                    }
                })
                // 播放信息监听
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        System.out.println("onInfo");
                    }
                })
                // 播放失败监听
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        System.out.println("onError");
                    }
                })
                // 设置播放长片title
                .setTitle("")
                // 播放长片地址
                .play(vurl);
        // With an empty address the player is still set up, but start is not called.
        if (!vurl.isEmpty()) {
            player.start();
        }

        //显示控制条
        player.showBottomControl(true);
        //设置视频缩放方式
        player.setScaleType("fitXY");
        //设置顶部是否显示
        player.setShowTopControl(false);
        //设置控制条中间按钮是否显示（暂停开始按钮）
        player.showCenterControl(true);
        //设置播放器宽高，宽度传0
        player.setPlayerWH(0,player.getMeasuredHeight());
        //获取播放状态
        player.getVideoStatus();
        player.onPrepared(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (player.isPlaying()) {
                    boolean isplayer = SuperPlayer.isplayers;
                }
                System.out.println("onPrepared");
            }
        });
    }

    @Override
    public void onViewCreated(View views, Bundle savedInstanceState) {

        super.onViewCreated(views, savedInstanceState);
        instance = this;

        try {
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come before anything that reaches initVideo, because initVideo looks the player up
        // in this field. The parameter has the same name and shadows it.
        this.views = views;

        if (player == null) {
            player = (SuperPlayer) (this.views).findViewById(R.id.view_super_player);
            player.setLive(true);
            player.setTitle("");
        }


        listView = (XListView) views.findViewById(R.id.listview);
        header = new MainFragmentHomeTv_Head(getActivity());
        // Adding the header before setAdapter keeps this working on older platform versions, where
        // ListView rejects headers added after an adapter is set.
        listView.addHeaderView(header);
        zblm = (ImageView) views.findViewById(R.id.zblm);
        jmmc = (TextView) views.findViewById(R.id.zblmnow);
        playtime = (TextView) views.findViewById(R.id.playtime);
        title2 = (LinearLayout) views.findViewById(R.id.title2);

        myScrollView = (MyScrollView) views.findViewById(R.id.myScrollView);


        horizontallistview = (HorizontalListView) views.findViewById(R.id.horizontallistview);

        adapter = new MyAdapter(getActivity());
        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more both stay off. MyAdapter turns load-more off again on
        // every data change.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(this);
        mHandler = new Handler();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            }
        });

        // The two requests run independently, so their responses can arrive in either order.
        FillZbData();
        FillData();

        //横向全部频道回调
        zbAdapter = new HorizontalListViewAdapter(getContext(), jmmc, playtime);
        horizontallistview.setAdapter(zbAdapter);

        horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts the tapped channel, then records its id for the schedule popup and
                // redraws the strip so the selection highlight moves.
                play(position);

                channelid = datas.get(position).getChannelid();
                zbAdapter.setSelectedPosition(position);
                zbAdapter.notifyDataSetInvalidated();
            }
        });

        //弹出电视节目列表
        title2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopwindow(v, channelid);
            }
        });

        zblm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the same schedule popup as title2. For a logged-in user it also awards the
                // points configured for watching live.
                showPopwindow(v, channelid);
                //积分
                if (App.instance.user != null) {
                    String p = "";
                    int jifenid = 7;
                    for (JiFen.jf jfitem : App.instance.jf.getData()) {
                        if ("观看直播".equals(jfitem.getName())) {
                            // The points amount is kept as text and parsed with Integer.valueOf
                            // below. For example, an entry with jf "5" and id 12 leads to
                            // AddPoint(12, 5).
                            p = jfitem.getJf();
                            jifenid = jfitem.getId();
                            break;
                        }
                    }
                    // Points default to id 7, but the amount has no default. If no entry named
                    // "观看直播" exists (as before jfgz.php has answered), p stays "" and no points
                    // are added.
                    if (!p.isEmpty())
                        App.AddPoint(jifenid, Integer.valueOf(p));

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. All wiring happens in onViewCreated.
        return inflater.inflate(R.layout.main_news_4, container, false);
    }

    /**
     * When channels are loaded, this decodes the encrypted address at index and plays it.
     * Otherwise it waits 1000 ms once. For example, play(2) called before the channel response,
     * with the response arriving at 600 ms, plays channel 2 at 1000 ms. If the list is still empty
     * at that point, it only asks for the channels again, and that request autoplays only channel
     * 0 and only under the home fragment's flag.
     */
    public void play(final int index) {
        if (datas.size() > 0) {
            videourl = DES3.decode(datas.get(index).getBcdz());
            initVideo(videourl, datas.get(index).getBpic());
        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas.size() == 0) {
                        FillZbData();
                    } else {
                        videourl = DES3.decode(datas.get(index).getBcdz());
                        initVideo(videourl, datas.get(index).getBpic());
                    }
                }
            }, 1000);

        }
    }


    public void FillData() {
        // Posts {"type":1} as the form field json. On success the columns are packed three to a
        // row into MyAdapter. onFinished runs whether the request succeeds or fails, stopping the
        // list indicators and refreshing the list.
        RequestParams params = new RequestParams("https://api.tvapp.example/api/lmlb.php");
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        params.addBodyParameter("json", JSON.toJSONString(map));

        // Anonymous users are sent as userid "0".
        String uid = App.instance.user == null ? "0" : "" + App.instance.user.getUserid();
        params.addHeader("userid", uid);
        params.addHeader("referer", "api.tvapp.example");
        params.setHeader("User-Agent", "sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
                listView.stopRefresh();
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();


            }


            @Override
            public void onSuccess(String s) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                TV_Channel tv_channel;
                try {
                    tv_channel = gson.fromJson(s, TV_Channel.class);
                } catch (Exception ex) {
                    tv_channel = null;
                }
                // Unparsable responses turn into null and are dropped, so the list keeps whatever
                // rows it already had.
                if (tv_channel == null)
                    return;
                // 每三个栏目合并为一行
                for (int i = 0; i < tv_channel.getData().size(); i = i + 3) {
                    adapter.add(new TV_Channel.LanMu()
                            .setName1(i < tv_channel.getData().size() ? tv_channel.getData().get(i).getLmmc() : null).setLmid1(i < tv_channel.getData().size() ? tv_channel.getData().get(i).getLmid() : 0).setImage1(i < tv_channel.getData().size() ? tv_channel.getData().get(i).getPic() : null)
                            .setName2(i + 1 < tv_channel.getData().size() ? tv_channel.getData().get(i + 1).getLmmc() : null).setLmid2(i + 1 < tv_channel.getData().size() ? tv_channel.getData().get(i + 1).getLmid() : 0).setImage2(i + 1 < tv_channel.getData().size() ? tv_channel.getData().get(i + 1).getPic() : null)
                            .setName3(i + 2 < tv_channel.getData().size() ? tv_channel.getData().get(i + 2).getLmmc() : null).setLmid3(i + 2 < tv_channel.getData().size() ? tv_channel.getData().get(i + 2).getLmid() : 0).setImage3(i + 2 < tv_channel.getData().size() ? tv_channel.getData().get(i + 2).getPic() : null)
                    );
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

        });

    }

    /**
     * Does the same as the player's fullscreen click: stops and empties the embedded player, then
     * opens the fullscreen activity with videourl.
     */
    public void full() {
        player.stop();
        player.play("");

        Intent intent = new Intent(getActivity(), MainNews4VideoActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("vurl", videourl);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        // Removes rows one by one. This keeps the other positions correct only if the array goes
        // from highest index to lowest.
        for (int position : reverseSortedPositions) {
            adapter.remove(position);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops, releases and destroys the player, but only if initVideo or onViewCreated ever
        // bound it.
        if (player != null) {
            player.stop();
            player.release();
            player.onDestroy();
        }
    }


    /**
     * Each item is one row holding up to three columns, built by FillData.
     */
    private class MyAdapter extends ArrayAdapter<TV_Channel.LanMu> {
        private Context mContext;

        public MyAdapter(Context con) {
            mContext = con;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Both branches call setContent, so a recycled row always shows the item at its
                // new position.
                convertView = new MainFragmentNewsV4_Item(getActivity());
                ((MainFragmentNewsV4_Item) convertView).setContent((TV_Channel.LanMu) getItem(position));
            } else {
                ((MainFragmentNewsV4_Item) convertView).setContent((TV_Channel.LanMu) getItem(position));
            }

            return convertView;
        }

        public void clearAllData() {
            this.clear();
        }

        /**
         * Turns load-more off again after every change, so the footer never comes back.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
        }

    }

    /**
     * Writes the saved refresh time into the list header and stops both indicators.
     */
    private void onLoad() {
        listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity().getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    /**
     * Saves the refresh time and stops the indicators after 2000 * 10 = 20000 ms, without
     * reloading any data. Pull-to-refresh is disabled in onViewCreated, so this runs only if
     * something else triggers it.
     */
    @Override
    public void onRefresh() {
        WindowUtils.hidePopupWindow();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity().getApplicationContext(), sdf.format(new Date()));
                onLoad();
            }
        }, 2000 * 10);
        WindowUtils.hidePopupWindow();
    }

    @Override
    public void onLoadMore() {


    }

    public void FillZbData() {
        // auth_key is the current time string, a hyphen, and the MD5 of that time joined with a
        // fixed salt. This ties each request to its timestamp.
        String ts = DateUtil.getCurTime();
        String sign = DES3.md5(ts + "YOUR_AUTH_SALT");
        String url = "https://api.tvapp.example/api/tvlive.php" + "?auth_key=" + ts + "-" + sign;

        RequestParams params = new RequestParams(url);

        String uid = App.instance.user == null ? "0" : "" + App.instance.user.getUserid();
        params.addHeader("userid", uid);
        params.addHeader("referer", "api.tvapp.example");
        params.setHeader("User-Agent", "sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String s) {

                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                TV_Lm lms;
                try {
                    lms = gson.fromJson(s, TV_Lm.class);
                } catch (Exception ex) {
                    lms = null;
                }
                if (lms == null)
                    return;

                // Replaced by reference. datas and the strip adapter hold the same parsed list.
                datas = lms.getData();
                channelid = datas.get(0).getChannelid();
                zbAdapter.setDatas(lms.getData());

                videourl = DES3.decode(datas.get(0).getBcdz());

                videobpic = datas.get(0).getBpic();

                String lmpic = datas.get(0).getBpic();//频道logo

                // Autoplay on load only happens while the home fragment's v4Selected flag is set.
                // Otherwise only the URL and cover are stored.
                if (MainFragmentHome.instance.v4Selected) {
                    initVideo(videourl, videobpic);
                }
                zbAdapter.notifyDataSetChanged();


            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
        });
    }

    /**
     * Root view received in onViewCreated. initVideo looks the player and cover up inside it.
     */
    public View views;

    /**
     * Builds a new full-width focusable popup from the schedule layout, shows it at the bottom of
     * the screen, then requests the schedule for channelid. Each call replaces window, so dismiss
     * closes only the newest popup.
     */
    private void showPopwindow(View parent, int channelid) {

        View tvlistView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))

                .inflate(R.layout.poptvlistlayout, null);
        window = new PopupWindow(tvlistView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        LinearLayout exit = (LinearLayout) tvlistView.findViewById(R.id.exitll);
        ImageView exitii = (ImageView) tvlistView.findViewById(R.id.exit);
        tvList = (ListView) tvlistView.findViewById(R.id.tvlist);

        // Runs after tvList is bound, because the success callback sets its adapter on tvList.
        FillZblmData(channelid);

        exitii.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }


    PopupWindow window = null;


    /**
     * Does nothing when no popup exists or the newest one is already closed.
     */
    public void dismiss() {
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Posts {"channelid":N} and, on success, puts a new TvListAdapter on the current popup's list.
     * onFinished refreshes the column adapter, not the schedule.
     */
    public void FillZblmData(int channelid) {
        RequestParams params = new RequestParams("https://api.tvapp.example/api/tvxx.php");


        Map<String, Object> map = new HashMap<>();
        map.put("channelid", channelid);
        params.addBodyParameter("json", JSON.toJSONString(map));

        String uid = App.instance.user == null ? "0" : "" + App.instance.user.getUserid();
        params.addHeader("userid", uid);
        params.addHeader("referer", "api.tvapp.example");
        params.setHeader("User-Agent", "sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String s) {

                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Video_Zb tvmodel;
                try {
                    tvmodel = gson.fromJson(s, Video_Zb.class);
                } catch (Exception ex) {
                    tvmodel = null;
                }
                if (tvmodel == null)
                    return;

                tvsList = tvmodel.getData();
                tvListAdapter = new TvListAdapter(getActivity(), tvsList);
                tvList.setAdapter(tvListAdapter);
                tvListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }

    //直播电视节目列表Adapter
    public class TvListAdapter extends BaseAdapter {

        /**
         * Each row recomputes which programme is on air from the clock, and writes that
         * programme's name and start into the header text views.
         */
        LayoutInflater inflater = null;
        Activity activity = null;
        List<Video_Zb.ZhiBo> dataList;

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

            if (dataList == null || dataList.size() == 0) {
                return null;
            } else
                return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ViewHolder vh = new ViewHolder();


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so rows are never
            // recycled.
            convertView = inflater.inflate(R.layout.main_news_4_tvlistview_item, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);

            TextView textView = (TextView) convertView.findViewById(R.id.tv_name);

            //当前正在直播从列表中识别出来
            textView.setText(dataList.get(position).getBcsj() + "   " + dataList.get(position).getProgramName());
            // Start times become numbers by dropping their colons, for example 08:30:00 becomes
            // 83000. The current time is turned into digits the same way below, for example
            // 14:05:09 becomes 140509, so the two compare numerically.
            int bcsj = Integer.valueOf((dataList.get(position).getBcsj().replace(":", "")).trim());

            SimpleDateFormat myFmt2 = new SimpleDateFormat("HH:mm:ss"); //获取当前时间
            Calendar currentTime = Calendar.getInstance();
            myFmt2.format(currentTime.getTime());

            int currTime = Integer.valueOf((myFmt2.format(currentTime.getTime())).replace(":", "").trim());

            // Collects every programme whose start number is not greater than the current time
            // number.
            List<Video_Zb.ZhiBo> zhiBos = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                int first = Integer.valueOf((dataList.get(i).getBcsj()).replace(":", "").trim());
                if (currTime >= first) {
                    zhiBos.add(dataList.get(i));
                }
            }

            // Sorts the programmes that have already started by start-time string, newest first.
            // After this, element 0 is the programme on air now. When nothing has started yet, no
            // row is on air.
            Collections.sort(zhiBos, new Comparator<Video_Zb.ZhiBo>() {
                @Override
                public int compare(Video_Zb.ZhiBo o1, Video_Zb.ZhiBo o2) {
                    return o2.getBcsj().compareTo(o1.getBcsj());
                }
            });
            int lastTime = zhiBos.isEmpty() ? -1 : Integer.valueOf((zhiBos.get(0).getBcsj().replace(":", "").trim()));
            // A row is on air when its start equals the latest start that has already passed. Such
            // a row turns red, shows the marker, copies its name and time into jmmc and playtime,
            // and scrolls the popup list to itself. Rows with the same start time would all be
            // marked.
            if (bcsj == lastTime) {

                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(Color.RED);
                jmmc.setText(zhiBos.get(0).getProgramName());
                playtime.setText(zhiBos.get(0).getBcsj());
                tvList.setSelection(position);
            } else {
                textView.setTextColor(Color.BLACK);
                imageView.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView im;
            private TextView title;
        }

        public void clearAllData() {
            EventRecorder.clear();
        }

        /**
         * Like MyAdapter, this also turns load-more off on the outer column list after every
         * change.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
        }
    }
}
