/*
 * A list item holding one picture sized to a third of the screen. init inflates the layout into
 * this view, injects imageview_pic and fixes its size to the full screen width by a third of the
 * height left after 40 dp. setContent only stores the item.
 */
package cn.misaza.sxgd.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.misaza.sxgd.R;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

public class MainFragmentVideo_Item_Video  extends LinearLayout {
	private String tag = MainFragmentVideo_Item_Video.class.getSimpleName();

	@ViewInject(R.id.imageview_pic)
	private ImageView imageview_pic;
	private Context context = null;
	private Object content = null;

	public MainFragmentVideo_Item_Video(Context context){
		super(context);
		this.context = context;
		init();
	}

	/**
	 * xUtils image options: the picture is stretched to fill the view without cropping, and the
	 * same drawable shows while loading and when loading fails.
	 */
	private ImageOptions getImageOptions(){
		return new ImageOptions.Builder().setCrop(false)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawableId(R.mipmap.sx_load_bk)
				.setFailureDrawableId(R.mipmap.sx_load_bk)
				.build();
	}
	private void init(){
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootLayout = inflater.inflate(
				R.layout.activity_main_fgt_video_item_video, this);
		x.view().inject(this, rootLayout);

		// With a 1920-pixel screen and dip2px returning 120, the height is (1920 - 120) / 3 = 600
		// pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LocalDisplay.SCREEN_WIDTH_PIXELS,
				(LocalDisplay.SCREEN_HEIGHT_PIXELS- LocalDisplay.dip2px(context, 40))/3);
		imageview_pic.setLayoutParams(params);
	}

	public void setContent(Object content){
		this.content = content;
		if(this.content == null)
			return;
	}
}
