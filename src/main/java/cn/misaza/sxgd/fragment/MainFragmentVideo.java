/*
 * Shows a pull-to-refresh, paged list of videos and plays any row inline with one shared
 * SuperPlayer. onViewCreated creates the player, wires the title bar and list listeners, requests
 * page 0 and attaches VideoAdapter to the same dataList that the response callback fills. The play
 * callback, the row attach/detach listener and onConfigurationChanged move the player view between
 * a row's frame and the fullScreen container, keyed by playPosition. The adapter is a static
 * class, so it reaches the fragment only through the static instance and player fields. The page
 * field is shared by the scroll listener and the fetch, which sends it as pagenumber.
 */
package cn.misaza.sxgd.fragment;

import Bean.JiFen;
import Bean.ResMsg;
import Bean.Video_Res;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MainActivity;
import cn.misaza.sxgd.activity.ViewPlayActivity;
import cn.swu.pulltorefresh.RefreshTime;

import com.alibaba.fastjson.JSON;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayerManage;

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

import utils.ShareSdk;
import utils.T;
import utils.WindowUtils;

import widget.Title;

import xlist.XListView;

/**
 * Binds its layout through the ContentView annotation and receives XListView refresh and load-more
 * callbacks, as well as the RecyclerView ones it registers itself.
 */
