/*
 * Builds the footer of a chat list: it inflates its layout into itself and injects the message
 * edit field. Nothing in this class reads or sends its text.
 */
package cn.misaza.sxgd.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("ViewConstructor")
public class FragmentChatList_Footer extends RelativeLayout {
	private String tag = FragmentChatList_Footer.class.getSimpleName();
	@ViewInject(R.id.et_sendmessage)
	private EditText et_sendmessage;
	
	private Activity context = null;
	private Object content = null;
	
	public FragmentChatList_Footer(Activity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_chat_list_footer, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
	}

}
