/*
 * Collects a tip-off report and posts it as one JSON body field. The report has a title, content,
 * one column, and any number of attached pictures and recorded videos. On creation the activity
 * registers on the app's event bus and fetches the column list, selecting the first entry. The
 * column popup, the picture chooser and the video recorder each set state (typeid, media) that
 * submit() reads later. Media are kept in one list in the order added: a path ending in .mp4
 * counts as a video and anything else as a picture, both when showing the last picture and when
 * splitting the list for upload.
 */
package cn.misaza.sxgd.activity;

import Bean.getblfl_Result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misaza.sxgd.App;
import cn.misaza.sxgd.BaseActivity;
import cn.misaza.sxgd.R;
import cn.misaza.sxgd.popupwindow.LmSelPopupWindow;
import cn.misaza.sxgd.popupwindow.PicSelPopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import eventbus.MainEvent_ExitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtils;
import utils.T;

import widget.Title;

/**
 * 我要报料：标题、内容、栏目（getblfl.php），可附图片（拍照或相册）和拍摄的视频（TestBasicVideo），
 * 提交到 subbl.php。
 */
@ContentView(R.layout.activity_write_revelation_v2)
public class WriteRevelationActivityV2 extends BaseActivity {

    /**
     * The two photo codes go to the picture chooser and the video code to startActivityForResult;
     * onActivityResult matches them to tell which source answered.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_TAKE_VIDEO = 3;
    /** TestBasicVideo answers this result code with the file in "video". */
    private static final int RESULT_VIDEO = 3;

    @ViewInject(R.id.main_top)
    private Title main_top;
    @ViewInject(R.id.edittext_title)
    private EditText edittext_title;
    @ViewInject(R.id.edittext_content)
    private EditText edittext_content;
    @ViewInject(R.id.textview_column)
    private TextView textview_column;
    @ViewInject(R.id.textview_media)
    private TextView textview_media;

