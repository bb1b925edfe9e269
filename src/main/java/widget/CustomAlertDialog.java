/*
 * Wraps an Android Dialog around a fixed layout whose title, two message lines, three buttons and
 * two divider images all start hidden. The builder-style setters fill in text and listeners and
 * set flags. setLayout, run by both show methods, turns those flags into visibility just before
 * display. The constructor calls builder, so the dialog and its views exist before any setter
 * runs. Button handlers call the caller's listener and then dismiss. The dialog's width is set to
 * 85% of the display width.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;

/**
 * 通用的alert对话框
 */
public class CustomAlertDialog {
	
	/**
	 * Used to create the Dialog and read resources, and finished by the back-key listener in
	 * setCancelable when it is an Activity.
	 */
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	public Button btn_pos;
	private Button btn_neg;
	public Button btn_neu;
	private ImageView img_line;
	private ImageView img_line02;
	private TextView txt_title;
	private TextView txt_msg;

    private TextView txt_msg1;

	/**
	 * These flags are only read by setLayout; setters set them to true and nothing resets them,
	 * except that setTitle(null) sets showTitle back to false.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;

	private boolean showMsg1 = false;

    private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	private boolean showNeuBtn = false;
	private Display display;
	
	public CustomAlertDialog(Context context) {
		this.context = context;
		// The display is taken from the application instance rather than the given context;
		// builder only uses it for the dialog width.
		display = ((WindowManager) App.getInstance().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Calling builder again later replaces the dialog and every view, dropping texts and
		// listeners, while the show flags keep their values.
		builder();
	}

	public CustomAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(App.getInstance()).inflate(
				R.layout.view_alert_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Every part starts GONE so that setLayout only has to make the chosen parts visible.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);

        txt_msg1 = (TextView) view.findViewById(R.id.txt_msg_1);
        txt_msg1.setVisibility(View.GONE);

		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		btn_neu = (Button) view.findViewById(R.id.btn_neu);
		btn_neu.setVisibility(View.GONE);
		img_line02 = (ImageView) view.findViewById(R.id.img_line02);
		img_line02.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);

		// The content view must be set before the width below is applied to lLayout_bg, which
		// lives inside that view.
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * 对话框级别
	 */
	public CustomAlertDialog setType(int type) {
		// The window type has to be set before show for it to take effect.
		dialog.getWindow().setType(type);
		return this;
	}

    public CustomAlertDialog setMsgGravity(int gravity) {
        txt_msg.setGravity(gravity);
        return this;
    }

    public CustomAlertDialog setMsgTextColor(int color){
        // The argument is a color resource id, resolved through the context, not a raw color
        // value.
        txt_msg.setTextColor(context.getResources().getColor(color));
        return this;
    }
	
	public CustomAlertDialog setTitle(String title) {
		showTitle = true;
		// A null title hides the title, while an empty one shows the default placeholder text.
		if (title == null) {
			showTitle = false;
		} else {
			if ("".equals(title)){
				txt_title.setText("标题");
			}else{
				txt_title.setText(title);
			}
			
		}
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		showMsg = true;
		// Only the empty string gets the placeholder; null is passed on to setText and still marks
		// the message as shown.
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}


    public CustomAlertDialog setMsg1(String msg) {
        showMsg1 = true;
        if ("".equals(msg)) {
            txt_msg1.setText("内容");
        } else {
            txt_msg1.setText(msg);
        }
        return this;
    }
	/**
	 * The int is a string resource id handed to TextView.setText.
	 */
	public CustomAlertDialog setMsg(int msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}
	
	
	public CustomAlertDialog setMsg(CharSequence msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}
	

	/**
	 * 点击外部是否可以取消
	 */
	public CustomAlertDialog setCancelOutSide(boolean cancelOutSide) {
		dialog.setCanceledOnTouchOutside(cancelOutSide);
		return this;
	}

	/**
	 * 返回键是否可以取消; when it cannot, the back key closes the host activity instead
	 */
	public CustomAlertDialog setCancelable(final boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// Returning false lets the dialog handle the key itself, so non-back keys and a
				// cancelable dialog behave as usual.
				if (cancelable || keyCode != KeyEvent.KEYCODE_BACK) {
					return false;
				}
				// Returning true consumes the back key, so the dialog stays open while a host
				// Activity is finished.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
				return true;
			}
		});
		return this;
	}

	public CustomAlertDialog setCancelable2(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
								 KeyEvent keyEvent) {
				// Every key event is consumed here, so the back key never cancels the dialog; the
				// argument only reaches Dialog.setCancelable.
				return true;
			}
		});
		return this;
	}


	/**
	 * Only the cancel flag changes; any key listener set earlier stays in place.
	 */
	public CustomAlertDialog setForce() {
		dialog.setCancelable(false);
		return this;
	}
	
	public boolean isShow() {
		return this.dialog.isShowing();
	}

	public CustomAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		// TextUtils.isEmpty covers both null and "", and either one yields the default label.
		if (TextUtils.isEmpty(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		// The caller's listener runs before dismiss, so it still sees the dialog showing.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if (TextUtils.isEmpty(text)){
			btn_neg.setText("取消");
		}else{
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public CustomAlertDialog setNeutralButton(String text,
			final View.OnClickListener listener) {
		showNeuBtn = true;
		// Unlike the other two buttons, only "" gets the default label here; null goes to setText
		// as is.
		if ("".equals(text)){
			btn_neu.setText("自定义");
		}else{
			btn_neu.setText(text);
		}
		btn_neu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		// showMsg1 is not considered here, so a dialog with only setMsg1 still gets the default
		// title text.
		if (!showTitle && !showMsg) {
			txt_title.setText("温馨提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		if (showMsg1){
		    txt_msg1.setVisibility(View.VISIBLE);
        }

		// With no button set, the positive button is shown with the default label, the
		// single-button background and a dismiss-only listener.
		if (!showPosBtn && !showNegBtn && !showNeuBtn) {
			btn_pos.setText("确定");
			btn_pos.setBackgroundResource(R.drawable.bg_dialog_single);
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Only a lone positive button gets the single-button background; a lone negative or
		// neutral button keeps its layout background.
		if (showPosBtn && !showNegBtn && !showNeuBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.bg_dialog_single);
		}

		if (!showPosBtn && showNegBtn && !showNeuBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && !showNegBtn && showNeuBtn) {
			btn_neu.setVisibility(View.VISIBLE);
		}

		// img_line separates the negative button from its neighbour and img_line02 separates
		// positive from neutral; with all three buttons, both are shown.
		if (showPosBtn && showNegBtn && !showNeuBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && showNegBtn && showNeuBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
			btn_neu.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn && showNeuBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			img_line02.setVisibility(View.VISIBLE);
			btn_neu.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && showNegBtn && showNeuBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			img_line02.setVisibility(View.VISIBLE);
			btn_neu.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * There is no state check here, so showing after the host Activity has finished is left to
	 * Dialog.show.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
	
	public void show(Activity activity){
		setLayout();
		// setLayout has already run even when the Activity is finishing or the dialog is already
		// showing, and nothing is displayed in those cases.
		if (!activity.isFinishing()){
			if (!dialog.isShowing()){
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void dismiss() {
		dialog.dismiss();
	}

	public interface OnKeyListener {
		void onKey();
	}
}
