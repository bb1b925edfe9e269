/*
 * Shows an about screen. The app's version name is read through AppUtils, passed through
 * StringUtils.getStringValueEx and placed in the version TextView, and the title bar's left button
 * closes the activity.
 */
package cn.misaza.sxgd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import utils.AppUtils;
import utils.StringUtils;

import widget.Title;

@org.xutils.view.annotation.ContentView(R.layout.activity_introduce)
public class IntroduceActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.main_top)
    private Title main_top;

    @org.xutils.view.annotation.ViewInject(R.id.version)
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化页面控件
     *
     */
    private void initView() {
        //读取版本号
        version.setText(StringUtils.getStringValueEx(AppUtils.getVersionName(IntroduceActivity.this)));

        //左事件
        main_top.setLeftOnClickListener(new View.OnClickListener() {

            // Closes the screen without setting a result for the caller.
            public void onClick(View v) {
                finish();
            }
        });

        //右事件
        main_top.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
}
