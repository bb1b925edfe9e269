/*
 * Activity that only runs the base class's onCreate, with no layout or behaviour of its own.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;

import cn.misaza.sxgd.BaseActivity;

public class RecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
