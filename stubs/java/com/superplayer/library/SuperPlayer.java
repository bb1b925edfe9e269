/*
 * Plain stand-in, not rebuilt: com.superplayer.library.SuperPlayer (a video player view, not
 * served here). It plays nothing. It keeps the URL, title, options, play state and listeners it
 * is given, so that the screens using it run. play(url) with a non-empty URL counts as playing
 * and calls the prepared listener; complete, info, error and network listeners are kept only.
 * getVideoStatus(): 0 idle, 2 playing, 4 paused (the callers read 4 as a state apart from
 * playing in which the player still holds its video).
 */
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SuperPlayer extends RelativeLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 4;

    /** True while some player plays. */
    public static boolean isplayers;

    private String mUrl;
    private String mTitle;
    private boolean mLive;
    private int mStatus = STATUS_IDLE;
    private boolean mPausedByLifecycle;
    private boolean mNetChangeListen;
    private boolean mShowTopControl = true;
    private boolean mShowCenterControl = true;
    private boolean mShowBottomControl = true;
    private boolean mSupportGesture;
    private String mScaleType;
    private int mPlayerWidth;
    private int mPlayerHeight;
    private OnNetChangeListener mNetChangeListener;
    private OnPreparedListener mPreparedListener;
    private OnInfoListener mInfoListener;
    private OnErrorListener mErrorListener;
    private OnFClickListener mFClickListener;
    private Runnable mCompleteListener;

    public SuperPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Keeps the URL; a non-empty one starts playing and calls the prepared listener. */
    public SuperPlayer play(String url) {
        mUrl = url;
        setStatus(STATUS_IDLE);
        if (!TextUtils.isEmpty(url)) {
            setStatus(STATUS_PLAYING);
            // This is called at once, inside play(), so a listener set after play() is never told.
            // A real player calls it later, once the video has prepared.
            if (mPreparedListener != null) mPreparedListener.onPrepared();
        }
        return this;
    }

    public void start() {
        if (!TextUtils.isEmpty(mUrl)) setStatus(STATUS_PLAYING);
    }

    public void pause() {
        if (mStatus == STATUS_PLAYING) setStatus(STATUS_PAUSED);
    }

    public void stop() {
        setStatus(STATUS_IDLE);
    }

    public void stopPlayVideo() {
        setStatus(STATUS_IDLE);
    }

    /** Stops and forgets the URL. */
    public void release() {
        setStatus(STATUS_IDLE);
        mUrl = null;
    }

    public void onPause() {
        mPausedByLifecycle = mStatus == STATUS_PLAYING;
        pause();
    }

    public void onResume() {
        if (mPausedByLifecycle && mStatus == STATUS_PAUSED) setStatus(STATUS_PLAYING);
        mPausedByLifecycle = false;
    }

    public void onDestroy() {
        release();
    }

    /** The stand-in never takes the screen over itself, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isPlaying() {
        return mStatus == STATUS_PLAYING;
    }

    public int getVideoStatus() {
        return mStatus;
    }

    private void setStatus(int status) {
        mStatus = status;
        isplayers = status == STATUS_PLAYING;
    }

    /**
     * Takes the player out of the view holding it and shows the view with this id beside that
     * holder (looked up in the holder's parent).
     */
    public SuperPlayer showView(int viewId) {
        if (getParent() instanceof ViewGroup) {
            ViewGroup holder = (ViewGroup) getParent();
            holder.removeView(this);
            if (holder.getParent() instanceof View) {
                View view = ((View) holder.getParent()).findViewById(viewId);
                if (view != null) view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public SuperPlayer setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SuperPlayer setLive(boolean live) {
        mLive = live;
        return this;
    }

    public SuperPlayer setNetChangeListener(boolean listen) {
        mNetChangeListen = listen;
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        mNetChangeListener = listener;
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        mPreparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        mCompleteListener = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        mInfoListener = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        mErrorListener = listener;
        return this;
    }

    public SuperPlayer onFClick(OnFClickListener listener) {
        mFClickListener = listener;
        return this;
    }

    public SuperPlayer setScaleType(String scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public SuperPlayer setShowTopControl(boolean show) {
        mShowTopControl = show;
        return this;
    }

    public SuperPlayer showCenterControl(boolean show) {
        mShowCenterControl = show;
        return this;
    }

    public SuperPlayer showBottomControl(boolean show) {
        mShowBottomControl = show;
        return this;
    }

    public SuperPlayer setSupportGesture(boolean support) {
        mSupportGesture = support;
        return this;
    }

    /** Keeps the size asked for; a width of 0 means the width the layout gives. */
    public SuperPlayer setPlayerWH(int width, int height) {
        mPlayerWidth = width;
        mPlayerHeight = height;
        return this;
    }

    /** Kept for its callers; the stand-in's width is the one its layout gives. */
    public void setWidth() {
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnFClickListener {
        void onFClick();
    }
}
