/*
 * Stand-in for com.zzhoujay.richtext.callback.OnUrlClickListener (RichText library, not served
 * here): told the URL of a tapped link.
 */
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {

    /** Returns true when the click is handled; false lets the link open as a plain link. */
    boolean urlClicked(String url);
}
