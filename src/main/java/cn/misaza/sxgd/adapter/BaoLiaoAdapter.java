/*
 * Binds a list of BL_Lists.Data items to rows showing title, add time and name, reusing row views
 * through a ViewHolder kept in each row's tag. It also answers SectionIndexer queries from
 * mPositions, the start position of each section, and mSections, their labels.
 * getSectionForPosition binary-searches mPositions, so it needs the starts in ascending order.
 */
package cn.misaza.sxgd.adapter;

import Bean.BL_Lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaoLiaoAdapter extends BaseAdapter implements
        SectionIndexer {

    LayoutInflater inflater = null;
    ArrayList<BL_Lists.Data> dataList;
    Activity activity;

    public BaoLiaoAdapter(Activity activity, ArrayList<BL_Lists.Data> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);
    }

    private List<Integer> mPositions;

    private List<String> mSections;


    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public BL_Lists.Data getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be in range.
        return dataList == null || dataList.size() == 0 ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated and its views looked up only when there is no view to recycle; a
        // recycled row's holder comes back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.activity_main_fgt_revelation_tn_item, null);
            vh = new ViewHolder();
            vh.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            vh.bl_name = (TextView) convertView.findViewById(R.id.bl_name);
            vh.bl_des = (TextView) convertView.findViewById(R.id.bl_des);
            vh.share = (ImageView) convertView.findViewById(R.id.share);
            vh.bl_title = (TextView) convertView.findViewById(R.id.bl_title);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final BL_Lists.Data data = getItem(position);
        vh.bl_title.setText(data.getTitle());
        vh.bl_des.setText(data.getAddtime());
        vh.bl_name.setText(data.getName());

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section indexes out of range give -1.
        if (sectionIndex >= 0 && sectionIndex < mPositions.size()) {
            return mPositions.get(sectionIndex);
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= 0 && position < getCount()) {
            int index = Arrays.binarySearch(mPositions.toArray(), position);
            // On a miss binarySearch returns minus the insertion point minus one, so -index-2 is
            // the section starting before position: with starts [0, 5, 9], position 7 gives -3 and
            // so section 1; an exact hit returns that section's index.
            return index < 0 ? -index - 2 : index;
        }
        return -1;
    }

    static class ViewHolder {
        ImageView imageview_head,share;
        LinearLayout item_layout;
        TextView bl_name,bl_des;
        TextView bl_title;
    }


}
