/*
 * Builds one row of the TV program list: it inflates its layout into itself and injects an image
 * view. setContent stores the object without changing the image.
 */
package cn.misaza.sxgd.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.TvProgramListActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("ViewConstructor")
public class ActivityTvProgramList_Item extends RelativeLayout {
	private String tag = ActivityTvProgramList_Item.class.getSimpleName();
	@ViewInject(R.id.imageview_pic)
	private ImageView imageview_pic;
	
	private TvProgramListActivity context = null;
	private Object content = null;
	
	private boolean canScroll = false;
	
	public ActivityTvProgramList_Item(TvProgramListActivity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_tv_program_list_item, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
	}

	/**
	 * Only stored; nothing in this class reads it or updates imageview_pic.
	 */
	public void setContent(Object content) {
		this.content = content;
	}
}
