package widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class MyWebView extends WebView {
	private Context mContext;
	private GestureDetector mGestureDetector;

	public MyWebView(Context context) {
		this(context, null);
	}

	/**
	 * Both the code and the XML constructor end here, so the gesture detector, the transparent
	 * background and the software layer are set up for a view inflated from a layout too.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mGestureDetector = new GestureDetector(context, new MyGesture());
		// Areas of the page with no background of their own show whatever lies behind the view.
		this.setBackgroundColor(Color.TRANSPARENT); // 设置透明背景
		// Software layer rendering, applied only on API 11 and above where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Gesture handling runs first but never consumes the event; the WebView's own handling always
	 * decides the result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Anything the detector throws is caught and printed, so gesture handling can never keep
		// the event from reaching the WebView below.
		try {
			mGestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A non-static inner class, so each listener holds a reference to its WebView.
	 */
	class MyGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The fling is only classed as rightward when it ends to the right of where it
			// started.
			float x1 = e1.getX();
			float x2 = e2.getX();

			// A rightward fling faster than 1500 px/s computes a vertical distance whose result is
			// discarded, so this listener has no effect.
			if (x1 < x2) {
				if (Math.abs(velocityX) > 1500.0F) {
					Math.abs(e2.getY() - e1.getY());
				}
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

}