    /**
     * Columns from the last successful fetch. While this is empty, a tap on the column row fetches
     * again instead of opening the popup.
     */
    private List<getblfl_Result> columns = new ArrayList<getblfl_Result>();
    /**
     * Id of the chosen column, sent as typeid. It stays 0 until a column is selected, so a report
     * submitted before the list loads goes out with 0.
     */
    private int typeid = 0;
    /**
     * Attached media in the order added: file paths for camera pictures and recordings, and URI
     * strings for gallery picks. Duplicates are kept.
     */
    private List<String> media = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventMainThread only receives events while
        // the page exists.
        App.getInstance().getmBus().register(this);
        main_top.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's right button is the submit action.
        main_top.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Runs on every creation; the first column is selected once the answer arrives.
        getColumns();
    }

    @Override
    public void onDestroy() {
        App.getInstance().getmBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the report columns with a GET. Errors and cancels leave the current columns and
     * selection unchanged.
     */
    private void getColumns() {
        RequestParams params = new RequestParams("https://api.news.example/api/getblfl.php");
        params.setHeader("User-Agent", "sxgd");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getblfl_Result res = JSON.parseObject(result, getblfl_Result.class);
                // Only a non-empty list replaces the old one, so an empty answer keeps the
                // previous columns and typeid.
                if (res.getData() != null && !res.getData().isEmpty()) {
                    columns = res.getData();
                    // the first column until the user picks another
                    selectColumn(0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Points typeid and the column label at columns[index]. An index past the end is ignored and
     * the previous choice stays; for example, 3 is ignored when only three columns loaded.
     */
    private void selectColumn(int index) {
        if (index < columns.size()) {
            typeid = columns.get(index).getId();
            textview_column.setText(columns.get(index).getBltype());
        }
    }

    /**
     * With no columns yet this retries the fetch instead of opening the popup, and the user has to
     * tap again after it returns.
     */
    @Event(value = R.id.row_column, type = View.OnClickListener.class)
    private void onColumnClick(View v) {
        if (columns.isEmpty()) {
            getColumns();
            return;
        }
        // Names are built in list order, so the name at index i belongs to columns[i].
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = columns.get(i).getBltype();
        }
        LmSelPopupWindow popupWindow = new LmSelPopupWindow(this);
        popupWindow.setNames(names);
        popupWindow.setOnLMPopupWindow(new LmSelPopupWindow.OnLmSelPopupWindow() {
            @Override
            public void onLMClick(int id) {
                // The popup reports a button id. The four ids map to indexes 0 to 3, and
                // selectColumn drops any index the list doesn't have.
                if (id == R.id.button_l1) {
                    selectColumn(0);
                } else if (id == R.id.button_l2) {
                    selectColumn(1);
                } else if (id == R.id.button_l3) {
                    selectColumn(2);
                } else if (id == R.id.button_l4) {
                    selectColumn(3);
                }
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The chosen picture comes back through onActivityResult under one of the two photo request
     * codes; the Runnable handed to the chooser calls viewLastPic.
     */
    @Event(value = R.id.button_add_pic, type = View.OnClickListener.class)
    private void onAddPicClick(View v) {
        PicSelPopupWindow.choose(this, REQUEST_TAKE_PHOTO, REQUEST_PICK_PHOTO, new Runnable() {
            @Override
            public void run() {
                viewLastPic();
            }
        });
    }

    @Event(value = R.id.button_add_video, type = View.OnClickListener.class)
    private void onAddVideoClick(View v) {
        // The recorder's answer is read in onActivityResult under REQUEST_TAKE_VIDEO.
        startActivityForResult(new Intent(this, TestBasicVideo.class), REQUEST_TAKE_VIDEO);
    }

    /** Shows the last picture added, full screen; a tap closes it. */
    private void viewLastPic() {
        // Walks the whole list and keeps the last entry not ending in .mp4. For example, [a.jpg,
        // b.mp4, c.jpg] gives c.jpg, and a list of only videos leaves pic null.
        String pic = null;
        for (String m : media) {
            if (!m.endsWith(".mp4")) {
                pic = m;
            }
        }
        if (pic == null) {
            T.showShort(this, "还没有选择图片");
            return;
        }
        ImageView imageView = new ImageView(this);
        // Camera pictures are stored as absolute paths and need a file URI; gallery entries are
        // already URI strings and are parsed as they are.
        imageView.setImageURI(pic.startsWith("/") ? Uri.fromFile(new File(pic)) : Uri.parse(pic));
        PicSelPopupWindow.showFullScreen(this, imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an Intent there is no path or URI to read, so nothing is added.
        if (data == null) {
            return;
        }
        // Each source is matched by its request code and its own success code: the recorder
        // answers RESULT_VIDEO, while the gallery and the camera answer RESULT_OK.
        if (requestCode == REQUEST_TAKE_VIDEO && resultCode == RESULT_VIDEO) {
            addMedia(data.getStringExtra("video"));
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data.getData() != null) {
            addMedia(data.getData().toString());
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data.getExtras() != null) {
            // the camera hands back a small picture; it is kept as a file like the recorded video
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The file is named after the current time in milliseconds and written to the app's
            // private files directory.
            File file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                // Written as JPEG at quality 90. On any exception the picture is not added and a
                // toast reports the failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                addMedia(file.getAbsolutePath());
            } catch (Exception e) {
                T.showShort(this, "图片保存失败!");
            }
        }
    }

    /**
     * Ignores blank paths, otherwise appends the path and rebuilds the whole label from each
     * entry's last path segment, one per line. For example, /data/x/170.jpg shows as 170.jpg.
     */
    private void addMedia(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        media.add(path);
        StringBuilder text = new StringBuilder();
        for (String m : media) {
            text.append(m.substring(m.lastIndexOf('/') + 1)).append('\n');
        }
        // trim removes the newline the loop leaves after the last name.
        textview_media.setText(text.toString().trim());
    }

    /**
     * Joins either the videos (names ending in .mp4, when videos is true) or the pictures with '|'
     * in list order. For example, [a.jpg, b.mp4, c.jpg] with false gives a.jpg|c.jpg; no match
     * gives an empty string.
     */
    private String joinMedia(boolean videos) {
        StringBuilder s = new StringBuilder();
        for (String m : media) {
            // Skips entries whose kind differs from the one asked for.
            if (m.endsWith(".mp4") != videos) {
                continue;
            }
            if (s.length() > 0) {
                s.append('|');
            }
            s.append(m);
        }
        return s.toString();
    }

    /**
     * Rejects a title or content that is blank after trimming, with a toast naming which one is
     * missing. Otherwise it posts userid, title, content, typeid and the two media strings.
     */
    private void submit() {
        String title = edittext_title.getText().toString().trim();
        String content = edittext_content.getText().toString().trim();
        if (StringUtils.isBlank(title)) {
            T.showShort(this, "请输入标题!");
            return;
        }
        if (StringUtils.isBlank(content)) {
            T.showShort(this, "请输入报料内容!");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", "" + App.instance.user.getUserid());
        map.put("title", title);
        map.put("content", content);
        map.put("typeid", typeid);
        // Videos go under media and pictures under pic1, each as a single '|'-joined string.
        map.put("media", joinMedia(true));
        map.put("pic1", joinMedia(false));
        RequestParams params = new RequestParams("https://api.news.example/api/subbl.php");
        // All report fields travel inside this one JSON string; the user id is sent a second time
        // as a header.
        params.addBodyParameter("json", JSON.toJSONString(map));
        params.addHeader("userid", "" + App.instance.user.getUserid());
        params.addHeader("referer", "api.news.example");
        params.setHeader("User-Agent", "sxgd");
        // The progress indicator shown here is hidden in onFinished.
        showProgress();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                String message = obj.getString("message");
                // Code 200 means accepted: the server message, or a default when it is blank, is
                // shown and the page closes. Any other code keeps the page open and shows the
                // message, so the user can submit again.
                if (obj.getIntValue("code") == 200) {
                    T.showShort(WriteRevelationActivityV2.this, StringUtils.isBlank(message) ? "报料成功!" : message);
                    finish();
                } else {
                    T.showShort(WriteRevelationActivityV2.this, StringUtils.isBlank(message) ? "报料失败!" : message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(WriteRevelationActivityV2.this, "报料失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideProgress();
            }
        });
    }

    /**
     * Every bus event arrives here; only MainEvent_ExitApp closes the page, and other kinds are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(eventbus.Event event) {
        if (event == null)
            return;
        if (event instanceof MainEvent_ExitApp) {
            finish();
        }
    }
}
