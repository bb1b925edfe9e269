/*
 * Shows the user tab as a list of rows whose layout depends on the login state and on whether a
 * phone number is stored. onResume reads the "user" SharedPreferences, updates the app-wide login
 * state through isdate, and rebuilds the rows with fillAdapterData. The click listener then maps
 * each row's itemIndex to a screen. MyAdapter picks one of five row views from each entry's type
 * and rebinds recycled views. The tel field and App's login state are read both by the row builder
 * and by the click handler, so both must be current before each rebuild.
 */
package cn.misaza.sxgd.fragment;

import Bean.User_Entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseFragment;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.AgreementActivity;
import cn.misaza.sxgd.activity.IntroduceActivity;
import cn.misaza.sxgd.activity.LoginInputActivity;
import cn.misaza.sxgd.activity.MyPointsActivity;
import cn.misaza.sxgd.activity.SetupActivity;
import cn.misaza.sxgd.activity.UserBindTelInput;
import cn.misaza.sxgd.item.MainFragmentUser_Item_3;
import cn.misaza.sxgd.item.MainFragmentUser_Item_Blank;
import cn.misaza.sxgd.item.MainFragmentUser_Item_Login;
import cn.misaza.sxgd.item.MainFragmentUser_Item_Normal;
import cn.misaza.sxgd.item.MainFragmentUser_Item_Unlogin;
import cn.swu.pulltorefresh.RefreshTime;

import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.SPUtils;

import xlist.XListView;

