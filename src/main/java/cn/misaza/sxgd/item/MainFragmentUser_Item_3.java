/*
 * Shows three tiles on the user page (invite code, comments and favourites). Each tile opens its
 * own screen when the user is logged in and the login screen otherwise. The injection call in init
 * fills the view field and also binds the three @Event handlers, so no click listener is set by
 * hand. setContent only stores the bean; nothing is drawn from it.
 */
package cn.misaza.sxgd.item;

import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.CommentActivity;
import cn.misaza.sxgd.activity.FavoriteListActivity1;
import cn.misaza.sxgd.activity.InviteICodeActivity;
import cn.misaza.sxgd.activity.LoginInputActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainFragmentUser_Item_3 extends LinearLayout {
	private String tag = MainFragmentUser_Item_3.class.getSimpleName();
	private Activity context = null;

	public MainFragmentUser_Item_3(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	/** The invite code tile; injection casts the found view to this type. */
	@ViewInject(R.id.relativelayout_1)
	private LinearLayout relativelayout_1;

	private User_Entity content = null;

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// load the view from the layout file
		View view = mInflater.inflate(R.layout.activity_main_fgt_user_item_3, this);

		// Besides filling the field, this wires the @Event methods below to clicks on
		// relativelayout_1, _2 and _3. Without this call the tiles do nothing.
		x.view().inject(MainFragmentUser_Item_3.this, view);
	}

	public void setContent(User_Entity content) {
		this.content = content;

		if (this.content == null) {
			return;
		}

	}

	/**
	 * The three handlers differ only in their target screen. Each opens a new screen from the
	 * hosting Activity on every tap.
	 */
	@Event(value = R.id.relativelayout_1, type = OnClickListener.class)
	private void onYaoQingClick(View v) {
		// Any login state above zero counts as logged in, while zero or a negative value sends the
		// user to LoginInputActivity.
		if (App.getInstance().getLogin_state() > 0) {
			Intent intent = new Intent();
			intent.setClass(context, InviteICodeActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginInputActivity.class);
			context.startActivity(intent);
		}

	}

	@Event(value = R.id.relativelayout_2, type = OnClickListener.class)
	private void onPingLunClick(View v) {
		if (App.getInstance().getLogin_state() > 0) {
			Intent intent = new Intent();
			intent.setClass(context, CommentActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginInputActivity.class);
			context.startActivity(intent);
		}

	}

	@Event(value = R.id.relativelayout_3, type = OnClickListener.class)
	private void onShouCangClick(View v) {
		if (App.getInstance().getLogin_state() > 0) {
			Intent intent = new Intent();
			intent.setClass(context, FavoriteListActivity1.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginInputActivity.class);
			context.startActivity(intent);
		}

	}

}
