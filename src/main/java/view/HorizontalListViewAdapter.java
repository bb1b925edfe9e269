/*
 * Adapts a list of channel entries to rows showing a name and a circular icon, highlights the
 * selected row, and fetches that row's live schedule. Binding the highlighted row records it in
 * pos, loads its background picture into the optional imgbg, and posts FillZblmData for its
 * channel id. The reply is parsed with Gson. The program that started most recently before the
 * current clock time is then written into the jmmc and jmsj labels supplied by the caller.
 * setDatas only swaps the list reference and does not call notifyDataSetChanged.
 */
package view;

import Bean.TV_Lm;
import Bean.Video_Zb;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.DES3;
import utils.DateUtil;

public class HorizontalListViewAdapter extends BaseAdapter {


    List<TV_Lm.LanMu> datas = new ArrayList<>();
    List<Video_Zb.ZhiBo> dataList;
    /**
     * -1 means no explicit choice yet; in that case getView highlights row 0 as the default.
     */
    private int selectedPosition = -1;
    private LayoutInflater mInflater;
    /**
     * The holder of the row being bound: each row keeps its own in its tag.
     */
    private ViewHolder vh = new ViewHolder();
    /**
     * Position of the row most recently bound as highlighted; it is written in getView and not
     * read by any method here.
     */
    int pos;
    Context context;
    TextView jmmc;
    TextView jmsj;
    ImageView imgbg;

    /**
     * Leaves imgbg null, so getView skips loading the background picture.
     */
    public HorizontalListViewAdapter(Context context, TextView jmmc, TextView jmsj) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.jmmc = jmmc;
        this.jmsj = jmsj;
    }

    public HorizontalListViewAdapter(Context context, TextView jmmc, TextView jmsj, ImageView imgbg) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.jmmc = jmmc;
        this.jmsj = jmsj;
        this.imgbg = imgbg;
    }


    @Override
    public int getCount() {
        // A null list passed to setDatas counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    public List<TV_Lm.LanMu> getDatas() {
        return datas;
    }

    public void setDatas(List<TV_Lm.LanMu> datas) {
        this.datas = datas;
    }

    public List<Video_Zb.ZhiBo> getDataList() {
        return dataList;
    }

    public void setDataList(List<Video_Zb.ZhiBo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LanMu at that position; the entry has to be read
        // from getDatas().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    public void FillZblmData( int channelid) {

        // The request key is the current time plus the MD5 of that time joined with a fixed salt,
        // sent as auth_key=time-md5.
        String time = DateUtil.getCurTime();
        String md5Str = time + "YOUR_AUTH_SALT";
        String md5 = DES3.md5(md5Str);
        RequestParams params = new RequestParams("https://api.tvportal.example/api/tvxx.php?auth_key=" + time + "-" + md5);
        Map<String,Object>map=new HashMap<>();
        map.put("channelid",channelid);
        // The body holds a single form field named json whose value is the JSON object {channelid:
        // n}.
        params.addBodyParameter("json", JSON.toJSONString(map));
        // Requests made without a signed-in user send userid 0.
        params.addHeader("userid", App.instance.user==null?"0":App.instance.user.getUserid()+"");
        params.addHeader("referer","api.tvportal.example");
        params.setHeader("User-Agent","sxgd");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String args_result) {
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Video_Zb bean = null;
                // A reply that Gson cannot parse is dropped here, leaving bean null, so the labels
                // keep their previous text.
                try {
                    bean = gson.fromJson(args_result, Video_Zb.class);
                } catch (Exception ex) {

                }
                if (bean == null) {
                    return;
                }
                dataList = bean.getData();
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                Calendar c = Calendar.getInstance();
                sdf2.format(c.getTime());

                // Turns the clock time into a plain integer by dropping the colons, so 14:05:30
                // becomes 140530. Each program's start time is turned into a number the same way
                // for the comparison below.
                int curTime = Integer.valueOf(sdf2.format(c.getTime()).replace(":", "").trim());


                // 只保留已开播的节目，按播出时间倒序，取当前正在播出的一条
                List<Video_Zb.ZhiBo> newlist = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (curTime >= Integer.valueOf(dataList.get(i).getBcsj().replace(":", "").trim())) {
                        newlist.add(dataList.get(i));
                    }
                }
                // Start times are compared as strings in reverse order, so the latest-starting
                // program that has already begun comes first. This ordering holds only while all
                // times have the same zero-padded width.
                Collections.sort(newlist, new Comparator<Video_Zb.ZhiBo>() {
                    @Override
                    public int compare(Video_Zb.ZhiBo o1, Video_Zb.ZhiBo o2) {
                        return o2.getBcsj().compareTo(o1.getBcsj());
                    }
                });

                // When no program has started yet, the labels are left unchanged.
                if (newlist.isEmpty()) {
                    return;
                }
                jmmc.setText(newlist.get(0).getProgramName());
                jmsj.setText(newlist.get(0).getBcsj());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row gets its own holder; a recycled row is bound again below through its holder, so
        // its title, image and highlight are those of this position.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.main_news_4_listview_item, null);
            vh = new ViewHolder();
            vh.im = (ImageView) convertView
                    .findViewById(R.id.iv_pic);
            vh.title = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.title.setText(datas.get(position).getChannelname()
        );
        ImageOptions imageOptions= new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCircular(true)
                .build();
        x.image().bind(vh.im,datas.get(position).getPic(),imageOptions);
        // With no selection made, row 0 takes the highlight. Each bind of the highlighted row,
        // including a rebind on scrolling or refresh, reloads the background and posts another
        // schedule request.
        if (selectedPosition == -1&&position==0){
            vh.title.setSelected(true);
            vh.title.setPressed(true);
            vh.title.setTextColor(Color.RED);
            pos = position;
            if(imgbg!=null){
                Glide.with(context).load( datas.get(position).getBfpic()).into(imgbg);
            }
            FillZblmData(datas.get(position).getChannelid());

        }else if (selectedPosition == position) {
            vh.title.setSelected(true);
            vh.title.setPressed(true);
            vh.title.setTextColor(Color.RED);
            pos = position;
            if(imgbg!=null){
                Glide.with(context).load( datas.get(position).getBfpic()).into(imgbg);
            }
            FillZblmData(datas.get(position).getChannelid());

        } else {
            // Recycled rows must be reset here; otherwise a row that was highlighted would keep
            // its red text when reused for another position.
            vh.title.setSelected(false);
            vh.title.setPressed(false);
            vh.title.setTextColor(Color.BLACK);
        }

        return convertView;
    }


    private static class ViewHolder {
        private TextView title;
        private ImageView im;
    }

}
