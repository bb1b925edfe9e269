/*
 * Shows one news row made of an image and a title, both taken from an Assistance bean. The
 * constructor inflates the row layout into this LinearLayout and injects the annotated views, so
 * setContent works only after construction. setContent then shows or hides the image and fills in
 * the title.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainFragmentNewsV3_Item extends LinearLayout {
	private String tag = MainFragmentNewsV3_Item.class.getSimpleName();
	private Context context = null;

	public MainFragmentNewsV3_Item(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private AK_AssistanceBean.Assistance content = null;

	private void init() {

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// load the view from the layout file
		View view = mInflater.inflate(R.layout.main_news_3_item, this);

		// Fills imageview_pic and textview_title from the inflated tree; both stay null until this
		// call runs.
		x.view().inject(MainFragmentNewsV3_Item.this, view);
	}

	@ViewInject(R.id.imageview_pic)
	private ImageView imageview_pic;
	@ViewInject(R.id.textview_des)
	private TextView textview_title;

	private ImageOptions getImageOptions() {
		return new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawableId(R.mipmap.sx_load_bk).setFailureDrawableId(R.mipmap.sx_load_bk).build();
	}

	public void setContent(AK_AssistanceBean.Assistance content) {
		this.content = content;

		// A null bean leaves the views untouched, so a reused row keeps its earlier image and
		// title.
		if (this.content == null) {
			return;
		}

		if (this.content.getPic() != null) {
			imageview_pic.setVisibility(View.VISIBLE);
			// The picture is stretched to fill the view (FIT_XY), with one placeholder shown both
			// while loading and on failure.
			x.image().bind(imageview_pic, "" + this.content.getPic(), getImageOptions());

		} else {
			imageview_pic.setVisibility(View.GONE);
		}

		textview_title.setText(this.content.getTitle());

	}

}
