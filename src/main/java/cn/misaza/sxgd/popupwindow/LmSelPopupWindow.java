/*
 * A full-screen transparent popup menu offering up to four labeled buttons with divider lines. The
 * constructor inflates the menu, points every button and the root view at this class's onClick,
 * and closes the window on any touch that reaches the root view outside the buttons. setNames
 * chooses which buttons show. onClick passes the tapped view's id to the registered
 * OnLmSelPopupWindow, then dismisses.
 */
package cn.misaza.sxgd.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.misaza.sxgd.R;

import utils.StringUtils;

public class LmSelPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Receives the resource id of the tapped view, for example R.id.button_l2, so the caller can
	 * tell the entries apart.
	 */
	public interface OnLmSelPopupWindow{
		public abstract void onLMClick(int id);
	}
	private Activity context;
	private View mMenuView;
	private Button button_l1;
	private ImageView line_l1;
	private Button button_l2;
	private ImageView line_l2;
	private Button button_l3;
	private ImageView line_l3;
	private Button button_l4;
	private ImageView line_l4;
	private OnLmSelPopupWindow mLMPopupWindow = null;

	public LmSelPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupmenu_selectlm,null);
		button_l1 = (Button) mMenuView.findViewById(R.id.button_l1);
		button_l2 = (Button)mMenuView.findViewById(R.id.button_l2);
		button_l3 = (Button) mMenuView.findViewById(R.id.button_l3);
		button_l4 = (Button)mMenuView.findViewById(R.id.button_l4);
		line_l1 = (ImageView) mMenuView.findViewById(R.id.line_l1);
		line_l2 = (ImageView)mMenuView.findViewById(R.id.line_l2);
		line_l3 = (ImageView) mMenuView.findViewById(R.id.line_l3);
		line_l4 = (ImageView)mMenuView.findViewById(R.id.line_l4);
		mMenuView.setOnClickListener(this);
		button_l1.setOnClickListener(this);
		button_l2.setOnClickListener(this);
		button_l3.setOnClickListener(this);
		button_l4.setOnClickListener(this);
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
		// Replaces the root view's click listener, which the constructor had set to this popup.
		mMenuView.setOnClickListener(itemsOnClick);
	}

	public void hideTakePicControls(){

	}

	public void setActionContent(String s){

	}
	/**
	 * Every button and line is hidden first, so labels from an earlier call never stay visible.
	 * Then each leading non-blank name fills the button at its index, and the loop stops at the
	 * first blank one. For example, {"A", "", "C"} shows only the first button. Names past index 3
	 * match no case and are ignored.
	 */
	public void setNames(String[] names){
		button_l1.setVisibility(View.GONE);
		line_l1.setVisibility(View.GONE);
		button_l2.setVisibility(View.GONE);
		line_l2.setVisibility(View.GONE);
		button_l3.setVisibility(View.GONE);
		line_l3.setVisibility(View.GONE);
		button_l4.setVisibility(View.GONE);
		line_l4.setVisibility(View.GONE);
		for(int i=0;i<names.length;i++){
			if(!StringUtils.isBlank(names[i])){
				switch (i){
					case 0:
						button_l1.setText(names[i]);
						button_l1.setVisibility(View.VISIBLE);
						line_l1.setVisibility(View.VISIBLE);
						break;
					case 1:
						button_l2.setText(names[i]);
						button_l2.setVisibility(View.VISIBLE);
						line_l2.setVisibility(View.VISIBLE);
						break;
					case 2:
						button_l3.setText(names[i]);
						button_l3.setVisibility(View.VISIBLE);
						line_l3.setVisibility(View.VISIBLE);
						break;
					case 3:
						button_l4.setText(names[i]);
						button_l4.setVisibility(View.VISIBLE);
						line_l4.setVisibility(View.VISIBLE);
						break;
				}
			}else
				break;
		}

	}
	public void setOnLMPopupWindow(OnLmSelPopupWindow mLMPopupWindow) {
		this.mLMPopupWindow = mLMPopupWindow;
	}
	@Override
	public void onClick(View v) {
		// The listener runs before dismiss. With no listener set, a tap only closes the popup.
		if(mLMPopupWindow != null)
			mLMPopupWindow.onLMClick(v.getId());
		// 销毁弹出框
		dismiss();
	}
}
