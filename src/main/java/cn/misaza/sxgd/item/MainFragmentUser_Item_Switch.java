/*
 * A user-screen row that shows an icon and a label from a User_Entity, plus an arrow image that
 * flips between on and off when tapped. The constructor inflates the layout into this view and
 * lets xUtils inject the annotated fields and bind the click handler. setContent and the toggle
 * work only after that setup.
 */
package cn.misaza.sxgd.item;

import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentUser_Item_Switch  extends LinearLayout {
	private String tag = MainFragmentUser_Item_Switch.class.getSimpleName();

	@ViewInject(R.id.imageview_head)
	private ImageView imageview_head;
	@ViewInject(R.id.textview_des)
	private TextView  textview_des;
	@ViewInject(R.id.imageview_arrow)
	private ImageView imageview_arrow;
	private Activity context = null;
	private User_Entity content = null;
	/**
	 * Toggle state. It starts true, so the first tap sets it false and shows the off image; the
	 * next tap sets it true and shows on.
	 */
	private boolean  download = true;

	public MainFragmentUser_Item_Switch(Activity context){
		super(context);
		this.context = context;
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootLayout = inflater.inflate(
				R.layout.activity_main_fgt_user_item_switch, this);
		x.view().inject(this, rootLayout);
	}
	@Event(value = R.id.imageview_arrow,type = OnClickListener.class)
	private void onSwitchClick(View view){
		if(download){
			download = false;
			imageview_arrow.setImageResource(R.mipmap.off);
		}else{
			download = true;
			imageview_arrow.setImageResource(R.mipmap.on);
		}
	}
	public void setContent(User_Entity content){
		this.content = content;
		// A null entry is stored but leaves the previous icon and text on screen.
		if(this.content == null)
			return;
		imageview_head.setImageResource(this.content.getResourceId1());
		textview_des.setText(StringUtils.getStringValueEx(this.content.getName1()));
	}
}
