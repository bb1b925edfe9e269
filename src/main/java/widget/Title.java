/*
 * A title bar that inflates a top menu layout as its child and reads its custom XML attributes
 * once in the constructor. initWidget applies those attributes according to a right-side mode:
 * normal icon and text, combined image and text, or hidden. The public setters later change texts,
 * visibility and click listeners on the views that initViews found. The XML title is kept so that
 * recoverTitle can restore it after setTitle.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.R;

/**
 * 自定义标题栏
 */
public class Title extends LinearLayout {

	/**
	 * These values match the integers read from tl_rightMode; any other value hits the default
	 * branch and leaves the right side as the layout has it.
	 */
	private static final int imgTxt = 1, normal = 0, hide = 2;
	
	private int rightMode = normal;
	/**标题栏*/
	private View mRoot;
	/**左侧按钮*/
	private ImageButton mLeftBtn;
	/**左侧布局*/
	private LinearLayout mLeftLayout;
	/**左侧文字*/
	private TextView mLeftTxt;
	/**右侧按钮*/
	private ImageButton mRightBtn;
	/**右侧布局*/
	private LinearLayout mRightLayout;
	/**右侧文字*/
	public TextView mRightTxt;
	/**标题*/
	private TextView mTitleView;
    /**副标题*/
    private TextView mTitleViewSub;
	/**右侧图文按钮*/
	private ImageButton mRightTextBtn;

	public TextView getmRightTextView() {
		return mRightTextView;
	}

	public TextView getmRightTxt() {
		return mRightTxt;
	}

	/**右侧图文布局中的文字*/
	private TextView mRightTextView;
	/**自定义布局控制器*/
	private LayoutInflater mInflater;
	/**上下文*/
	private Context mContext;
	/**左侧图标*/
	private Drawable mLeftDrawable;
	/**右侧图标*/
	private Drawable mRightDrawable;
	/**
	 * mTitle keeps the XML title unchanged so recoverTitle can return to it.
	 */
	private String mRightText;
	private String mTitle;
	private String mLeftText;
	/** 标题颜色 */
	private int titleColor;
	/** 右侧文字颜色 */
	private int rightTxtColor;
	/**标题栏背景色*/
	private int bgColor;

	public Title(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor passes null attrs, so every attribute falls back to its
	 * default: null for drawables and strings, normal for the mode and 0 for the colors.
	 */
	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		//保存上下文
		mContext = context;
		//获取自定义样式属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titlelayout);
		mLeftDrawable = a.getDrawable(R.styleable.titlelayout_tl_leftIcon);
		mLeftText = a.getString(R.styleable.titlelayout_tl_leftText);
		mTitle = a.getString(R.styleable.titlelayout_tl_title);
		mRightText = a.getString(R.styleable.titlelayout_tl_rightText);
		mRightDrawable = a.getDrawable(R.styleable.titlelayout_tl_rightIcon);
		rightMode = a.getInt(R.styleable.titlelayout_tl_rightMode, normal);
		// Colors are read as plain ints, and 0 doubles as "not set", so a color value of exactly 0
		// is never applied.
		bgColor = a.getInt(R.styleable.titlelayout_tl_bgColor, 0);
		titleColor = a.getInt(R.styleable.titlelayout_tl_titleColor, 0);
		rightTxtColor = a.getInt(R.styleable.titlelayout_tl_rightTextColor, 0);
		// All values have already been copied into fields, so the TypedArray can be recycled
		// before initWidget runs.
		a.recycle();
		initWidget();
	}

