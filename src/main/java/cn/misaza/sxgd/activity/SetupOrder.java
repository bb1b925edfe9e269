/*
 * Lets the user tap home columns to move them between a shown grid and a hidden grid, editing the
 * two static navigation objects in place. Both adapters wrap the live data lists, so each move
 * removes a column from one list, appends it to the other and refreshes both grids. showdh and
 * urldh must be set before the activity starts. The back arrow, the right button and system back
 * all go through done, which saves and broadcasts only when something moved.
 */
package cn.misaza.sxgd.activity;

import Bean.BL_DaoHang;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import eventbus.MainEvent_MsgEX;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.SharedPreferenceUtil;

import widget.Title;

/**
 * 首页栏目排序：showdh 是显示的栏目，urldh 是其余栏目（MainActivity 加载导航时设置）。
 * 点一个栏目就把它移到另一组；完成或返回时保存 showdh，通知首页重建栏目条并回到 currenitem。
 */
@ContentView(R.layout.activity_setup_order)
public class SetupOrder extends BaseActivity {

    /**
     * This screen changes these objects' lists in place, so whoever set them sees the new order
     * afterwards.
     */
    public static BL_DaoHang showdh;
    public static BL_DaoHang urldh;

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.gridview_show)
    private GridView gridview_show;

    @ViewInject(R.id.gridview_more)
    private GridView gridview_more;

    private String currenitem;
    /**
     * Set by any move, even when the column is later moved back, so done still saves and posts in
     * that case.
     */
    private boolean changed = false;
    private ArrayAdapter<BL_DaoHang.DaoHang> showAdapter, moreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currenitem = getIntent().getStringExtra("currenitem");
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        // Android's ArrayAdapter uses the given list itself, which is why move only edits the
        // lists and then calls notifyDataSetChanged.
        showAdapter = newAdapter(showdh.getData());
        moreAdapter = newAdapter(urldh.getData());
        gridview_show.setAdapter(showAdapter);
        gridview_more.setAdapter(moreAdapter);
        gridview_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At least one column stays on the home bar.
                if (showdh.getData().size() > 1) {
                    move(showdh.getData(), urldh.getData(), position);
                }
            }
        });
        gridview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hidden columns can always be moved up, and nothing limits how many columns are
                // shown.
                move(urldh.getData(), showdh.getData(), position);
            }
        });
    }

    private ArrayAdapter<BL_DaoHang.DaoHang> newAdapter(List<BL_DaoHang.DaoHang> list) {
        // simple_list_item_1 is a single TextView, which is why super.getView's result can be cast
        // and relabelled with the column name.
        return new ArrayAdapter<BL_DaoHang.DaoHang>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getName());
                return textView;
            }
        };
    }

    private void move(List<BL_DaoHang.DaoHang> from, List<BL_DaoHang.DaoHang> to, int position) {
        // The moved column goes to the end of the other list; for example tapping position 1 of
        // [A,B,C] leaves [A,C] and appends B after the target's last entry.
        to.add(from.remove(position));
        changed = true;
        showAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // super is not called; done finishes the activity itself, after saving if anything
        // changed.
        done();
    }

    /**
     * Saves the shown columns where MainFragmentHome reads them; key "0" rebuilds the home bar,
     * then the column name selects the tab the user was on (the first tab if it was removed).
     */
    private void done() {
        if (changed) {
            // Only the shown list is saved; urldh is not written anywhere here.
            SharedPreferenceUtil.save("top_menu_key_old", "top_old_value_key", showdh);
            App.getInstance().getmBus().post(new MainEvent_MsgEX("0", 0));
            App.getInstance().getmBus().post(new MainEvent_MsgEX(currenitem, 0));
        }
        finish();
    }
}
