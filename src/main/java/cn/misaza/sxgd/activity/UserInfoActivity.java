/*
 * Profile screen that shows the name, sex, phone and head picture from the user preferences and
 * lets each be changed. When NameInputActivity relaunches this screen with state 1, onCreate
 * stores the new name, and onResume then reads every field afresh through showInfo. A sex choice
 * is written at once from a popup, phone binding returns through onActivityResult, and a new head
 * picture from the camera or gallery is copied into app storage with its path saved as pic. The
 * screen registers on the app event bus and closes on an exit-app event.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.popupwindow.PicSelPopupWindow;
import cn.misaza.sxgd.popupwindow.SexSelPopupWindow;

import eventbus.MainEvent_ExitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;
import utils.T;
import utils.UserUtils;

import widget.Title;

/**
 * 个人资料：头像、昵称、性别、手机号。修改保存在 "user" 文件里（name、pic、sex、tel），
 * 用户页的登录头部从这里读取。
 */
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the results apart, so the three must stay
     * distinct.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_BIND_TEL = 3;

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.imageview_head)
    private ImageView imageview_head;
    @ViewInject(R.id.textview_name)
    private TextView textview_name;
    @ViewInject(R.id.textview_sex)
    private TextView textview_sex;
    @ViewInject(R.id.textview_phone)
    private TextView textview_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getmBus().register(this);
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // NameInputActivity comes back here with the new name and state 1 (edited).
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when state is missing, so a normal launch skips this block.
        if (bundle != null && bundle.getInt("state") == 1) {
            String name = bundle.getString("name");
            // A blank name is ignored and the stored name is kept.
            if (!StringUtils.isBlank(name)) {
                UserUtils.getUserInfo(this).edit().putString("name", name).commit();
                // When a user is logged in, the in-memory copy gets the new name too, so code
                // reading App sees it without a reload.
                if (App.getInstance().user != null) {
                    App.getInstance().user.setUsername(name);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume means values saved by screens opened from here show on return.
        showInfo();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    private void showInfo() {
        SharedPreferences sp = UserUtils.getUserInfo(this);
        String name = sp.getString("name", null);
        // A name set here wins; otherwise the account's username is shown, and a profile with
        // neither shows an empty label.
        if (name == null) {
            name = sp.getString("username", "");
        }
        textview_name.setText(name);
        textview_sex.setText(sp.getString("sex", ""));
        String tel = sp.getString("tel", "");
        // A blank number, including one of only spaces, shows 未绑定.
        textview_phone.setText(StringUtils.isBlank(tel) ? "未绑定" : tel);
        showHead(imageview_head, true);
    }

    /** "0" or "" is no picture, as the user tab's header reads it. */
    private void showHead(ImageView view, boolean circular) {
        // trim makes a value such as " 0 " also count as no picture.
        String url = UserUtils.getUserInfo(this).getString("pic", "0").trim();
        if (url.equals("0") || url.equals("")) {
            view.setImageResource(R.mipmap.nologinheader);
        } else {
            // A failed load falls back to the same placeholder that is shown when no picture is
            // stored.
            ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(circular).setFailureDrawableId(R.mipmap.nologinheader).build();
            x.image().bind(view, url, options);
        }
    }

    @Event(value = R.id.row_head, type = View.OnClickListener.class)
    private void onHeadClick(View v) {
        // Both photo request codes are handed to the chooser and are matched again in
        // onActivityResult; the runnable shows the current head full screen in a new, non-circular
        // view.
        PicSelPopupWindow.choose(this, REQUEST_TAKE_PHOTO, REQUEST_PICK_PHOTO, new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(UserInfoActivity.this);
                showHead(imageView, false);
                PicSelPopupWindow.showFullScreen(UserInfoActivity.this, imageView);
            }
        });
    }

    @Event(value = R.id.row_name, type = View.OnClickListener.class)
    private void onNameClick(View v) {
        // NameInputActivity starts a new UserInfoActivity when it is done, so this one closes.
        startActivity(new Intent(this, NameInputActivity.class));
        finish();
    }

    @Event(value = R.id.row_sex, type = View.OnClickListener.class)
    private void onSexClick(View v) {
        SexSelPopupWindow popupWindow = new SexSelPopupWindow(this);
        popupWindow.setOnSexPopupWindow(new SexSelPopupWindow.OnSexSelPopupWindow() {
            @Override
            public void onSexClick(int id) {
                String sex = null;
                // Only the man and woman buttons save a value; any other id leaves the stored sex
                // unchanged.
                if (id == R.id.button_man) {
                    sex = "男";
                } else if (id == R.id.button_woman) {
                    sex = "女";
                }
                if (sex != null) {
                    UserUtils.getUserInfo(UserInfoActivity.this).edit().putString("sex", sex).commit();
                    textview_sex.setText(sex);
                }
            }
        });
        // Anchored to the decor view at the bottom edge of the window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Event(value = R.id.row_phone, type = View.OnClickListener.class)
    private void onPhoneClick(View v) {
        // With no bound phone the bind screen opens for a result; otherwise the change-phone
        // screen opens.
        if (StringUtils.isBlank(UserUtils.getUserInfo(this).getString("tel", ""))) {
            // UserBindTelInput answers 200 with the bound number in "result".
            Intent intent = new Intent(this, UserBindTelInput.class);
            Bundle bundle = new Bundle();
            // A logged-out user sends an empty bundle, with no userid or username extras.
            if (App.getInstance().user != null) {
                bundle.putInt("userid", App.getInstance().user.getUserid());
                bundle.putString("username", App.getInstance().user.getUsername());
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_BIND_TEL);
        } else {
            startActivity(new Intent(this, ModifyPhoneActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_TEL) {
            // The bind screen answers with the custom code 200, not RESULT_OK, so this case is
            // handled before the general RESULT_OK check below.
            if (resultCode == 200 && data != null) {
                textview_phone.setText(data.getStringExtra("result"));
            }
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Every save gets a new name such as head_<millis>.jpg, so a new picture never overwrites
        // an earlier file.
        File file = new File(getFilesDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera result arrives as a Bitmap in the data extra and is compressed to
                // JPEG at quality 90.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                // Copies the picked content in 8 KB chunks until read stops returning bytes.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            } else {
                // Any other request code writes nothing and keeps the previous picture.
                return;
            }
        } catch (Exception e) {
            // Any failure while writing reports 头像保存失败 and returns before pic is changed.
            T.showShort(this, "头像保存失败!");
            return;
        }
        // pic then holds a local file path rather than a web address, and showHead passes it to
        // the image loader in the same way.
        UserUtils.getUserInfo(this).edit().putString("pic", file.getAbsolutePath()).commit();
        showHead(imageview_head, true);
    }

    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null)
            return;
        // Every other event type is ignored.
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }
    }
}
