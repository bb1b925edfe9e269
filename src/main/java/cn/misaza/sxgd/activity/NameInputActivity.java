/*
 * Lets the user type a name, then starts UserInfoActivity again and closes this screen. The right
 * button sends the trimmed name together with state 1. The left button sends neither extra, so the
 * receiving screen can tell the two outcomes apart.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_name_input)
public class NameInputActivity extends BaseActivity {

    @ViewInject(R.id.ed_name)
    private TextView ed_name;
    @ViewInject(R.id.textview_left)
    private TextView textview_left;
    @ViewInject(R.id.textview_right)
    private TextView textview_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView(){
        textview_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NameInputActivity.this, UserInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        textview_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(NameInputActivity.this, UserInfoActivity.class);
                // Trimmed of surrounding spaces. It is sent even when empty, because no length
                // check is made.
                bundle.putString("name",ed_name.getText().toString().trim());
                bundle.putInt("state",1);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
