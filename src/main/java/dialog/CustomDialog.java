/*
 * Builds an alert-style dialog in code. The Builder collects a title, a message and up to two
 * buttons with listeners; create() stacks them in a white vertical layout on a transparent window.
 * Each button passes its click to its listener with the dialog and the matching DialogInterface
 * button constant, and does not dismiss the dialog. The Builder keeps the last dialog it created,
 * so setMessageGravity can change that dialog's message afterwards.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.LocalDisplay;

/**
 * 提示对话框：标题、内容、确定和取消按钮。按钮点击只回调，关闭由调用者 dismiss。
 */
public class CustomDialog extends Dialog {

    /**
     * Set by the Builder inside create(); setMessageGravity reaches it through the Builder.
     */
    private TextView messageView;

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Last dialog from create(). It is null until the first create() and replaced by each
         * later one.
         */
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 内容居中显示，对已经 create 的对话框也有效
         */
        public void setMessageGravity() {
            // Before create() there is no dialog, so the call does nothing and is not applied by a
            // later create().
            if (dialog != null) {
                dialog.messageView.setGravity(Gravity.CENTER);
            }
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, as requestWindowFeature requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp, converted to pixels for this context, pads the title and the message.
            int padding = LocalDisplay.dip2px(context, 16);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // The layout is at least 280 dp wide, however short the text is.
            layout.setMinimumWidth(LocalDisplay.dip2px(context, 280));

            // A null title adds no title view, but the message view is added even when message is
            // null.
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, 0);
                layout.addView(titleView);
            }

            // Stored on the dialog so setMessageGravity can reach it later.
            dialog.messageView = new TextView(context);
            dialog.messageView.setText(message);
            dialog.messageView.setTextColor(Color.DKGRAY);
            dialog.messageView.setTextSize(15);
            dialog.messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialog.messageView.setPadding(padding, padding, padding, padding);
            layout.addView(dialog.messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button sits left of the positive one. Each has zero width and weight 1,
            // so two buttons split the row equally and a single button fills it.
            if (negativeButtonText != null) {
                buttons.addView(button(dialog, negativeButtonText, negativeButtonClickListener,
                        DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveButtonText != null) {
                buttons.addView(button(dialog, positiveButtonText, positiveButtonClickListener,
                        DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            layout.addView(buttons);

            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // The transparent window background leaves only the white layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            this.dialog = dialog;
            return dialog;
        }

        /**
         * Builds one button. A null listener makes it do nothing, and which tells a shared
         * listener whether the negative or the positive button was pressed.
         */
        private Button button(final CustomDialog dialog, String text,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
