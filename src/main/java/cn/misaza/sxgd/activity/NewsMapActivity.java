/*
 * Lists the news of the first column in the home navigation saved in shared preferences, below a
 * header view built from the object passed in the intent. onCreate attaches the header and an
 * empty adapter, then FillData posts a one-page request to that column's server address. When the
 * response arrives, each parsed entry is appended to the adapter, so until then the list shows
 * only the header.
 */
package cn.misaza.sxgd.activity;

import Bean.AK_AssistanceBean;
import Bean.BL_DaoHang;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.item.ActivityNewsMap_Head;
import cn.misaza.sxgd.item.ActivityNewsMap_Item;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.haarman.listviewanimations.ArrayAdapter;

import constants.MACRO;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.SharedPreferenceUtil;

/**
 * 新闻地图：头部是 ActivityNewsMap_Head（标题栏），每行一个 ActivityNewsMap_Item，
 * 内容是首页第一个栏目的新闻（本地新闻）
 */
@ContentView(R.layout.activity_news_map)
public class NewsMapActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView listView;

    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNewsMap_Head header = new ActivityNewsMap_Head(this);
        // The item to show first; the home title passes null.
        header.setContent(getIntent().getSerializableExtra(MACRO.NORMAL_OBJ));
        // The header is added before setAdapter, because on older Android versions adding a header
        // after the adapter is set throws.
        listView.addHeaderView(header);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        FillData();
    }

    /**
     * Loads the first column of the saved home navigation, with the body of the column pages.
     */
    private void FillData() {
        // SetupOrder writes its reordered navigation back under this same key, so index 0 is
        // whichever column the user placed first; at least one saved column must exist for get(0)
        // to succeed.
        BL_DaoHang daoHang = (BL_DaoHang) SharedPreferenceUtil.get("top_menu_key_old", "top_old_value_key");
        RequestParams params = new RequestParams(daoHang.getData().get(0).getServer_addr());
        Map<String, Object> map = new HashMap<>();
        // Only page 0 with 20 entries is requested, and nothing here asks for later pages.
        map.put("pagenumber", 0);
        map.put("pagesize", 20);
        // Anonymous readers are sent as userid "0"; a logged-in user's numeric id is turned into a
        // string.
        map.put("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        // The server gets all three values as one JSON string in the body field json, such as
        // {"pagenumber":0,"pagesize":20,"userid":"0"}.
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.setHeader("User-Agent", "sxgd");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AK_AssistanceBean res = null;
                // An unparsable body leaves res null, and the check below then returns without
                // touching the list.
                try {
                    res = new Gson().fromJson(result, AK_AssistanceBean.class);
                } catch (Exception e) {
                }
                if (res == null || res.getData() == null) {
                    return;
                }
                for (AK_AssistanceBean.Assistance item : res.getData()) {
                    // Entries are appended in the order the server sent them.
                    adapter.add(item);
                }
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

    private class MyAdapter extends ArrayAdapter<AK_AssistanceBean.Assistance> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new ActivityNewsMap_Item is built only when no view is passed
            // in, and setContent then overwrites whatever a reused row showed.
            if (convertView == null) {
                convertView = new ActivityNewsMap_Item(NewsMapActivity.this);
            }
            ((ActivityNewsMap_Item) convertView).setContent(getItem(position));
            return convertView;
        }
    }
}