@ContentView(R.layout.activity_main_fgt_video)
public class MainFragmentVideo extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Replaced on every view creation by initPlayer; static so that the static adapter and
     * initVideo can reach the same player as the fragment.
     */
    public static SuperPlayer player;
    /**
     * Set in onViewCreated so that a row's star button can call sc on the live fragment.
     */
    public static MainFragmentVideo instance;
    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.list)
    private XListView list;
    /**
     * The same list object is handed to VideoAdapter and is never reassigned, so clearing or
     * appending here followed by notifyDataSetChanged updates the rows.
     */
    private List<Video_Res> dataList = new ArrayList<>();
    private Handler mHandler;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoAdapter mAdapter;

    /**
     * Adapter position of the row that should hold the player; -1 until the first play. The
     * attach/detach listener and the rotation handler both compare rows against it.
     */
    private int playPosition = -1;
    /**
     * Row where the player was last placed. It lets a second click on a row that is already
     * playing be ignored.
     */
    private int lastPosition = -1;
    /**
     * Zero-based page sent as pagenumber; 0 makes the response replace the list instead of
     * appending to it.
     */
    private int page = 0;
    /**
     * Holds the player view while the device is in landscape.
     */
    private RelativeLayout fullScreen;
    /**
     * True while the player sits in fullScreen, set and cleared by onConfigurationChanged.
     */
    public boolean show = false;
    /**
     * Armed by the first back press in exit and cleared by smHandler two seconds later.
     */
    boolean isExit = false;
    /**
     * Built without a Looper, so it posts to the thread that creates the fragment; its only job is
     * to reset isExit.
     */
    Handler smHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    /**
     * Hides the status bar for landscape playback. On KitKat and later, immersive-sticky plus
     * fullscreen keeps the bar hidden, and a swipe shows it only briefly. On API 12 to 18 the
     * value of View.GONE is passed as the flags, and at Honeycomb or lower nothing is changed.
     */
    protected void hideBottomUIMenu() {
        //隐藏状态栏，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Adds news item newsid to the user's favourites and sets the given star icon from the reply.
     * A user that is null or has an id of 0 or less is sent to the login screen and no request is
     * made.
     */
    public void sc(int newsid, final ImageView star) {
        Log.e("result_btn", "进入收藏新闻");
        if (App.instance.user == null || App.instance.user.getUserid() <= 0) {

            startActivity(new Intent(getActivity(), LoginInputActivity.class));
        } else {
            RequestParams params = new RequestParams("https://api.tvstation.example/api/sc.php");
            Map<String, Object> maps = new HashMap<>();
            maps.put("userid", App.instance.user.getUserid());
            maps.put("type", 1);
            maps.put("newsid", newsid);
            // The server reads a single form field named json that holds the serialized map, with
            // type fixed at 1.
            params.addBodyParameter("json", JSON.toJSONString(maps));
            params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
            params.addHeader("referer", "api.tvstation.example");
            params.addHeader("User-Agent", "sxgd");
            // Paired with the hideProgress calls in onError, onCancelled and onFinished, so the
            // indicator clears whatever the outcome.
            showProgress();
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResMsg msg = JSON.parseObject(result, ResMsg.class);
                    // Code 200 with no message counts as favourited and shows the filled star.
                    // Code 200 with a message shows that text and the empty star. Any other code
                    // leaves the icon unchanged.
                    if (msg.getCode() == 200 && msg.getMessage() == null) {
                        T.showShort(getActivity(), "收藏成功");
                        star.setImageResource(R.mipmap.btn_fav_w_d);
                    } else if (msg.getCode() == 200 && msg.getMessage() != null) {
                        T.showShort(getActivity(), msg.getMessage());
                        star.setImageResource(R.mipmap.starno);
                    }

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
    }


    /**
     * Detaches the player by emptying the frame that holds it, then shows the play overlay in that
     * frame's parent row so the cover image is visible again. It needs player to be set, which
     * initPlayer does.
     */
    public static void initVideo() {
        ViewGroup vp = ((ViewGroup) player.getParent());
        if (vp != null && vp.getChildCount() > 0) {
            vp.removeAllViews();
            View v = ((View) vp.getParent());
            if (v != null)
                v.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stops playback whenever the fragment is hidden; a null player is skipped.
        if (hidden && player != null) {
            player.stop();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first, because initAdapter registers the completion callback on the player and the
        // list listeners use it.
        initPlayer();
        instance = this;
        try {
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.act_recycle_super_video_recycleview);
        fullScreen = (RelativeLayout) view.findViewById(R.id.full_screen);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initView();
        // Runs before initAdapter, but the response callback only uses mAdapter when it fires, by
        // which point initAdapter has set it.
        flushData();
        initAdapter();
    }

    /**
     * Creates the adapter over dataList and attaches the three hooks that move the shared player
     * between rows.
     */
    private void initAdapter() {
        mAdapter = new VideoAdapter(getActivity(), dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPlayClick(new VideoAdapter.onPlayClick() {
            @Override
            public void onPlayclick(final int position, RelativeLayout rlayCtrl) {
                rlayCtrl.setVisibility(View.GONE);
                if (App.instance.user != null) {
                    String jfvi = "0";
                    int id = 4;
                    // Points for watching a video take the id and amount from the entry named
                    // "观看视频"; with no such entry id stays 4 and jfvi stays "0", so no points
                    // are added.
                    for (JiFen.jf jf :
                            App.instance.jf.getData()) {
                        if ("观看视频".equals(jf.getName())) {
                            jfvi = jf.getJf();
                            id = jf.getId();
                            break;
                        }
                    }
                    // The amount string goes through Integer.valueOf, so a non-numeric value
                    // throws NumberFormatException here.
                    App.AddPoint(id, Integer.valueOf(jfvi));
                }
                // A repeat click on the row that is already playing returns here, after the
                // overlay has been hidden and the points have been added.
                if (player.isPlaying() && lastPosition == position) return;
                playPosition = position;
                // When the status reads 4 and a different row was tapped, the running video is
                // stopped and released before the player moves.
                if (player.getVideoStatus() == 4) if (position != lastPosition) {
                    player.stopPlayVideo();
                    player.release();
                }
                if (lastPosition != -1)
                    player.showView(R.id.adapter_player_control);
                // Depends on the tapped row being laid out, because the holder lookup returns null
                // for rows that are not.
                FrameLayout frame = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.adapter_super_video);
                // The frame is emptied so the player view becomes its only child.
                frame.removeAllViews();
                player.showView(R.id.adapter_player_control);
                frame.addView(player);
                player.play(dataList.get(position).getStdvideo());
                // lastPosition records the row now holding the player, for the repeat-click check
                // above.
                lastPosition = position;
            }
        });
        // On completion the player's frame is emptied and its row shows the overlay again, the
        // same steps as initVideo.
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                ViewGroup vp = ((ViewGroup) player.getParent());
                if (vp != null && vp.getChildCount() > 0) {
                    vp.removeAllViews();
                    View v = ((View) vp.getParent());
                    if (v != null)
                        v.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                }

            }
        });
        // Keeps the player tied to playPosition as rows scroll off and come back.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int position = mRecyclerView.getChildAdapterPosition(view);
                if (view.findViewById(R.id.adapter_player_control) == null) return;
                // Holders are recycled, so the overlay is made visible on every attach; otherwise
                // a reused row could keep the hidden overlay of the playing one.
                view.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                // When the playing row comes back, its frame is emptied. The overlay stays hidden
                // while playing or at status 4, and only at status 4 is the player moved back from
                // its current parent.
                if (position == playPosition) {
                    FrameLayout frame = (FrameLayout) view.findViewById(R.id.adapter_super_video);
                    frame.removeAllViews();
                    if (player != null && (player.isPlaying() || player.getVideoStatus() == 4)) {
                        view.findViewById(R.id.adapter_player_control).setVisibility(View.GONE);
                    }
                    if (player.getVideoStatus() == 4) {
                        if (player.getParent() != null) {
                            ((ViewGroup) player.getParent()).removeAllViews();
                        }
                        frame.addView(player);
                    }

                }

            }

            // When the playing row scrolls off screen, the video is stopped and released and the
            // overlay restored. playPosition is kept, so the attach check still matches when that
            // row returns.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int position = mRecyclerView.getChildAdapterPosition(view);
                if (position == playPosition) {
                    if (player != null) {
                        player.stop();
                        player.release();
                        player.showView(R.id.adapter_player_control);
                    }
                }
            }
        });

    }

    private void initPlayer() {
        // Gets the player for this activity from SuperPlayerManage, with the top control hidden,
        // gestures on and an empty title.
        player = SuperPlayerManage.getSuperManage().initialize(getActivity());
        player.setShowTopControl(false)
                .setSupportGesture(true)
                .setTitle("");
    }

    /**
     * Requests page number page with 20 items per page, sending userid "0" when logged out. On
     * success, page 0 clears the list first, so a refresh replaces it. Example: with pages 0 and 1
     * full, page 2 with 20 items grows the list from 40 to 60 rows. An empty page adds nothing and
     * shows a no-more-data toast.
     */
    private void flushData() {
        RequestParams params = new RequestParams("https://api.tvstation.example/api/video.php");
        Map<String, Object> maps = new HashMap<>();
        maps.put("pagenumber", page);
        maps.put("pagesize", 20);
        maps.put("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.tvstation.example");
        params.setHeader("User-Agent", "sxgd");
        params.addBodyParameter("json", JSON.toJSONString(maps));
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Video_Res res = JSON.parseObject(result, Video_Res.class);
                if (page == 0) {
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (!res.getData().isEmpty()) {
                    dataList.addAll(res.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    T.showShort(getActivity(), "没有更多数据！");
                }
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


    //释放播放器资源
    @Override
    public void onDestroy() {
        // Releases the shared player when the fragment is destroyed; null is skipped.
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    //初始化点击监听
    private void initView() {
        // Both title-bar listeners do nothing, and the left button is hidden as well.
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        main_top.hideLeftButton();
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A pull refresh stops and destroys the player, resets page to 0 and refetches. The
        // spinner is turned off at once rather than when the response arrives.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                player.stop();
                player.onDestroy();
                page = 0;
                flushData();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }
        });

        // The listener increments the fragment's page field before calling onLoadMore, so the
        // argument is ignored and flushData sends the new value. Example: page 0 loaded, end
        // reached, page becomes 1, page 1 is requested.
        mRecyclerView.addOnScrollListener(new EndLessOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                MainFragmentVideo.this.flushData();
            }
        });
    }

    /**
     * Binds each Video_Res to a row with cover, title, favourite, share, detail and play controls.
     */
    public static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        private final Context mContext;
        private List<Video_Res> dataList;
        private onPlayClick playclick;

        /**
         * Keeps the caller's list reference, not a copy, so the fragment's changes show after
         * notifyDataSetChanged.
         */
        public VideoAdapter(Context context, List<Video_Res> mdata) {
            this.mContext = context;
            dataList = mdata;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = View.inflate(mContext, R.layout.activity_video_item_layout, null);
            mView.setTag(new VideoViewHolder(mView));
            return new VideoViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(final VideoViewHolder holder, final int position) {
            holder.title.setText(dataList.get(position).getTitle() + "");
            x.image().bind(holder.pic, dataList.get(position).getPic());
            holder.viewCount.setText(dataList.get(position).getLmmc() + "");
            holder.starno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a fragment has set instance.
                    if (instance != null)
                        instance.sc(dataList.get(position).getVid(), holder.starno);
                }
            });
            // Detaches the inline player, records a statistic for the vid, then opens
            // ViewPlayActivity with the whole item as the serializable extra "data".
            holder.bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initVideo();
                    App.statisticalData(dataList.get(position).getVid());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dataList.get(position));
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ViewPlayActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detaches the inline player, then shares the title together with a
                    // detail-page link built from the vid.
                    initVideo();
                    ShareSdk.showShare(mContext, dataList.get(position).getTitle(), "http://m.tvstation.example/dbxq.php?newsid=" + dataList.get(position).getVid(), "", "示例电视");
                }
            });
            // Wires the play overlay for this position.
            holder.update(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * 播放按钮点击接口
         */
        public interface onPlayClick {
            /**
             * The overlay layout is passed along so the callback can hide it when playback starts.
             */
            void onPlayclick(int position, RelativeLayout player);
        }

        public void setPlayClick(onPlayClick onplayClick) {
            playclick = onplayClick;
        }


        /**
         * Looks up all row views once in the constructor.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlayPlayer;
            public RelativeLayout rlayPlayerControl;
            TextView title;
            ImageView pic;
            TextView viewCount;
            ImageView shareBtn;
            LinearLayout bar;
            ImageView starno;

            public VideoViewHolder(View itemView) {
                super(itemView);
                rlayPlayerControl = (RelativeLayout) itemView.findViewById(R.id.adapter_player_control);
                rlayPlayer = (RelativeLayout) itemView.findViewById(R.id.adapter_super_video_layout);
                title = (TextView) itemView.findViewById(R.id.video_title);
                pic = (ImageView) itemView.findViewById(R.id.adapter_super_video_iv_cover);
                viewCount = (TextView) itemView.findViewById(R.id.view_count);
                starno = (ImageView) itemView.findViewById(R.id.starno);
                shareBtn = (ImageView) itemView.findViewById(R.id.share_btn);
                bar = (LinearLayout) itemView.findViewById(R.id.bar);
            }

            /**
             * 设置播放按钮点击事件
             *
             * @param position 当前位置
             */
            public void update(final int position) {
                // An overlay tap records a statistic and forwards the row to playclick; with no
                // callback set, the tap does nothing.
                rlayPlayerControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playclick != null) {
                            App.statisticalData(dataList.get(position).getVid());
                            playclick.onPlayclick(position, rlayPlayerControl);
                        }
                    }
                });
            }
        }
    }

    /**
     * 适用于recyclerview的滚动监听事件
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Supplies the total count and the first visible position read on each scroll.
         */
        private LinearLayoutManager mLinearLayoutManager;

        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.

        /**
         * These three are refreshed on every scroll event, before the checks below.
         */
        private int visibleItemCount;
        private int totalItemCount;
        private int firstVisibleItem;

        public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        /**
         * Fires onLoadMore when the rows not on screen are no more than the first visible index.
         * The loading flag then blocks further loads until the next page arrives. loading starts
         * true, so the first page of 20 only sets previousTotal to 20 and clears the flag.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            // Stays in the loading state until the item count grows past the count seen at the
            // last load; an empty page never raises the total, so no further load fires for that
            // list until a pull refresh makes it shorter, which starts the count again from there.
            if (totalItemCount < previousTotal) {
                previousTotal = totalItemCount;
                loading = false;
            }
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Example: 20 items, 5 attached children, first visible 15 gives 15 <= 15, so the next
            // page is requested.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem)) {
                // End has been reached
                page++;
                onLoadMore(page);

                loading = true;
            }
        }

        /**
         * Receives the page value after the increment.
         */
        public abstract void onLoadMore(int page);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                mRecyclerView.setVisibility(View.VISIBLE);
                // playPosition is -1 before any play, which skips the reattach, also when an empty list
                // gives -1 as both visible positions.
                if (playPosition >= 0 && playPosition <= mLayoutManager.findLastVisibleItemPosition() && playPosition >= mLayoutManager.findFirstVisibleItemPosition()) {
                    // The visible-range check above makes the holder lookup find a laid-out row.
                    FrameLayout frame = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(playPosition).itemView.findViewById(R.id.adapter_super_video);
                    frame.removeAllViews();
                    ViewGroup vp = ((ViewGroup) player.getParent());
                    if (vp != null)
                        vp.removeAllViews();
                    frame.addView(player);
                }
                // Lays out content behind the system bars in a stable way once back in portrait.
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                // Restores MainActivity's bottom bar, hidden in landscape.
                MainActivity.instance.mBottomLayout.setVisibility(View.VISIBLE);
                show = false;
            } else {
                ViewGroup vp = ((ViewGroup) player.getParent());
                // With the player attached to no view, nothing is playing inline, so the rotation
                // leaves the layout unchanged.
                if (vp == null) return;
                vp.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                // Hides MainActivity's bottom bar so the player fills the screen.
                MainActivity.instance.mBottomLayout.setVisibility(View.GONE);
                show = true;
                hideBottomUIMenu();

            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getActivity(), format.format(new Date()));
                page = 0;
                flushData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        page++;
        flushData();
    }

    /**
     * Not an override here, so it only runs when a caller forwards key events to it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        // Leaves the key to the outer handler (false); the back key still reaches it after exit()
        // has run, so the first press only arms the exit and the toast.
        return false;
    }

    /**
     * 退出
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            smHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mContext.moveTaskToBack(true);
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SuperPlayer player = MainFragmentVideo.player;
        try {
            // Hides the popup on resume; any exception is printed and ignored.
            WindowUtils.hidePopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player with the fragment; null is skipped.
        if (player != null)
            player.onPause();
    }


}
