/*
 * Builds a home page header carousel: a ViewPager sized to full screen width and a quarter of
 * screen height, with pages taken from ivsArray and page dots in linearlayout_dots. A Timer
 * started in init ticks every 5000 ms and posts a message to a Handler, which advances the pager.
 * onPageSelected lights the dot whose index matches the selected page. setAdList clears the dots
 * and pages for a non-empty array and notifies the adapter, and addAdvItem builds one dot and one
 * image page per URL.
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

import view.GlzcImageView;

public class MainFragmentHomeTn_Head extends RelativeLayout {
	private String tag = MainFragmentHomeTn_Head.class.getSimpleName();
	@ViewInject(R.id.linearlayout_dots)
	private LinearLayout linearlayout_dots;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.textview_des)
	private TextView textview_des;
	
	private ArrayList<GlzcImageView> ivsArray = new ArrayList<GlzcImageView>();
	private MyOnPageChangeListener myOnPageChangeListener = null;
	private Activity context = null;
	private Object content = null;
	
	private boolean canScroll = false;
	
	public MainFragmentHomeTn_Head(Activity context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_main_fgt_home_tn_head, this);
		
		//在使用View时，通过x.view().inject(this)为所有的View字段注入实例.
		x.view().inject(this, view);
		// Width is the full screen and height a quarter of it, e.g. a 1080 x 1920 screen gives a
		// 1080 x 480 pager.
		LayoutParams param = new LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, 
				 LocalDisplay.SCREEN_HEIGHT_PIXELS / 4);
		viewpager.setLayoutParams(param);
		myOnPageChangeListener = new MyOnPageChangeListener();
		viewpager.setOnPageChangeListener(myOnPageChangeListener);
		viewpager.setAdapter(adapter);
		// The first tick fires immediately and then every 5000 ms on the Timer's own thread, so
		// page changes go through handler rather than touching the pager directly.
		timer.schedule(task, 0, 5000); 
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates this view, so
	 * handleMessage runs there.
	 */
	Handler handler = new Handler(){  
	    public void handleMessage(android.os.Message msg) {  
	        if (msg.what == 1) {    //当what值为1时更新轮播图
	            // The counter grows on each tick, and modulo 3 cycles the target page 1, 2, 0, 1…,
	            // which does not depend on how many pages ivsArray holds.
	            totalProgress++;
	            viewpager.setCurrentItem(totalProgress % 3, true);   
	        }  
	        super.handleMessage(msg);  
	    }  
	      
	};  private int totalProgress = 0;
	
	Timer timer = new Timer();      
	
	TimerTask task = new TimerTask(){           
	    @Override    
	    public void run() {
	        Message message = new Message();       
	        message.what = 1;       
	        handler.sendMessage(message);    
	    }       
	};  

	
	/**
	 * Returns early when there is no dot container or no URL. Otherwise it adds an 8 dp dot with a
	 * 2 dp right margin, lit when enables is true, and a grey-backed page showing imgurl. Both get
	 * the same id, and the page goes to ivsArray at the same index as its dot, which
	 * onPageSelected relies on.
	 */
	private void addAdvItem(String imgurl, int id, boolean enables) {
		if (linearlayout_dots == null) {
			return;
		}

		if (imgurl == null) {
			return;
		}
		
		ImageView dot = new ImageView(context);
		dot.setId(id);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LocalDisplay.dp2px(8), LocalDisplay.dp2px(8));
		params.rightMargin = LocalDisplay.dp2px(2);
		dot.setLayoutParams(params);
		
		dot.setScaleType(ImageView.ScaleType.FIT_XY);
		dot.setBackgroundResource(enables ? R.mipmap.iflytek_page_on : R.mipmap.iflytek_page_off);
		linearlayout_dots.addView(dot);

		GlzcImageView adv = new GlzcImageView(context);
		adv.setId(id);
		adv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		adv.setBackgroundColor(Color.rgb(170, 170, 170));
		adv.setScaleType(ImageView.ScaleType.FIT_XY);
		adv.setAdjustViewBounds(true);
		
		adv.setContent(imgurl);
		ivsArray.add(adv);
		adv.setOnClickListener(myAdvOnListener);
	}

	/**
	 * The same drawable serves as both loading and failure placeholder, with center-crop scaling.
	 */
	private ImageOptions getImageOptions() {
		ImageOptions imageOptions = new ImageOptions.Builder()
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.setLoadingDrawableId(R.mipmap.adv_loading_bk)
		.setFailureDrawableId(R.mipmap.adv_loading_bk)
		.build();
		
		return imageOptions;
	}
	
	
	private AK_AssistanceBean[] advBeans;
	public void setAdList(AK_AssistanceBean[]  list){
		advBeans = list;
		
		// A null or empty array is still stored, but it leaves the current dots and pages
		// untouched.
		if (advBeans == null) {
			return;
		}
		if (advBeans.length <= 0) {
			return;
		}
		
		linearlayout_dots.removeAllViews();
		ivsArray.clear();
		// Notifying right after the clear lets the pager see zero pages before any are rebuilt.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < advBeans.length; i++) {
			AK_AssistanceBean bean = advBeans[i];
		}
		adapter.notifyDataSetChanged();
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			if (linearlayout_dots == null) {
				return;
			}
			
			// Every dot is reset to the off image and only the one at the selected position is
			// lit. The image is drawn over the background set in addAdvItem.
			for (int i = 0; i < linearlayout_dots.getChildCount(); i++) {
				if ((linearlayout_dots.getChildAt(i)) instanceof ImageView) {
					ImageView iv = (ImageView) linearlayout_dots.getChildAt(i);
					iv.setImageDrawable(getResources().getDrawable(R.mipmap.iflytek_page_off));

					if (i != position) {
						continue;
					} else {
						iv.setImageDrawable(getResources().getDrawable(R.mipmap.iflytek_page_on));
					}
					
					if(advBeans != null){
						int length = advBeans.length;
					}
				}
			}
		}
	}
	
	/**
	 * Each page object is the GlzcImageView itself, so isViewFromObject compares identity, and
	 * instantiateItem and destroyItem add and remove that same instance.
	 */
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
	
	private OnClickListener myAdvOnListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
		}
	};

}
