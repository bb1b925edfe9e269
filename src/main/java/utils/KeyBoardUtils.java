/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager service obtained
 * from the given context.
 */
package utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开和关闭
 */
public class KeyBoardUtils {

    /**
     * 打开软键盘
     */
    public static void openKeyboard(EditText mEditText, Context mContext) {
        // Focus is requested first because showSoftInput is meant for the view that currently
        // holds input focus.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the EditText's window token, so the view must be attached to a
        // window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
