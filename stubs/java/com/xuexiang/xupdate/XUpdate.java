/*
 * Stand-in for com.xuexiang.xupdate.XUpdate (XUpdate library, not served here). update() fetches
 * the update URL with xUtils (GET) and reads a JSON reply of the form
 *   {"Code":0,"UpdateStatus":1,"VersionCode":2,"VersionName":"1.1","ModifyContent":"...","DownloadUrl":"..."}
 * When VersionCode is above the app's own versionCode, an AlertDialog offers VersionName with
 * ModifyContent as its message; "更新" opens DownloadUrl with ACTION_VIEW. Otherwise, or when the
 * fetch or the reply fails, nothing is shown.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class XUpdate {

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private String mUpdateUrl;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String url) {
            mUpdateUrl = url;
            return this;
        }

        public void update() {
            x.http().get(new RequestParams(mUpdateUrl), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject reply = new JSONObject(result);
                        // Only VersionCode, compared with the installed versionCode, decides here:
                        // Code and UpdateStatus in the reply are never read, whereas XUpdate's
                        // default parser checks them too, so this stub offers any reply with a
                        // higher VersionCode whatever its UpdateStatus says.
                        if (reply.optInt("VersionCode", 0) > appVersionCode()) {
                            offer(reply.optString("VersionName"), reply.optString("ModifyContent"),
                                    reply.optString("DownloadUrl"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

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

        @SuppressWarnings("deprecation")
        private int appVersionCode() {
            try {
                return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        private void offer(String versionName, String content, final String downloadUrl) {
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + versionName)
                    .setMessage(content)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
