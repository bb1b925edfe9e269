/*
 * A list row that shows the title of one AK_AssistanceBean.Assistance entry. The constructor
 * inflates the row layout into this view and injects textview_name, which setContent then fills.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Search_List_Activity_Item extends RelativeLayout {
	private String tag = Search_List_Activity_Item.class.getSimpleName();

	@ViewInject(R.id.textview_name)
	private TextView textview_name;
	private Activity context = null;
	private AK_AssistanceBean.Assistance content = null;
	private boolean canScroll = false;
	private int m_iType = 0;

	public Search_List_Activity_Item(Activity context){
		super(context);
		this.context = context;
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootLayout = null;
		// Inflated with this as the root, so the layout's views become children of this row.
		rootLayout = inflater.inflate(
				R.layout.activity_favorite_list_item, this);

		x.view().inject(this, rootLayout);
	}

	public void setContent(AK_AssistanceBean.Assistance content,int position){
		this.content = content;
		// content must be non-null here, because getTitle is called on it without a check.
		textview_name.setText(content.getTitle());
	}
}
