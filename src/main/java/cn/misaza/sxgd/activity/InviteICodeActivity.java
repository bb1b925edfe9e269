/*
 * Runs the invite screen, which has three tabs: one to type and submit someone else's invite code,
 * one to show the user's own code as a QR image with a share action, and a rewards panel. On
 * creation it subscribes to the app event bus, wires the back and submit buttons, and asks the
 * server for the user's own code. That reply is the only place invite_code is set and the QR
 * redrawn, and tab 2 and the share action read whatever value it holds at the time. The
 * subscription is dropped in onDestroy, and an exit-app event closes the screen.
 */
package cn.misaza.sxgd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import eventbus.MainEvent_ExitApp;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.CallBackListener;
import utils.LoginUtils;
import utils.ShareSdk;
import utils.ToastUtil;

import widget.Title;

@ContentView(R.layout.activity_invate_code)
public class InviteICodeActivity extends BaseActivity {

    @ViewInject(R.id.main_top)
    private Title main_top;

    @ViewInject(R.id.button_finish)
    private Button button_finish;

    @ViewInject(R.id.edittext_verifycode)
    private EditText edittext_verifycode;

    /******************* 选项卡 **************************/
    @ViewInject(R.id.textview_tab1)
    private TextView textview_tab1;
    @ViewInject(R.id.textview_tab2)
    private TextView textview_tab2;
    @ViewInject(R.id.textview_tab3)
    private TextView textview_tab3;
    @ViewInject(R.id.textview_line1)
    private TextView textview_line1;
    @ViewInject(R.id.textview_line2)
    private TextView textview_line2;
    @ViewInject(R.id.textview_line3)
    private TextView textview_line3;
    /******************* 邀请码 **************************/
    @ViewInject(R.id.linearlayout_container_1)
    private LinearLayout linearlayout_container_1;

    /******************* 显示二维码 **************************/
    @ViewInject(R.id.imageview_invite_code)
    private ImageView imageview_invite_code;

    @ViewInject(R.id.tv_yqm)
    private TextView tv_yqm;

    @ViewInject(R.id.relativelayout_share)
    private RelativeLayout relativelayout_share;


    /******************* 奖励资金 **************************/
    @ViewInject(R.id.linearlayout_jl)
    private LinearLayout linearlayout_jl;

    @ViewInject(R.id.tv_tell)
    private TextView tv_tell;

    @ViewInject(R.id.rl_myyqm)
    private RelativeLayout rl_myyqm;

