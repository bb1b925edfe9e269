/*
 * Shows a full-screen, transparent popup offering two option buttons and a cancel button. Every
 * click on the buttons or the root view passes the clicked view's id to the registered
 * OnSexSelPopupWindow, if any, and then closes the popup. Touching the root area outside the
 * buttons closes it without a callback.
 */
package cn.misaza.sxgd.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.misaza.sxgd.R;

public class SexSelPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;
	private ImageView imageview_split_line;
	private View mMenuView;
	private Button button_cancel;
	private Button button_man;
	private Button button_woman;
	/**
	 * Null until setOnSexPopupWindow is called; clicks then still dismiss but report nothing.
	 */
	private OnSexSelPopupWindow mSexPopupWindow = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SexSelPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupmenu_selectsex, null);
		button_man = (Button) mMenuView.findViewById(R.id.button_man);
		imageview_split_line = (ImageView) mMenuView
				.findViewById(R.id.imageview_split_line);
		button_woman = (Button) mMenuView.findViewById(R.id.button_woman);
		button_cancel = (Button) mMenuView.findViewById(R.id.button_cancel);
		// 监听对象
		mMenuView.setOnClickListener(this);
		button_man.setOnClickListener(this);
		button_woman.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的透明背景
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 触摸弹出窗体任意位置即关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Closes on the first touch event of any kind, so a press on the background dismisses
			// at once and returns true so the touch is consumed.
			public boolean onTouch(View v, MotionEvent event) {

				dismiss();
				return true;
			}
		});
	}

	/**
	 * 隐藏男性选项及分隔线
	 */
	public void hideTakePicControls() {

		button_man.setVisibility(View.GONE);
		imageview_split_line.setVisibility(View.GONE);
	}

	// 设置女性选项按钮的文字并高亮显示
	public void setActionContent(String content) {
		button_woman.setText(content);
		// The highlight color is read from the activity's resources each time this is called.
		button_woman.setTextColor(context.getResources().getColor(R.color.custom_bottom_selected));
	}

	// 设置按钮监听
	public void setMyOnClickListener(View.OnClickListener onClickListener) {
		// Replaces this class as the root view's click listener, so root clicks no longer reach
		// onClick's callback and dismiss.
		mMenuView.setOnClickListener(onClickListener);
	}

	// 设置按钮监听
	public void setOnSexPopupWindow(OnSexSelPopupWindow listener) {
		mSexPopupWindow = listener;
	}

	@Override
	public void onClick(View v) {

		// The callback gets the view id, so a listener tells the options apart by the id it
		// receives.
		if (mSexPopupWindow != null) {
			mSexPopupWindow.onSexClick(v.getId());
		}
		dismiss();

	}

	public interface OnSexSelPopupWindow

	{
		/**
		 * 点击回调
		 * 
		 * @param btn_cs 被点击控件的id
		 */
		public void onSexClick(int btn_cs);
	}

}
