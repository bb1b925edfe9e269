/*
 * Lists favorite items by title and works in two modes chosen by showCheckBox. In select mode a
 * tap toggles the row's check icon and records the item in map, keyed "newsid" plus position and
 * holding its vid, and in mapposition, keyed by the position as a string. Otherwise a tap opens
 * MainNewsActivity with the item's fields in a Bundle.
 */
package cn.misaza.sxgd.adapter;

import Bean.AK_AssistanceBean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.MainNewsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {

	/**
	 * Read both when a row is built and when it is tapped, so callers must call
	 * notifyDataSetChanged after changing it for the icons to show or hide.
	 */
	public boolean showCheckBox = false;
	List<AK_AssistanceBean.Assistance> list = new ArrayList<AK_AssistanceBean.Assistance>();
	Context context;

	public FavoriteAdapter(Context context,
						   List<AK_AssistanceBean.Assistance> list) {
		super();
		this.context = context;
		// The adapter keeps the caller's list reference, so later changes to that list show after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AK_AssistanceBean.Assistance getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int currentPosition = 0;
	private ImageView currentImg;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Each call inflates a new row; convertView is not reused.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_favorite_list_item, null);
		TextView textview_name = (TextView) view
				.findViewById(R.id.textview_name);
		final ImageView select = (ImageView) view
				.findViewById(R.id.imageview_pic);
		final AK_AssistanceBean.Assistance data = list.get(position);

		textview_name.setText(data.getTitle());
		if (showCheckBox) {
			select.setVisibility(View.VISIBLE);
		} else {
			select.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showCheckBox) {
					// mapposition decides whether a tap selects or deselects, and map is updated
					// alongside it so the two always hold the same positions.
					if (!mapposition.containsKey("" + position)) {
						select.setImageResource(R.mipmap.icon_select);
						// For example, tapping row 2 stores its vid under "newsid2" and 2 under
						// "2"; a second tap removes both.
						map.put("newsid" + (position), list.get(position).getVid());
						mapposition.put("" + position, position);
					} else {
						select.setImageResource(R.mipmap.icon_unselect);
						map.remove("newsid" + (position));
						mapposition.remove("" + position);
					}
				} else {

					Intent intent = new Intent(context,
							MainNewsActivity.class);
					Bundle bn = new Bundle();
					bn.putString("time",data.getTime());
					bn.putString("title",data.getTitle());
					bn.putString("image",data.getImage());
					bn.putString("source",data.getSource());
					bn.putString("stdvideo",data.getStdvideo());
					// The value of getGqvideo goes under the key "gddvideo", so the receiving
					// screen must read that name.
					bn.putString("gddvideo",data.getGqvideo());
					bn.putString("content",data.getContent());
					bn.putInt("vid",data.getVid());
					bn.putInt("cid",data.getCid());
					bn.putInt("type",data.getType());
					intent.putExtras(bn);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	public void getSelectMap() {

	}

	/**
	 * Public so callers can read the selected vids after select mode.
	 */
	public Map<String, Integer> map = new HashMap<String, Integer>();
	public Map<String, Integer> mapposition = new HashMap<String, Integer>();
	private String[] classes;
	private boolean[] ORDER_SUCCESS;
}
