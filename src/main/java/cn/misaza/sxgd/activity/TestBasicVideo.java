/*
 * Records camera video to an MP4 file and plays it back on the same SurfaceView, with a seek bar
 * that follows playback. All four buttons go through one click listener. Start builds a recorder
 * on camera 0. Stop ends either the recording or the playback, depending on isPlay. Play opens the
 * last recorded file, and save stops and returns that file's path as the activity result. The
 * surface callbacks keep the holder field that recording and playback draw on, and a 10 ms timer
 * moves the seek bar while playing and releases the player once playback is stopped.
 */
package cn.misaza.sxgd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import cn.misaza.sxgd.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import utils.T;

public class TestBasicVideo extends Activity implements SurfaceHolder.Callback {
	private MediaRecorder mediarecorder;
	private SurfaceView surfaceview;
	Camera camera;
	private SurfaceHolder surfaceHolder;
	private Button start, stop, play, save;
	/**
	 * Path of the latest recording, set in the start case; it stays set after recording stops so
	 * play and save can use it, and a failed start sets it back to null.
	 */
	String filename;
	LocalServerSocket lss;
	LocalSocket receiver;
	LocalSocket sender;
	/**
	 * True from a successful play click until stop; the timer reads it to choose between moving
	 * the seek bar and releasing the player.
	 */
	boolean isPlay = false; // 播放
	private SeekBar skb_video = null;
	MediaPlayer mediaPlayer = null;
	Timer mTimer;
	TimerTask mTimerTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_recording);
		init();
		mTimer = new Timer();
		// Runs on the Timer's own thread; while playing it copies the position in milliseconds to
		// the seek bar, and once stop has cleared isPlay it releases the player and clears the
		// field, so the stop case itself never releases it.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					if (isPlay) {
						skb_video.setProgress(mediaPlayer.getCurrentPosition());
					} else {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}

		};
		mTimer.schedule(mTimerTask, 0, 10);
		// The task starts at once, before this lookup, but reads skb_video only when mediaPlayer
		// is set, which needs a play click first.
		skb_video = (SeekBar) this.findViewById(R.id.SeekBar02);
	}

	private void init() {
		start = (Button) findViewById(R.id.start);
		stop = (Button) findViewById(R.id.stop);
		play = (Button) findViewById(R.id.play);
		save = (Button) findViewById(R.id.save);
		start.setOnClickListener(new TestVideoListener());
		save.setOnClickListener(new TestVideoListener());
		stop.setOnClickListener(new TestVideoListener());
		play.setOnClickListener(new TestVideoListener());
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		SurfaceHolder holder = surfaceview.getHolder();
		holder.addCallback(this);
		// Push buffers are the surface type that older Android versions need for camera preview
		// and video playback.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Serves all four buttons by switching on the clicked view's id; save reuses the stop case
	 * through performClick.
	 */
	class TestVideoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start:
				// Already recording: the running recorder and the open camera are kept.
				if (mediarecorder != null) {
					break;
				}
				mediarecorder = new MediaRecorder();// 创建mediarecorder对象
				// 设置录制视频源为Camera(相机)
				// 摄像头配置
				camera = Camera.open(0);
				// unlock hands the camera to the recorder, which MediaRecorder.setCamera requires;
				// the display orientation turns the preview a quarter turn.
				if (camera != null) {
					camera.setDisplayOrientation(90);
					camera.unlock();
					mediarecorder.setCamera(camera);
				}
				// MediaRecorder needs this order: source, then output format, then encoder, size
				// and frame rate; the orientation hint tags the file so players rotate it 90
				// degrees.
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediarecorder.setOrientationHint(90);
				mediarecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediarecorder.setVideoSize(640, 480);
				mediarecorder.setVideoFrameRate(30);
				// The preview goes to the holder kept by the surface callbacks.
				mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
				// Named by the current time in milliseconds, so each start writes a new file in
				// the storage root.
				filename = "/sdcard/" + System.currentTimeMillis() + ".mp4";
				mediarecorder.setOutputFile(filename);
				try {
					// prepare must succeed before start; either call can throw here.
					mediarecorder.prepare();
					mediarecorder.start();
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					// Nothing is recorded: the recorder and the camera are freed, and no file is
					// offered to play or save.
					mediarecorder.release();
					mediarecorder = null;
					if (camera != null) {
						camera.release();
						camera = null;
					}
					filename = null;
					T.showShort(TestBasicVideo.this, "录制失败");
				}
				break;// 往SD卡根目录下录制
			case R.id.play:
				Log.i("", "play");
				// Nothing recorded yet: there is no file to play.
				if (TextUtils.isEmpty(filename)) {
					break;
				}
				isPlay = true;
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.reset();
				Uri uri = Uri.parse(filename);
				// create returns a new, already prepared player for the file and replaces the
				// field, or null when the file can't be opened.
				mediaPlayer = MediaPlayer.create(TestBasicVideo.this, uri);
				// The file can't be played (e.g. still being recorded).
				if (mediaPlayer == null) {
					isPlay = false;
					break;
				}
				// Duration and position are both in milliseconds, so a 12 s clip gives a maximum
				// of 12000 that the timer's progress values fill.
				skb_video.setMax(mediaPlayer.getDuration());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Playback draws on the same surface the camera preview used.
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.start();
				break;
			case R.id.save:
				// performClick runs the stop case at once, so a running recording is finished
				// before its path is handed back.
				stop.performClick();
				if (!TextUtils.isEmpty(filename)) {
					Intent mintent = new Intent();
					mintent.putExtra("video", filename);
					// Result code 3 carries the path under "video"; with no recording the screen
					// stays open.
					setResult(3, mintent);
					finish();
				}
				break;
			case R.id.stop:
				Log.i("", "stop----");
				// With playback off, stop ends the recording and frees the camera; during playback
				// it only stops the player, and the timer then releases it.
				if (!isPlay) {
					if (mediarecorder != null) {
						// 停止录制
						mediarecorder.stop();
						// 释放
						mediarecorder.release();
						mediarecorder = null;
					}
					if (camera != null) {
						camera.release();
						camera = null;
					}
				} else {
					if (mediaPlayer != null) {
						isPlay = false;
						mediaPlayer.stop();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1,
							   int i2) {
		// Both surfaceChanged and surfaceCreated store the holder, which recording and playback
		// read from the field.
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		this.surfaceHolder = surfaceholder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		surfaceview = null;
		surfaceHolder = null;
		// A recording in progress ends here: the file is finished and the camera freed.
		if (mediarecorder != null) {
			mediarecorder.stop();
			mediarecorder.release();
		}
		mediarecorder = null;
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/** Stops the progress timer and frees the player, which the timer would have freed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
		// The field is cleared before the release so that no later read of mediaPlayer reaches a
		// released player.
		MediaPlayer player = mediaPlayer;
		mediaPlayer = null;
		if (player != null) {
			player.release();
		}
	}
}
