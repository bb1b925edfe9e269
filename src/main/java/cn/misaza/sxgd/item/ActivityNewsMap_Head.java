/*
 * Builds the header of the news map screen: it inflates its layout into itself and sets up the
 * injected Title bar. The left button finishes the host activity, and the right button is styled
 * as a 30 dp square icon with an empty click handler. setContent only stores the object.
 */
package cn.misaza.sxgd.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

import widget.Title;

@SuppressLint("ViewConstructor")
public class ActivityNewsMap_Head extends RelativeLayout{
	private String tag = ActivityNewsMap_Head.class.getSimpleName();
	@ViewInject(R.id.main_top)
	public Title main_top;
	
	private Activity context = null;
	private Object content = null;
	
	private boolean canScroll = false;
	
	public ActivityNewsMap_Head(Activity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_newsmap_head, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
		
		main_top.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		
		main_top.setRightOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The right text view gets an image background and a fixed size; its existing layout
		// params are changed in place, e.g. 30 dp becomes 90 px at 3x density.
		main_top.getmRightTextView().setBackgroundResource(R.mipmap.sx_title_right_top);
		main_top.getmRightTextView().getLayoutParams().height=LocalDisplay.dp2px(30);
		main_top.getmRightTextView().getLayoutParams().width=LocalDisplay.dp2px(30);
		main_top.getmRightTextView().setVisibility(View.VISIBLE);
	}

	/**
	 * Only stored; nothing in this class reads it.
	 */
	public void setContent(Object content) {
		this.content = content;
	}
}
