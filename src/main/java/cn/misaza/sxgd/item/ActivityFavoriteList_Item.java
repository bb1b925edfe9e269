/*
 * Builds one row of the favorites list. The row inflates its layout into itself, injects the title
 * text and a selection icon, and setContent fills them from a CollectionsBean. The icon shows only
 * while the owning FavoriteListActivity is in edit mode, and it is drawn selected or unselected
 * from the bean's delete flag.
 */
package cn.misaza.sxgd.item;

import Bean.CollectionsBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.FavoriteListActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;

@SuppressLint("ViewConstructor")
public class ActivityFavoriteList_Item extends RelativeLayout {
	private String tag = ActivityFavoriteList_Item.class.getSimpleName();
	@ViewInject(R.id.textview_name)
	private TextView textview_name;
	@ViewInject(R.id.imageview_pic)
	private ImageView imageview_pic;
	
	private FavoriteListActivity context = null;
	private CollectionsBean content = null;
	
	private boolean canScroll = false;
	
	public ActivityFavoriteList_Item(FavoriteListActivity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		// Inflating with this as the root attaches the layout to the row itself, which must happen
		// before the injection below can find the views.
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_favorite_list_item, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
	}
	

	public void setContent(CollectionsBean content) {
		this.content = content;
		
		// Visibility follows edit mode even for a null bean, but in that case the icon image and
		// text keep whatever the previous bean set.
		if(context.isEditMode()){
			imageview_pic.setVisibility(VISIBLE);
		}else{
			imageview_pic.setVisibility(GONE);
		}
		
		if(this.content == null){
			return;
		}
		if(this.content.isDelFlag()){
			imageview_pic.setImageResource(R.mipmap.icon_select);
		}else{
			imageview_pic.setImageResource(R.mipmap.icon_unselect);
		}
		textview_name.setText(StringUtils.getStringValueEx(this.content.getNewsBt()));
	}
	
	
}