@ContentView(R.layout.activity_main_fgt_user)
public class MainFragmentUser extends BaseFragment implements OnDismissCallback, XListView.IXListViewListener {
    @ViewInject(R.id.listview)
    private XListView listView;
    private MyAdapter adapter;
    private Handler mHandler;
    private static String TAG = MainFragmentUser.class.getSimpleName();
    private Boolean islogin = false;
    /**
     * Cached phone number from the "user" preferences, read in initView and again in onResume; an
     * empty or null value adds the phone-binding row and switches the click handler to the
     * numbering that includes it.
     */
    String tel;
    /**
     * These values 0 to 4 are returned as view types by getItemViewType, so they must stay below
     * the 5 returned by getViewTypeCount for ListView recycling to work.
     */
    public static int ITEM_STYLE_UNLOGIN = 0;//未登陆状态
    public static int ITEM_STYLE_LOGIN = 1;//登陆状态
    public static int ITEM_STYLE_ITEM3 = 2;
    public static int ITEM_STYLE_NORMAL = 3;
    public static int ITEM_STYLE_BLANK = 4;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        this.adapter = new MyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);    // 设置能否下拉刷新
        listView.setPullLoadEnable(false);        // 设置能否上拉加载
        listView.setXListViewListener(this);
        // tel must be read before fillAdapterData below, because the row list is built from it.
        SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        tel = sp.getString("tel", "");
        // The Handler binds to the thread running initView, which is the UI thread here, so the
        // delayed refresh in onRefresh runs where it may touch views.
        this.mHandler = new Handler();
        this.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // XListView puts a header row at position 0, so the clicked position is shifted
                // down by one to index the adapter; a click on the header gives no row.
                User_Entity deskBean = position < 1 ? null : MainFragmentUser.this.adapter.getItem(position - 1);

                if (deskBean == null)
                    return;
                if (App.instance.getLogin_state() != 1) {
                    // This condition and the one in fillAdapterData must stay identical, or a
                    // row's itemIndex will open a different screen than its label names.
                    if (tel == null || tel.equals("")) {
                        if (deskBean.getItemIndex() == 4) {
                            // isdate rereads the stored state and also rewrites App's login state,
                            // so a click can change that state; it is true for stored states "1",
                            // "2" and "3".
                            boolean isdate = isdate();
                            if (isdate) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), UserBindTelInput.class);
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginInputActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                        else if (deskBean.getItemIndex() == 3) {
                            boolean isdate = isdate();
                            if (isdate) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyPointsActivity.class);
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginInputActivity.class);
                                getActivity().startActivity(intent);
                            }

                        }else if (deskBean.getItemIndex() == 5) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SetupActivity.class);
                            getActivity().startActivity(intent);
                        } else if (deskBean.getItemIndex() == 6) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), IntroduceActivity.class);
                            getActivity().startActivity(intent);
                        } else if (deskBean.getItemIndex() == 7) {
                            // Same extras as the Bundle form used for index 7 in the other
                            // branches, built with chained putExtra calls.
                            getActivity().startActivity(new Intent(getActivity(), AgreementActivity.class).putExtra("show", "false")
                                    .putExtra("url", "https://api.newsapp.example/index/system/privacy"));
                        }
                    } else {

                        if (deskBean.getItemIndex() == 3) {
                            boolean isdate = isdate();
                            if (isdate) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyPointsActivity.class);
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginInputActivity.class);
                                getActivity().startActivity(intent);
                            }

                        } else if (deskBean.getItemIndex() == 4) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SetupActivity.class);
                            getActivity().startActivity(intent);
                        } else if (deskBean.getItemIndex() == 5) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), IntroduceActivity.class);
                            getActivity().startActivity(intent);
                        } else if(deskBean.getItemIndex() == 7){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("show", "false");
                            bundle.putString("url", "https://api.newsapp.example/index/system/privacy");
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), AgreementActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                } else {
                    if (deskBean.getItemIndex() == 3) {
                        boolean isdate = isdate();
                        if (isdate) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyPointsActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginInputActivity.class);
                            getActivity().startActivity(intent);
                        }

                    } else if (deskBean.getItemIndex() == 4) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SetupActivity.class);
                        getActivity().startActivity(intent);
                    } else if (deskBean.getItemIndex() == 5) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), IntroduceActivity.class);
                        getActivity().startActivity(intent);
                    } else if(deskBean.getItemIndex() == 7){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("show", "false");
                        bundle.putString("url", "https://api.newsapp.example/index/system/privacy");
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), AgreementActivity.class);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });//设置监听

        // Builds the logged-in layout first; onResume runs after onViewCreated and rebuilds the
        // rows from the real stored state.
        fillAdapterData(true);
    }


    /**
     * Maps the stored "state" string to App's login state: "1" or "2" give 1, "3" gives 2, and
     * anything else, including a missing key (default "0"), gives 0. It returns true for the first
     * two cases.
     */
    public boolean isdate() {
        Boolean islogindate = false;
        SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        String state = sp.getString("state", "0");
        if (state.equals("1") || state.equals("2")) {
            App.getInstance().setLogin_state(1);
            islogindate = true;
        } else if (state.equals("3")) {
            App.getInstance().setLogin_state(2);
            islogindate = true;
        } else {
            islogindate = false;
            App.getInstance().setLogin_state(0);
        }

        return islogindate;
    }

    /**
     * Rebuilds every row from scratch. The first three rows always take itemIndex 0 to 2, and the
     * points row takes 3. When login state is 1, or tel is set, settings, about and privacy get 4,
     * 5 and 7. Otherwise a binding row takes 4 and they get 5, 6 and 7. Privacy stays fixed at 7.
     */
    public void fillAdapterData(boolean isdate) {


        this.adapter.clearAllData();
        this.adapter.notifyDataSetChanged();

        // The flag picks only the top row's style; the rows that follow depend on App's login
        // state and tel instead.
        if (!isdate) {//未登陆状态

            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_UNLOGIN).setItemIndex(0));
            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_ITEM3).setItemIndex(1));
            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_BLANK).setItemIndex(2));
        } else {//登录状态
            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_LOGIN).setItemIndex(0));
            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_ITEM3).setItemIndex(1));
            this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_BLANK).setItemIndex(2));
        }

        this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_NORMAL).setItemIndex(3).setResourceId1
                (R.mipmap.sx_icon_jifen).setName1("我的积分"));
        // Starts at 4 and becomes 5 when the binding row is inserted, shifting settings and about
        // down by one. For example, login state 2 with an empty tel gives settings 5 and about 6.
        int countIndex = 4;
        if (App.getInstance().getLogin_state() != 1) {
            if (tel == null || tel.equals("")) {
                countIndex++;
                this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_NORMAL).setItemIndex(4).setResourceId1
                        (R.mipmap.phone_bind).setName1("手机账号绑定"));

            }



        }
        this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_NORMAL).setItemIndex(countIndex).setResourceId1
                (R.mipmap.phone_setting).setName1("设置"));
        this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_NORMAL).setItemIndex(countIndex+1).setResourceId1(R.mipmap.phone_about).setName1
                ("关于"));
        this.adapter.add(new User_Entity().setType(this.ITEM_STYLE_NORMAL).setItemIndex(7).setResourceId1(R.mipmap.sz_cjwt).setName1
                ("隐私说明"));


        this.adapter.notifyDataSetChanged();
        // convertView_ is only ever assigned a MainFragmentUser_Item_Login in getView, so the cast
        // holds; it stays null until a logged-in top row has been created once.
        if (this.adapter.convertView_ != null) {
            ((MainFragmentUser_Item_Login) this.adapter.convertView_).init();
        }
    }


    private void onLoad() {
        // Shows the time stored by onRefresh, then ends both the refresh and load-more animations.
        this.listView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()
                .getApplicationContext()));
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    /**
     * Keeps the entries in the order fillAdapterData adds them and chooses each row's view class
     * from the entry's type field.
     */
    public class MyAdapter extends com.haarman.listviewanimations.ArrayAdapter<User_Entity> {

        /**
         * Holds the last logged-in row view created, so fillAdapterData can call init on it after
         * a rebuild.
         */
        public View convertView_;
        /**
         * Overwritten at the start of every getView call, so it only holds the type of the row
         * being bound.
         */
        private int type;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getViewTypeCount() {
            // Five types, one for each ITEM_STYLE constant from 0 to 4.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the entry's stored type directly as the view type, so every entry must carry
            // one of the ITEM_STYLE values.
            return ((User_Entity) getItem(position)).getType();
        }

        private Context mContext;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            this.type = getItemViewType(position);
            // A new view gets the class matching the type. A recycled view is rebound only if its
            // class matches; a recycled not-logged-in row is returned without setContent.
            if (convertView == null) {
                if (this.type == ITEM_STYLE_UNLOGIN) {
                    convertView = new MainFragmentUser_Item_Unlogin(getActivity());

                } else if (this.type == ITEM_STYLE_BLANK) {
                    convertView = new MainFragmentUser_Item_Blank(getActivity());
                    ((MainFragmentUser_Item_Blank) convertView).setContent((User_Entity) getItem(position));


                } else if (this.type == ITEM_STYLE_LOGIN) {
                    convertView = new MainFragmentUser_Item_Login(getActivity());
                    this.convertView_ = convertView;
                    ((MainFragmentUser_Item_Login) convertView).setContent((User_Entity) getItem(position));
                } else if (this.type == ITEM_STYLE_ITEM3) {
                    convertView = new MainFragmentUser_Item_3(getActivity());
                    ((MainFragmentUser_Item_3) convertView).setContent((User_Entity) getItem(position));
                } else if (this.type == ITEM_STYLE_NORMAL) {
                    convertView = new MainFragmentUser_Item_Normal(getActivity());

                    ((MainFragmentUser_Item_Normal) convertView).setContent((User_Entity) getItem(position));
                }
            } else if (this.type == ITEM_STYLE_UNLOGIN) {
            } else if ((this.type == ITEM_STYLE_BLANK) && ((convertView instanceof MainFragmentUser_Item_Blank))) {
                ((MainFragmentUser_Item_Blank) convertView).setContent((User_Entity) getItem(position));
            } else if ((this.type == ITEM_STYLE_LOGIN) && ((convertView instanceof MainFragmentUser_Item_Login))) {
                ((MainFragmentUser_Item_Login) convertView).setContent((User_Entity) getItem(position));
            } else if ((this.type == ITEM_STYLE_ITEM3) && ((convertView instanceof MainFragmentUser_Item_3))) {
                ((MainFragmentUser_Item_3) convertView).setContent((User_Entity) getItem(position));
            } else if ((this.type == ITEM_STYLE_NORMAL) && ((convertView instanceof MainFragmentUser_Item_Normal))) {
                ((MainFragmentUser_Item_Normal) convertView).setContent((User_Entity) getItem(position));
            }


            return convertView;
        }

        public void clearAllData() {
            clear();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Every data change turns pull-to-load back off, so the list never offers load-more
            // whatever else enabled it.
            MainFragmentUser.this.listView.setPullLoadEnable(false);
        }
    }

    /**
     * 获取字体大小对应的文字
     */
    private String GetFontSize() {
        // Reads the stored size index with a default of 1 and maps 0, 1 and 2 to small, medium and
        // large labels. Any other value falls back to medium; for example, a stored 5 returns "中".
        int iFontSize = (int) SPUtils.get(mContext, "STP_FONT_SIZE", 1);
        String sFontSize = "中";
        switch (iFontSize) {
            case 0:
                sFontSize = "小";
                break;
            case 1:
                sFontSize = "中";
                break;
            case 2:
                sFontSize = "大";
                break;
            default:
                sFontSize = "中";
                break;
        }
        return sFontSize;
    }

    /**
     * 刷新账户信息
     */
    public void refreshAccount() {
        // adapter is null until initView runs; when it is set, this rebinds the visible rows
        // without rebuilding them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(AbsListView absListView, int[] ints) {
        // Removes the entries at the given positions one after another, in the order the array
        // lists them.
        for (int deletePosition : ints)
            adapter.remove(deletePosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isdate must run before fillAdapterData, because it updates App's login state, which
        // fillAdapterData reads to decide on the binding row. tel is reread for the same reason.
        boolean isdate = isdate();
        tel = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE).getString("tel", "");
        fillAdapterData(isdate);
        // Refreshes the stored points value after the rows are rebuilt.
        upNewJF();
    }

    private void upNewJF() {
        // Copies the stored "jf" value, or "0" if it is absent, into App's jf_new only while
        // isAddJF is false.
        if (!App.instance.isAddJF) {
            SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
            App.instance.jf_new = sp.getString("jf", "0");
            Log.e("更新积分:", App.instance.jf_new);
        }
    }

    @Override
    public void onRefresh() {
        // After 2000 ms, stores the current time as month-day hours:minutes through RefreshTime,
        // then onLoad shows it and stops the refresh animation.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(MainFragmentUser.this.getActivity().getApplicationContext(), dateFormat.format(new Date()));
                MainFragmentUser.this.onLoad();
            }
        }, 2000L);
    }

    /**
     * Left empty; pull-to-load is disabled in initView and again on every notifyDataSetChanged.
     */
    @Override
    public void onLoadMore() {
    }

}
