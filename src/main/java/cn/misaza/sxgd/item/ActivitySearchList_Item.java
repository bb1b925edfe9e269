/*
 * Builds one search result row by reusing the favorites row layout and injecting its name text
 * view. setContent stores the bean but does not write to the view, and m_iType keeps its initial
 * 0.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("ViewConstructor")
public class ActivitySearchList_Item extends RelativeLayout {
	private String tag = ActivitySearchList_Item.class.getSimpleName();
	@ViewInject(R.id.textview_name)
	private TextView textview_name;
	
	private Activity context = null;
	private AK_AssistanceBean content = null;
	
	private boolean canScroll = false;
	private int m_iType = 0;
	
	public ActivitySearchList_Item(Activity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_favorite_list_item, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
	}

	/**
	 * iType is not stored; only the bean is kept.
	 */
	public void setContent(AK_AssistanceBean content, int iType) {
		this.content = content;
	}
}