	/**
	 * 初始化
	 */
	private void initWidget() {
		mInflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent, so explicit full-width, wrap-height params are
		// attached before it is added.
		View v = mInflater.inflate(R.layout.topmenu, null);
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(param);
		this.addView(v);
		// initViews must run before the steps below, which all use the fields it assigns.
		initViews(v);
		
		//设置背景
		if (bgColor != 0){
			mRoot.setBackgroundColor(bgColor);
		}
		
		//设置文字
		if (!TextUtils.isEmpty(mLeftText)) {
			mLeftTxt.setText(mLeftText);
		}
		//设置右侧控制类型
		switch (rightMode) {
		//0.显示图标
		case normal:
            //显示右侧图标
			if (mRightDrawable != null) {
				mRightBtn.setImageDrawable(mRightDrawable);
			}
            //显示右侧文字
			if (!TextUtils.isEmpty(mRightText)) {
				mRightTxt.setText(mRightText);
				mRightTxt.setVisibility(View.VISIBLE);
				if (rightTxtColor != 0){
				    mRightTxt.setTextColor(rightTxtColor);
                }
			}
            //显示左侧图标
            if (mLeftDrawable != null){
                mLeftBtn.setImageDrawable(mLeftDrawable);
            }
			break;
        //1.图标文字同时显示
		case imgTxt:
			// In image-and-text mode the right layout is made visible, and the right text goes to
			// mRightTextView instead of mRightTxt.
			mRightLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mRightText)) {
				mRightTextView.setText(mRightText);
                //设置文字颜色
                if (rightTxtColor != 0) {
                    mRightTextView.setTextColor(rightTxtColor);
                }
			}
			if (mRightDrawable != null) {
				mRightBtn.setImageDrawable(mRightDrawable);
			}
			break;
        //2.右侧隐藏
		case hide:
			hideRightViews();
			break;
		default:
			break;
		}
		// This runs after the switch in every mode, so the left icon is applied in image-and-text
		// and hidden modes as well.
		if (mLeftDrawable != null) {
			mLeftBtn.setImageDrawable(mLeftDrawable);
		}
		//标题
		mTitleView.setText(mTitle);
        //设置标题颜色
		if (titleColor != 0){
            mTitleView.setTextColor(titleColor);
        }
	}

	private void initViews(View v) {
		mLeftBtn = (ImageButton) v.findViewById(R.id.common_topmenu_button_left);
		mLeftTxt = (TextView) v.findViewById(R.id.common_topmenu_textView_left);
		mRightBtn = (ImageButton) v.findViewById(R.id.common_topmenu_viewbutton_right);
		mTitleView = (TextView) v.findViewById(R.id.common_topmenu_textview_title);
        mTitleViewSub = (TextView) v.findViewById(R.id.common_topmenu_textview_title_sub);
		mLeftLayout = (LinearLayout) v.findViewById(R.id.common_topmenu_view_left);
		mRightLayout = (LinearLayout) v.findViewById(R.id.common_topmenu_view_right);
		mRightTxt = (TextView) v.findViewById(R.id.common_topmenu_textview_right);
		mRightTextView = (TextView) v.findViewById(R.id.common_topmenu_viewtext_right);
		// This looks up the same id as mRightBtn, so both fields refer to the same view.
		mRightTextBtn = (ImageButton) v.findViewById(R.id.common_topmenu_viewbutton_right);
		mRoot = v.findViewById(R.id.top_title);
	}
	
	public void setLeftBtnImg(int resId) {
		mLeftBtn.setImageResource(resId);
	}

    public void hideLeftButton(){
        if(mLeftBtn==null){
            return;
        }
        mLeftBtn.setVisibility(View.GONE);
    }

	/**
	 * The listener is set on the left layout, its text and its button, so a tap anywhere in the
	 * left area reaches it.
	 */
	public void setLeftOnClickListener(OnClickListener listener) {
		mLeftLayout.setOnClickListener(listener);
		mLeftTxt.setOnClickListener(listener);
		mLeftBtn.setOnClickListener(listener);
	}

	public void setRightOnClickListener(OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
		mRightTxt.setOnClickListener(listener);
		mRightTextBtn.setOnClickListener(listener);
		mRightTextView.setOnClickListener(listener);
		mRightLayout.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

    public void setTitleSub(String subTitle){
        mTitleViewSub.setText(subTitle);
    }

    public void setTitleSubHide(Boolean hide){
        if (hide){
            // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
            mTitleViewSub.setVisibility(View.INVISIBLE);
        }else{
            mTitleViewSub.setVisibility(View.VISIBLE);
        }
    }

	public void recoverTitle(){
		mTitleView.setText(mTitle);
	}
	
	public void setTitleBackground(int id){
		mRoot.setBackgroundResource(id);
	}

	/**
	 * 显示右侧按钮
	 */
	public void showRightViews(){
		// The right text and button are shown in any mode, but the right layout is only shown in
		// image-and-text mode.
		mRightTxt.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.VISIBLE);
		if (rightMode == imgTxt) {
			mRightLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隐藏右侧按钮
	 */
	public void hideRightViews(){
		mRightBtn.setVisibility(View.GONE);
		mRightTxt.setVisibility(View.GONE);
		mRightLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置右侧文字
	 */
	public void setRightText(String text){
		// mRightTextView is updated in every mode, including hidden; mRightTxt is only updated in
		// normal mode.
		mRightTextView.setText(text);
		switch (rightMode) {
		case normal:
			mRightTxt.setText(text);
			break;
		case imgTxt:
			mRightTextView.setText(text);
			break;
		}
	}

	public void setmRightTextView(TextView mRightTextView) {
		// Only the reference changes; later setRightText and getter calls use the new view, while
		// listeners set earlier stay on the old one.
		this.mRightTextView = mRightTextView;
	}
}
