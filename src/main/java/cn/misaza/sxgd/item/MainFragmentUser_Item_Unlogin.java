/*
 * Header block of the user screen for the signed-out state; every tappable part of it opens
 * LoginInputActivity. After inflating the layout and injecting views, init sizes the container to
 * the screen width and a third of the height left after 50 dp. It then hooks up the login row by
 * hand, while the xUtils @Event methods cover the enter, signed and head views.
 */
package cn.misaza.sxgd.item;

import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.LoginInputActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

public class MainFragmentUser_Item_Unlogin extends LinearLayout {
	private String tag = MainFragmentUser_Item_Unlogin.class.getSimpleName();

	@ViewInject(R.id.textview_name)
	private TextView login_name;
	@ViewInject(R.id.linearlayout_container)
	private LinearLayout linearlayout_container;
	@ViewInject(R.id.ll_login)
	private LinearLayout linearLayout_login;

	private Activity context = null;
	private User_Entity content = null;

	public MainFragmentUser_Item_Unlogin(Activity context){
		super(context);
		this.context = context;
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootLayout = inflater.inflate(
				R.layout.activity_main_fgt_user_item_unlogin, this);
		x.view().inject(this, rootLayout);

		// Integer division: with SCREEN_HEIGHT_PIXELS at 1920 and dip2px returning 150, the height
		// is (1920 - 150) / 3 = 590 pixels, and the width is the full screen width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LocalDisplay.SCREEN_WIDTH_PIXELS,
				(LocalDisplay.SCREEN_HEIGHT_PIXELS- LocalDisplay.dip2px(context, 50))/3);
		linearlayout_container.setLayoutParams(params);

		// 登录
		linearLayout_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent names the target class explicitly and is started from the hosting
				// activity, as in the three @Event handlers below.
				Intent intent = new Intent();
				intent.setClass(context,
						LoginInputActivity.class);
				context.startActivity(intent);
			}
		});
	}
	/**
	 * Only keeps the entry; nothing shown here reads it, so null and non-null entries behave the
	 * same.
	 */
	public void setContent(User_Entity content){
		this.content = content;
		if(this.content == null)
			return;
	}
	@Event(value = R.id.button_enter,type = OnClickListener.class)
	private void onEditorClick(View view){
		Intent intent = new Intent();
		intent.setClass(context, LoginInputActivity.class);
		context.startActivity(intent);
	}
	@Event(value = R.id.button_signed,type = OnClickListener.class)
	private void onSignedClick(View view){
		Intent intent = new Intent();
		intent.setClass(context, LoginInputActivity.class);
		context.startActivity(intent);
	}
	@Event(value = R.id.img_user_pic,type = OnClickListener.class)
	private void onHeadClick(View view){
		Intent intent = new Intent();
		intent.setClass(context, LoginInputActivity.class);
		context.startActivity(intent);
	}
}
