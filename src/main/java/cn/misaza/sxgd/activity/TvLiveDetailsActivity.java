/*
 * Fetches a signed list of live channels, shows each channel name in a list, and plays a channel
 * in the embedded live player when its row is tapped. The list adapter wraps datas directly, so
 * the response handler fills that list, refreshes the view and starts the first channel. The
 * player's pause, resume and destroy calls follow the activity lifecycle.
 */
package cn.misaza.sxgd.activity;

import Bean.TV_Lm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.google.gson.Gson;
import com.superplayer.library.SuperPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.DES3;
import utils.DateUtil;

import widget.Title;

/**
 * 电视直播：tvlive.php 的直播频道列表，点一个频道就在上方播放
 */
@ContentView(R.layout.activity_tv_live_details)
public class TvLiveDetailsActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.view_super_player)
    private SuperPlayer player;

    @ViewInject(R.id.listview)
    private ListView listView;

    /**
     * Backs the adapter and stays empty until the request succeeds, so taps can only reach
     * channels that have loaded.
     */
    private List<TV_Lm.LanMu> datas = new ArrayList<>();
    private ArrayAdapter<TV_Lm.LanMu> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Live mode is set before any play call can happen.
        player.setLive(true);
        adapter = new ArrayAdapter<TV_Lm.LanMu>(this, android.R.layout.simple_list_item_1, datas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // simple_list_item_1 is a single TextView, so the cast holds and each row shows
                // only the channel name.
                textView.setText(getItem(position).getChannelname());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        FillZbData();
    }

    /**
     * Plays a channel; its stream address arrives DES3-encoded, as in MainFragmentNewsV4.
     */
    private void play(int index) {
        // index must lie within datas; list positions match datas because this list has no header
        // view.
        player.setTitle(datas.get(index).getChannelname()).play(DES3.decode(datas.get(index).getBcdz()));
    }

    /**
     * The live channels, signed as MainFragmentNewsV4 signs them; the first one plays.
     */
    private void FillZbData() {
        String ts = DateUtil.getCurTime();
        // The signature hashes the current time string followed by a fixed salt, and the URL
        // carries both as auth_key=<time>-<signature>.
        String sign = DES3.md5(ts + "YOUR_AUTH_SALT");
        RequestParams params = new RequestParams("https://api.tvapp.example/api/tvlive.php" + "?auth_key=" + ts + "-" + sign);
        // Anonymous viewers send userid "0", here as a request header.
        params.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.tvapp.example");
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TV_Lm lms = null;
                try {
                    lms = new Gson().fromJson(s, TV_Lm.class);
                } catch (Exception ex) {
                }
                // An unparsable, empty or data-less answer leaves the list empty, and nothing
                // plays.
                if (lms == null || lms.getData() == null || lms.getData().isEmpty()) {
                    return;
                }
                // addAll appends to whatever datas already holds; onCreate requests the list only
                // once.
                datas.addAll(lms.getData());
                adapter.notifyDataSetChanged();
                // The first channel starts automatically; for example after a three-channel
                // response index 0 plays, and rows 1 and 2 wait for a tap.
                play(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is destroyed.
        player.onDestroy();
        super.onDestroy();
    }
}
