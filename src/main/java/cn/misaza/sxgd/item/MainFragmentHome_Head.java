/*
 * Shows an auto-advancing picture carousel: a ViewPager whose pages are the ImageViews held in
 * ivsArray, plus a row of dot indicators in linearlayout_dots. A Timer fires every five seconds on
 * its own thread and posts a message to a Handler, which moves the pager forward on the handler's
 * thread. addAdvItem appends one dot and one page image per picture URL, loading the picture
 * through xUtils. onPageSelected lights the dot whose index matches the selected page, and
 * setAdList clears both dots and pages when given a non-empty array.
 */
package cn.misaza.sxgd.item;

import Bean.AK_AssistanceBean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;

public class MainFragmentHome_Head extends RelativeLayout {
    @ViewInject(R.id.textview_des)
    private TextView textview_des;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.linearlayout_dots)
    private LinearLayout linearlayout_dots;

    private String tag = MainFragmentHome_Head.class.getSimpleName();
    private Activity context = null;
    private Object content = null;
    private ArrayList<ImageView> ivsArray = new ArrayList<ImageView>();
    private MyOnPageChangeListener myOnPageChangeListener = null;
    private AK_AssistanceBean[] advBeans;
    private boolean canScroll = false;
    private int totalProgress = 0;
    /**
     * Serves pages straight from ivsArray. instantiateItem adds the stored ImageView to the pager
     * and returns that same view as the key, which is why isViewFromObject can compare by
     * identity. Any change to ivsArray must be followed by notifyDataSetChanged.
     */
    private PagerAdapter adapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return ivsArray.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(ivsArray.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(ivsArray.get(position));
            return ivsArray.get(position);
        }

    };
    /**
     * Created with no Looper argument, so it is tied to the thread that constructs this view,
     * normally the main thread. The timer's messages are handled there, where the pager may be
     * changed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The counter grows on each tick, and only its remainder by 3 picks the page. The
                // first tick selects item 1, and totalProgress 4 selects item 1 again, so the
                // pages cycle 1, 2, 0, 1 and so on.
                totalProgress = totalProgress + 1;
                viewpager.setCurrentItem(totalProgress % 3, true);
            }
            super.handleMessage(msg);
        }
    };
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it never touches views itself and only posts
     * message 1 to handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };


    /**
     * Shared click listener attached to every page image built by addAdvItem. Its body is empty,
     * so tapping a page has no effect.
     */
    private OnClickListener myAdvOnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public MainFragmentHome_Head(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.activity_main_fgt_home_head, this);

        x.view().inject(this, view);
        // The pager spans the full screen width and a quarter of the screen height, for example
        // 1080 by 480 pixels on a 1080 by 1920 screen.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS / 4);
        viewpager.setLayoutParams(layoutParams1);
        myOnPageChangeListener = new MyOnPageChangeListener();
        viewpager.setOnPageChangeListener(myOnPageChangeListener);

        // The schedule call below uses zero delay, so the first advance is posted as soon as the
        // view is built, and then one every 5000 ms after that.
        viewpager.setAdapter(adapter);
        // auto-advance the pager every 5 seconds
        timer.schedule(task, 0, 5 * 1000);

    }

    /**
     * Appends one 8 dp indicator dot and one page image for a picture URL, giving both views the
     * same id; first selects the highlighted dot image. Nothing is added when the dot row is
     * missing or pic is null, so dots and pages stay paired. The adapter must be notified
     * afterwards for the pager to show the new page.
     */
    private void addAdvItem(String pic, int id, boolean first) {

        if (linearlayout_dots == null) {
            return;
        }
        if (pic == null) {
            return;
        }

        ImageView iv_icon = new ImageView(context);
        iv_icon.setId(id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LocalDisplay.dp2px(8), LocalDisplay.dp2px(8));
        layoutParams.rightMargin = LocalDisplay.dp2px(2);
        iv_icon.setLayoutParams(layoutParams);
        iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        int res = first == true ? R.mipmap.iflytek_page_on : R.mipmap.iflytek_page_off;
        iv_icon.setBackgroundResource(res);
        linearlayout_dots.addView(iv_icon);

        ImageView img = new ImageView(context);
        img.setId(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(params);//使图片沾满整个padding区域
        // The grey background fills the page until xUtils binds the picture. xUtils shows the same
        // loading drawable while loading and on failure.
        img.setBackgroundColor(Color.rgb(170, 170, 170));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片居中显示，参数就是缩放的类型
        img.setAdjustViewBounds(true);

        x.image().bind(img, pic, getImageOptions());

        ivsArray.add(img);

        img.setOnClickListener(myAdvOnListener);
    }

    private ImageOptions getImageOptions() {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.adv_loading_bk)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.adv_loading_bk)//加载失败后默认显示图片
                .build();

        return imageOptions;
    }

    /**
     * A null or empty array returns before anything is cleared, so the current dots and pages stay
     * on screen. Otherwise both are cleared and the adapter is notified at once, so the pager
     * drops its old pages. Null entries are skipped.
     */
    public void setAdList(final AK_AssistanceBean[] advs) {
        this.advBeans = advs;
        if (this.advBeans == null) {
            return;
        }
        if (this.advBeans.length <= 0) {
            return;
        }
        linearlayout_dots.removeAllViews();
        ivsArray.clear();
        adapter.notifyDataSetChanged();

        for (int i = 0; i < advBeans.length; i++) {
            if (advBeans[i] == null) {
                continue;
            }

            AK_AssistanceBean dv = advBeans[i];
        }
        adapter.notifyDataSetChanged();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Resets every dot to the off image, then sets the on image on the child whose index
         * equals the selected page. Dot and page indexes line up because addAdvItem adds them in
         * pairs and in the same order.
         */
        @Override
        public void onPageSelected(int arg0) {


            if (linearlayout_dots == null) return;
            for (int i = 0; i < linearlayout_dots.getChildCount(); i++) {
                if (linearlayout_dots.getChildAt(i) instanceof ImageView) {
                    ImageView iv = (ImageView) linearlayout_dots.getChildAt(i);
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.iflytek_page_off));
                    if (i == arg0) {
                        iv.setImageDrawable(getResources().getDrawable(R.mipmap.iflytek_page_on));
                        if (advBeans == null) continue;
                        if (advBeans.length == 0) continue;
                        if (arg0 < 0 || arg0 >= advBeans.length) continue;
                    }
                }
            }

        }

    }
}
