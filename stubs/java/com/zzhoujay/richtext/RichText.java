/*
 * Stand-in for com.zzhoujay.richtext.RichText (RichText library, not served here). It renders
 * the HTML with android.text.Html into the TextView and makes links tappable. A tapped link goes
 * to the OnUrlClickListener; without one, or when it returns false, the link opens as a plain
 * URLSpan does (ACTION_VIEW). Pictures in the HTML are not loaded; autoFix, which concerns
 * their size, is kept only.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichText {

    private final String mHtml;
    private boolean mAutoFix;
    private OnUrlClickListener mUrlClickListener;

    private RichText(String html) {
        mHtml = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText autoFix(boolean autoFix) {
        mAutoFix = autoFix;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        mUrlClickListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public RichText into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(mHtml));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(span.getURL()), start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** Lets go of the listener; a link tapped afterwards opens as a plain link. */
    public void clear() {
        mUrlClickListener = null;
    }

    private class LinkSpan extends URLSpan {

        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            OnUrlClickListener listener = mUrlClickListener;
            if (listener == null || !listener.urlClicked(getURL())) {
                super.onClick(widget);
            }
        }
    }
}
