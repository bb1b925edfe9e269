/*
 * Turns up to two 《…》 runs in the text into red, non-underlined links, numbered 0 and 1 in order,
 * and reports taps to a ClickCallBack. setText scans for each pair starting after the previous 》.
 * LinkMovementMethod is enabled only when at least one link was made.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字中用《》括起来的部分可以点击（如“《用户协议》和《隐私政策》”），
 * 按出现的顺序回调 index 0、1
 */
public class AutoLinkStyleTextView extends TextView {

    private static final int LINK_COUNT = 2;
    private static final int LINK_COLOR = Color.rgb(214, 47, 47);

    private ClickCallBack mClickCallBack;

    public AutoLinkStyleTextView(Context context) {
        super(context);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ClickCallBack {
        void onClick(int index);
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the span work and is set unchanged.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String s = text.toString();
        int from = 0;
        // Example: "看《A》和《B》" gives link 0 over 《A》 (chars 1–3) and link 1 over 《B》 (chars 5–7). A
        // 《 without a later 》 stops the loop.
        for (int index = 0; index < LINK_COUNT; index++) {
            int start = s.indexOf('《', from);
            int end = start < 0 ? -1 : s.indexOf('》', start);
            if (end < 0) {
                break;
            }
            spannable.setSpan(new LinkSpan(index), start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end + 1;
        }
        // from stays 0 only when no link was made, because each link moves it past its 》.
        if (from > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops LinkMovementMethod from tinting the tapped link.
            setHighlightColor(Color.TRANSPARENT);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private class LinkSpan extends ClickableSpan {

        private final int index;

        LinkSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            // The callback is read at click time, so it may be set before or after the text.
            if (mClickCallBack != null) {
                mClickCallBack.onClick(index);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
