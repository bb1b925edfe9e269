/*
 * Builds one row of the news map list: it inflates its layout into itself and injects a
 * description text view. setContent stores the given object without touching the text view.
 */
package cn.misaza.sxgd.item;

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
public class ActivityNewsMap_Item extends RelativeLayout {
	private String tag = ActivityNewsMap_Item.class.getSimpleName();
	@ViewInject(R.id.textview_des)
	private TextView textview_des;
	
	private Activity context = null;
	private Object content = null;
	
	private boolean canScroll = false;
	
	public ActivityNewsMap_Item(Activity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		// Inflating with this as the root attaches the layout to the row before injection fills
		// textview_des.
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_newsmap_item, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