    /**
     * Stays null until yqm.php first replies with code 200, and it is never cleared afterwards;
     * tab 2, the share action and the QR link all read it.
     */
    private String invite_code = null;
    /**
     * Base link that the QR image and the share action both use, with userid and yqm appended as
     * query parameters.
     */
    private String url_code = "http://www.app-host.example/DownSjt.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lets onEventMainThread receive bus events; onDestroy removes it, so the
        // bus does not keep a reference to a closed screen.
        App.getInstance().getmBus().register(this);
        initView();
    }

    /**
     * Sets up the two listeners and then fires the invite-code request at once, so the code has
     * usually arrived by the time the user opens tab 2.
     */
    private void initView() {

        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteICodeActivity.this.finish();
            }
        });

        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(edittext_verifycode.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入邀请码");
                } else {
                    submitVerifycode();
                }
            }
        });
        getInviteCodeString();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the activity while
        // it is torn down.
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each tab handler sets the visibility of all six panels and the colours of all three labels
     * and underlines, so no state from the tab shown before is left behind. Tab 1 shows only the
     * code-entry container.
     */
    @Event(type = View.OnClickListener.class, value = R.id.textview_tab1)
    private void onTab1Click(View v) {
        imageview_invite_code.setVisibility(View.GONE);
        relativelayout_share.setVisibility(View.GONE);
        linearlayout_container_1.setVisibility(View.VISIBLE);
        linearlayout_jl.setVisibility(View.GONE);
        tv_tell.setVisibility(View.GONE);
        rl_myyqm.setVisibility(View.GONE);
        textview_tab1.setTextColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
        textview_tab2.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_tab3.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_line1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
        textview_line2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));
        textview_line3.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));
    }

    @Event(type = View.OnClickListener.class, value = R.id.relativelayout_share)
    private void onshareClick(View v){
        // Uses the same link as the QR image; until the invite-code request has come back there is
        // no code to share, so the tap asks for it again instead of sharing "yqm=null".
        if (invite_code == null) {
            getInviteCodeString();
            return;
        }
        ShareSdk.showShare(this,"三峡手机台",url_code+"?userid="+App.instance.user.getUserid()+"&yqm="+invite_code,"","三峡手机");
     }
    /**
     * Tab 2 shows four views: the QR image, the share row, tv_tell and the my-code row. It then
     * highlights its own label and underline and redraws the QR from the current invite_code.
     */
    @Event(type = View.OnClickListener.class, value = R.id.textview_tab2)
    private void onTab2Click(View v) {
        //获取下载二维码链接


        imageview_invite_code.setVisibility(View.VISIBLE);
        relativelayout_share.setVisibility(View.VISIBLE);
        linearlayout_container_1.setVisibility(View.GONE);
        linearlayout_jl.setVisibility(View.GONE);
        tv_tell.setVisibility(View.VISIBLE);
        rl_myyqm.setVisibility(View.VISIBLE);
        textview_tab1.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_tab2.setTextColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
        textview_tab3.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_line1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));
        textview_line2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
        textview_line3.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));

        // The request started here is asynchronous, so invite_code is still null when the QR text
        // is built just below; the first tap encodes "yqm=null" until the reply redraws the QR
        // and the code.
        if (invite_code==null){
            getInviteCodeString();
            imageview_invite_code.setImageBitmap(
                    createQRImage(url_code+"?userid="+App.getInstance().user.getUserid()+"&yqm="+invite_code));
        }else {
            imageview_invite_code.setImageBitmap(
                    createQRImage(url_code+"?userid="+App.getInstance().user.getUserid()+"&yqm="+invite_code));
        }

       // Shows whatever invite_code holds at this moment, which may still be null on the first
       // visit to this tab until the reply fills it in.
       tv_yqm.setText(invite_code);
    }

    /**
     * Tab 3 shows only the rewards panel and highlights the third label and underline.
     */
    @Event(type = View.OnClickListener.class, value = R.id.textview_tab3)
    private void onTab3Click(View v) {
        imageview_invite_code.setVisibility(View.GONE);
        relativelayout_share.setVisibility(View.GONE);
        linearlayout_container_1.setVisibility(View.GONE);
        linearlayout_jl.setVisibility(View.VISIBLE);
        tv_tell.setVisibility(View.GONE);
        rl_myyqm.setVisibility(View.GONE);
        textview_tab1.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_tab2.setTextColor(App.getInstance().getResources().getColor(R.color.lightgray_tab));
        textview_tab3.setTextColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
        textview_line1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));
        textview_line2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.alertdialog_line));
        textview_line3.setBackgroundColor(App.getInstance().getResources().getColor(R.color.ccman_main_trancent_color));
    }


    //收到退出应用事件时关闭页面
    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null) {
            return;
        }
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }
    }

    /**
     * Sends the typed code to subyqm.php together with the stored user id. A reply with code 200
     * shows a success toast and closes the screen. Any other reply shows the server's message, and
     * a failed request shows a generic load-failure toast.
     */
    public void submitVerifycode() {

        SharedPreferences sp = App.getInstance().getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> maps = new HashMap<String, String>();
        // The user id here comes from the "user" preferences file, with "0" if the key is missing,
        // while the QR and share links read the id from the App user object instead.
        maps.put("userid", sp.getString("userid", "0"));
        maps.put("yqm", edittext_verifycode.getText().toString().trim());

        LoginUtils.post("subyqm.php", maps, new CallBackListener() {
            @Override
            public void success(JSONObject data) {
                if (data.getInteger("code") == 200) {
                    ToastUtil.showMessage("提交成功!");
                    finish();
                } else {
                    ToastUtil.showMessage(data.getString("message"));
                }
            }

            @Override
            public void fail(int errorCode, String errorMes) {
                ToastUtil.showMessage("加载失败!");
            }

            @Override
            public void end() {

            }
        });

    }

    /**
     * Posts the stored user id to yqm.php and handles the reply on the callback. Callers include
     * initView, the first visit to tab 2, and the share tap while no code is known yet.
     */
    public void getInviteCodeString() {

        SharedPreferences sp = App.getInstance().getSharedPreferences("user", MODE_PRIVATE);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userid", sp.getString("userid", "0"));

        LoginUtils.post("yqm.php", maps, new CallBackListener() {
            @Override
            public void success(JSONObject data) {
                if (data.getInteger("code") == 200) {
                    // Only a reply with code 200 sets invite_code; any other reply or a failed
                    // request leaves the previous value, null until the first success. The QR and
                    // the code shown on tab 2 are drawn again with it.
                    invite_code = data.getString("yqm");
                    imageview_invite_code.setImageBitmap(
                            createQRImage(url_code+"?userid="+App.getInstance().user.getUserid()+"&yqm="+invite_code));
                    tv_yqm.setText(invite_code);
                } else {
                    // On a non-200 reply the server's message is shown and the previous
                    // invite_code, QR and text stay as they were.
                    ToastUtil.showMessage(data.getString("message"));
                }
            }

            @Override
            public void fail(int errorCode, String errorMes) {
                // A failed request only shows a toast, so a later tab-2 visit or share tap tries
                // again while invite_code is still null.
                ToastUtil.showMessage("加载失败!");
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * The two size fields are set to 300 on every createQRImage call, and no other method reads
     * them.
     */
    private int QR_WIDTH ;
    private int QR_HEIGHT ;
    /**
     * 得到二维码图片
     *
     * @param url 要编码的内容
     * @return 二维码图片, 内容为空时返回 null
     */
    private Bitmap createQRImage(String url)
    {
        // The matrix is requested at the final 300 by 300 size so the bitmap is never scaled
        // afterwards.
        QR_WIDTH = 300;
        QR_HEIGHT = 300;
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                // A null or empty string yields a null bitmap; passing that to setImageBitmap
                // leaves the ImageView without an image.
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The text is encoded as UTF-8 so that any non-ASCII characters in the link come out
            // right.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix =  new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,hst);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // The pixels are filled row by row, one row per y value. For example, x = 5 and y = 2
            // lands at index 2 * 300 + 5 = 605.
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // A set module becomes opaque black and every other cell opaque white,
                        // with the alpha byte at full in both cases.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // The ARGB_8888 config stores the 32-bit colour values from the array exactly as
            // written.
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            //通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        }
        catch (WriterException e)
        {
            // If encoding fails, the trace is printed and control falls through to the final
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastUtil.showMessage("aaaaaaaaaaaaaa");
    }
}
