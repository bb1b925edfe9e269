/*
 * A full-screen transparent popup for choosing a picture source, with buttons to take, pick or
 * view a photo and to cancel. Each button and the root view route to onClick, which reports the
 * view id to a registered OnPicSelPopupWindow and then dismisses; touches elsewhere on the root
 * also close it. The static choose helper wires that callback to camera and gallery requests and
 * shows the popup at the bottom of the activity. showFullScreen displays a picture in a
 * full-screen dialog.
 */
package cn.misaza.sxgd.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.misaza.sxgd.R;

public class PicSelPopupWindow extends PopupWindow implements View.OnClickListener {
	public interface OnPicSelPopupWindow{
		public abstract void onPicClick(int id);
	}
	private Activity context;
	private View mMenuView;
	private Button button_take_photo;
	private Button button_pick_photo;
	private Button button_cancel;
	private ImageView imageview_split_line;
	private Button btn_view_pic;
	private OnPicSelPopupWindow mPicPopupWindow = null;

	public PicSelPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupmenu_selectpic,null);
		button_take_photo = (Button) mMenuView.findViewById(R.id.button_take_photo);
		imageview_split_line = (ImageView)mMenuView.findViewById(R.id.imageview_split_line);
		button_pick_photo = (Button) mMenuView.findViewById(R.id.button_pick_photo);
		button_cancel = (Button)mMenuView.findViewById(R.id.button_cancel);
		btn_view_pic  = (Button)mMenuView.findViewById((R.id.button_view_photo));
		mMenuView.setOnClickListener(this);
		button_take_photo.setOnClickListener(this);
		button_pick_photo.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
		btn_view_pic.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸任意位置即销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
	}

	/**
	 * 设置按钮监听
	 */
	public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}

	/**
	 * 隐藏拍照功能
	 */
	public void hideTakePicControls(){
		// The divider is hidden together with the take button, so no lone line is left behind.
		button_take_photo.setVisibility(View.GONE);
		imageview_split_line.setVisibility(View.GONE);
	}

	/**
	 * 设置拍照动作描述
	 */
	public void setActionContent(String s){
		button_pick_photo.setText(s);
		button_pick_photo.setTextColor(context.getResources().getColor(R.color.custom_bottom_selected));
	}

	public void setOnPicPopupWindow(OnPicSelPopupWindow mPicPopupWindow) {
		this.mPicPopupWindow = mPicPopupWindow;
	}
	@Override
	public void onClick(View v) {
		if(mPicPopupWindow != null)
			mPicPopupWindow.onPicClick(v.getId());
		// 销毁弹出框
		dismiss();
	}

	/**
	 * Shows the popup over the activity: taking a photo or picking one asks the camera or the
	 * gallery for a result with the given request codes, viewing runs onView.
	 */
	public static void choose(final Activity activity, final int takeRequest, final int pickRequest, final Runnable onView) {
		// A new popup is built on each call, so no listener carries over from an earlier call.
		PicSelPopupWindow popupWindow = new PicSelPopupWindow(activity);
		popupWindow.setOnPicPopupWindow(new OnPicSelPopupWindow() {
			@Override
			public void onPicClick(int id) {
				// The cancel button and the root view match no branch, so tapping them only
				// dismisses the popup.
				if (id == R.id.button_take_photo) {
					// The camera result arrives in the activity's onActivityResult with
					// takeRequest. With no EXTRA_OUTPUT set, the camera returns only a small
					// thumbnail in the data extra.
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), takeRequest);
				} else if (id == R.id.button_pick_photo) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					activity.startActivityForResult(intent, pickRequest);
				} else if (id == R.id.button_view_photo) {
					onView.run();
				}
			}
		});
		// Anchored to the decor view with gravity BOTTOM and zero offsets, so the popup sits
		// against the bottom of the activity window.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** Shows the picture full screen; a tap closes it. */
	public static void showFullScreen(Activity activity, ImageView picture) {
		// The picture becomes the dialog's content, so it must not already sit in another layout,
		// since a view can have only one parent. Its scale type and click listener are
		// overwritten.
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(picture);
		dialog.show();
	}
}
