/*
 * Shows the logged-in header of the user page: name, points, avatar, and buttons to edit the
 * profile and to sign in for points. init reads the "user" SharedPreferences once to choose the
 * name, the points and the avatar, and sizes the header to a third of the screen height less 50
 * dp. A sign-in tap posts a points request. On code 200 it adds 5 to the stored points, updates
 * the label, sets App.isAddJF to false and puts the new total in jf_new, which a later init shows.
 * setContent only stores the bean.
 */
package cn.misaza.sxgd.item;

import Bean.ResMsg;
import Bean.User_Entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.activity.UserInfoActivity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.LocalDisplay;
import utils.ToastUtil;

public class MainFragmentUser_Item_Login extends LinearLayout {
    private String tag = MainFragmentUser_Item_Login.class.getSimpleName();
    private Activity context = null;

    public MainFragmentUser_Item_Login(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    @ViewInject(R.id.textview_name)
    private TextView login_name;
    @ViewInject(R.id.textview_des)
    private TextView login_jf;
    @ViewInject(R.id.linearlayout_container)
    private LinearLayout linearlayout_container;
    @ViewInject(R.id.imageview_head)
    private ImageView imageviewHead;
    @ViewInject(R.id.ll_login)
    private LinearLayout linearLayout_login;

    private User_Entity content = null;
    private int jf;

    public void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // load the view from the layout file
        View view = mInflater.inflate(R.layout.activity_main_fgt_user_item_login, this);

        x.view().inject(MainFragmentUser_Item_Login.this, view);
        // Example: a 1920 px tall screen at density 3 gives 50 dp = 150 px, so the height is (1920
        // - 150) / 3 = 590 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS,
                (LocalDisplay.SCREEN_HEIGHT_PIXELS - LocalDisplay.dip2px(context, 50)) / 3);
        linearlayout_container.setLayoutParams(layoutParams);

        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        String jfstr = sharedPreferences.getString("jf", "0");
        String u1 = sharedPreferences.getString("username", null);
        String u2 = sharedPreferences.getString("tel", null);
        String u3 = sharedPreferences.getString("name", null);
        String loginuser = null;
        // The == tests compare references, so u3 == u2 holds here only when tel is also null.
        // Cases: name set gives name; only tel set gives tel; only username set gives username;
        // username and tel set without a name gives an empty label.
        if (u1 != null && u3 == null && u3 == u2) {
            loginuser = u1;
        } else if (u1 == null && u1 != u2 && u3 != u2 && u3 == null && u2 != null) {
            loginuser = u2;
        } else if (u3 != null) {
            loginuser = u3;
        } else {
            loginuser = "";
        }

        login_name.setText(loginuser);
        // When isAddJF is true the points come from the stored "jf" string, otherwise from
        // App.jf_new. A value that is not a number throws NumberFormatException here.
        if (App.instance.isAddJF) {
            jf = Integer.valueOf(jfstr);
        } else if (!App.instance.isAddJF) {
            jf = Integer.valueOf(App.instance.jf_new);
        }
        // The default "0" stands for no avatar, and both "0" and an empty string show the default
        // header.
        String url = sharedPreferences.getString("pic", "0").trim();
        login_jf.setText("积分 " + jf);
        // The stored resource id is applied first, and the branches below may replace it.
        imageviewHead.setImageResource(sharedPreferences.getInt("pic_head", 0));
        if(url.equals("0") || url.equals("")){
            imageviewHead.setImageResource(R.mipmap.nologinheader);
        }else {
            try {
                ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setUseMemCache(true).setCircular(true).build();
                // The catch covers only exceptions thrown by this call itself.
                x.image().bind(imageviewHead, url, options);
            } catch (Exception e) {
                imageviewHead.setImageResource(R.mipmap.nologinheader);
            }
        }
        // Falls back to the default header when the view has no drawable at this point.
        if (imageviewHead.getDrawable() == null){
            imageviewHead.setImageResource(R.mipmap.nologinheader);
        }

    }

    public void setContent(User_Entity content) {
        this.content = content;

        if (this.content == null) {
            return;
        }

    }

    @Event(value = R.id.linearlayout_editor, type = OnClickListener.class)
    private void onEditorClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);

    }

    @Event(value = R.id.linearlayout_sign, type = OnClickListener.class)
    private void onSignedClick(View v) {
        AddPoint();
    }

    public void AddPoint() {

        Log.e("host", "添加积分");
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing user id is sent as "0".
        String userId = sharedPreferences.getString("userid", "0");
        String httpUrl = "https://api.tvapp.example/api/jfzj.php";
        RequestParams requestParams = new RequestParams(httpUrl);

        Map<String, String> objectMap = new HashMap<String, String>();

        objectMap.put("userid", userId);
        // The body is one "json" parameter holding the serialized map, which asks for 5 points
        // with type "2". The userid header comes from App.instance.user, or "0" when that is null.
        objectMap.put("jf", "5");
        objectMap.put("type", "2");
        requestParams.addBodyParameter("json", JSON.toJSONString(objectMap));
        requestParams.addHeader("userid", App.instance.user == null ? "0" : "" + App.instance.user.getUserid());
        requestParams.addHeader("referer", "api.tvapp.example");
        requestParams.setHeader("User-Agent", "sxgd");

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                Log.e("rrty", results);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                ResMsg resultBean = null;
                try {

                    // A parse failure leaves resultBean null, so the method returns without any
                    // message.
                    resultBean = gson.fromJson(results, ResMsg.class);

                } catch (Exception e) {

                }

                if (resultBean == null) {
                    return;
                }
                if (resultBean != null) {
                    if (resultBean.getCode() == 200) {
                        ToastUtil.showMessage("签到成功");
                        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Reads the stored count again, adds 5 and commits synchronously. For
                        // example, "20" becomes "25" and the label shows 积分 25. This local jf
                        // shadows the field, which stays unchanged.
                        int jf = Integer.valueOf(sharedPreferences.getString("jf", "0"));
                        jf = jf + 5;
                        editor.putString("jf", "" + jf);
                        editor.commit();
                        login_jf.setText("积分 " + jf);
                        // Marks that the newest total is in jf_new, so the next init shows it
                        // instead of the stored string.
                        App.instance.isAddJF = false;
                        App.instance.jf_new = String.valueOf(jf);
                    } else {
                        ToastUtil.showMessage(resultBean.getMessage());
                    }
                }

            }

            // Network errors, cancellation and completion are ignored, with no toast and no change
            // of state.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
