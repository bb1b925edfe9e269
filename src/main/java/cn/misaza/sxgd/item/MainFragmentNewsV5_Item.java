/*
 * Shows the same three-slot channel row as the V4 item, inflated from the same main_news_4_item
 * layout, but a tap opens MainNews5Activity and touches no player. init finds the slot views and
 * makes this object the listener of each slot. setContent stores the bean that onClick reads, so
 * setContent must run before the first tap. The image extra goes under the key "pic" here, not
 * "image".
 */
package cn.misaza.sxgd.item;

import Bean.TV_Channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNews5Activity;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentNewsV5_Item extends LinearLayout implements View.OnClickListener {
	private String tag = MainFragmentNewsV5_Item.class.getSimpleName();
	private Activity context = null;

	public MainFragmentNewsV5_Item(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private TV_Channel.LanMu content = null;

	private void init() {

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// load the view from the layout file
		View view = mInflater.inflate(R.layout.main_news_4_item, this);

		// Injection runs first, and the slot views are then looked up by id inside the layout just
		// inflated.
		x.view().inject(MainFragmentNewsV5_Item.this, view);

		textview_left_title = (TextView) findViewById(R.id.textview_left_title);
		textview_mid_title = (TextView) findViewById(R.id.textview_mid_title);
		textview_mid2_title = (TextView) findViewById(R.id.textview_mid2_title);

		relativelayout_left = (RelativeLayout) findViewById(R.id.relativelayout_left);
		relativelayout_mid = (RelativeLayout) findViewById(R.id.relativelayout_mid);
		relativelayout_mid2 = (RelativeLayout) findViewById(R.id.relativelayout_mid2);
		imageview_left = (ImageView) findViewById(R.id.imageview_left);
		imageview_mid = (ImageView) findViewById(R.id.imageview_mid);
		imageview_mid2 = (ImageView) findViewById(R.id.imageview_mid2);

		// All three slots share this listener, and onClick picks the slot by comparing the clicked
		// view.
		relativelayout_left.setOnClickListener(this);
		relativelayout_mid.setOnClickListener(this);
		relativelayout_mid2.setOnClickListener(this);
	}

	private TextView textview_left_title;
	private TextView textview_mid_title;
	private TextView textview_mid2_title;

	private RelativeLayout relativelayout_left;
	private RelativeLayout relativelayout_mid;
	private RelativeLayout relativelayout_mid2;
	private ImageView imageview_left;
	private ImageView imageview_mid;
	private ImageView imageview_mid2;

	/**
	 * Gives 30 dp square, centre-cropped thumbnails with 5 dp rounded corners and the launcher
	 * icon as placeholder.
	 */
	private ImageOptions getImageOptions() {
		return new ImageOptions.Builder().setSize(DensityUtil.dip2px(30), DensityUtil.dip2px(30))
				.setRadius(DensityUtil.dip2px(5)).setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
	}

	public void setContent(final TV_Channel.LanMu content) {
		this.content = content;
		// A blank name hides its slot and a name shows it again, as the list reuses this view for
		// other rows; content must not be null.
		if (StringUtils.isBlank(content.getName1())) {
			relativelayout_left.setVisibility(View.INVISIBLE);
		} else {
			relativelayout_left.setVisibility(View.VISIBLE);
			textview_left_title.setText(content.getName1());
			// This is bound without options, so the loader's default size and placeholder apply.
			x.image().bind(imageview_left, content.getImage1());
		}

		if (StringUtils.isBlank(content.getName2())) {
			relativelayout_mid.setVisibility(View.INVISIBLE);
		} else {
			relativelayout_mid.setVisibility(View.VISIBLE);
			textview_mid_title.setText(content.getName2());
			x.image().bind(imageview_mid, content.getImage2());
		}

		if (StringUtils.isBlank(content.getName3())) {
			relativelayout_mid2.setVisibility(View.INVISIBLE);
		} else {
			relativelayout_mid2.setVisibility(View.VISIBLE);
			textview_mid2_title.setText(content.getName3());
			x.image().bind(imageview_mid2, content.getImage3());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MainNews5Activity.class);
		Bundle bundle = new Bundle();
		// Each branch sends the slot's int id under "lmid" plus its title and picture as strings.
		// A view that matches no slot would send an empty bundle.
		if (v.equals(relativelayout_left)) {
			bundle.putInt("lmid", content.getLmid1());
			// The "" + prefix makes a null name or image arrive as the text "null".
			bundle.putString("title", "" + content.getName1());
			bundle.putString("pic", "" + content.getImage1());

		} else if (v.equals(relativelayout_mid)) {
			bundle.putInt("lmid", content.getLmid2());
			bundle.putString("title", "" + content.getName2());
			bundle.putString("pic", "" + content.getImage2());
		} else if (v.equals(relativelayout_mid2)) {
			bundle.putInt("lmid", content.getLmid3());
			bundle.putString("title", "" + content.getName3());
			bundle.putString("pic", "" + content.getImage3());
		}

		intent.putExtras(bundle);
		// The new screen starts from the hosting Activity, so no new-task flag is needed.
		context.startActivity(intent);
	}
}
