/*
 * Shows one row of up to three channel sections (LanMu) side by side, each with a title and an
 * image, and opens the section screen when one is tapped. init inflates the three-slot layout,
 * finds each slot's views and registers this object as the click listener of all three slots.
 * setContent stores the bean that onClick later reads, so it must run before the first tap.
 * onClick first stops the player held by the fragment's static instance, then passes the tapped
 * slot's id, title and image to MainNews4Activity.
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
import cn.misaza.sxgd.activity.MainNews4Activity;
import cn.misaza.sxgd.fragment.MainFragmentNewsV4;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.StringUtils;

public class MainFragmentNewsV4_Item extends LinearLayout implements View.OnClickListener {
	private String tag = MainFragmentNewsV4_Item.class.getSimpleName();
	private Activity context = null;

	public MainFragmentNewsV4_Item(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private TV_Channel.LanMu content = null;

	private void init() {

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// load the view from the layout file
		View view = mInflater.inflate(R.layout.main_news_4_item, this);

		// The slot views are also found by id below; findViewById searches the children just
		// inflated into this layout.
		x.view().inject(MainFragmentNewsV4_Item.this, view);

		textview_left_title = (TextView) findViewById(R.id.textview_left_title);
		textview_mid_title = (TextView) findViewById(R.id.textview_mid_title);
		textview_mid2_title = (TextView) findViewById(R.id.textview_mid2_title);

		relativelayout_left = (RelativeLayout) findViewById(R.id.relativelayout_left);
		relativelayout_mid = (RelativeLayout) findViewById(R.id.relativelayout_mid);
		relativelayout_mid2 = (RelativeLayout) findViewById(R.id.relativelayout_mid2);
		imageview_left = (ImageView) findViewById(R.id.imageview_left);
		imageview_mid = (ImageView) findViewById(R.id.imageview_mid);
		imageview_mid2 = (ImageView) findViewById(R.id.imageview_mid2);

		// One listener serves all three slots, and onClick tells them apart by comparing the
		// clicked view with each slot.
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
	 * Builds options for 30 dp square thumbnails, cropped centrally and given 5 dp rounded
	 * corners, with the launcher icon as placeholder and failure image.
	 */
	private ImageOptions getImageOptions() {
		return new ImageOptions.Builder().setSize(DensityUtil.dip2px(30), DensityUtil.dip2px(30))
				.setRadius(DensityUtil.dip2px(5)).setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
	}

	public void setContent(final TV_Channel.LanMu content) {
		this.content = content;
		// A blank name hides its slot with INVISIBLE, keeping its width so the other slots stay in
		// place. A name shows its slot again, as the list reuses this view for other rows. content
		// must not be null here.
		if (StringUtils.isBlank(content.getName1())) {
			relativelayout_left.setVisibility(View.INVISIBLE);
		} else {
			relativelayout_left.setVisibility(View.VISIBLE);
			textview_left_title.setText(content.getName1());
			// This is bound without options, so the image loader's defaults apply to size and
			// placeholder.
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

		// Reaches the player through the fragment's static instance field, which must already be
		// set when a tap arrives. The player is stopped, destroyed and then given an empty source
		// before the new screen opens.
		if (MainFragmentNewsV4.instance.player != null) {
			MainFragmentNewsV4.instance.player.stop();
			MainFragmentNewsV4.instance.player.onDestroy();
			MainFragmentNewsV4.instance.player.play("");
		}

		Intent intent = new Intent(context, MainNews4Activity.class);
		Bundle bundle = new Bundle();
		// A view that matches no slot would send the activity an empty bundle.
		if (v.equals(relativelayout_left)) {
			content.getLmid1();
			// The receiving screen reads "lmid" as an int.
			bundle.putInt("lmid", content.getLmid1());
			// The "" + prefix turns a null name or image into the text "null" rather than leaving
			// the extra out.
			bundle.putString("title", "" + content.getName1());
			bundle.putString("image", "" + content.getImage1());
		} else if (v.equals(relativelayout_mid)) {
			bundle.putInt("lmid", content.getLmid2());
			bundle.putString("title", "" + content.getName2());
			bundle.putString("image", "" + content.getImage2());
		} else if (v.equals(relativelayout_mid2)) {
			bundle.putInt("lmid", content.getLmid3());
			bundle.putString("title", "" + content.getName3());
			bundle.putString("image", "" + content.getImage3());
		}

		intent.putExtras(bundle);
		// Because context is an Activity, the new screen starts in the current task with no extra
		// intent flags.
		context.startActivity(intent);
	}
}
