/*
 * Posts to the fixed API base plus the endpoint name through xUtils, with a fixed User-Agent. The
 * whole params map goes, serialized by fastjson, into one form field named "json". The text
 * response is parsed into a JSONObject and passed to success. Bad JSON and transport errors go to
 * fail, and onFinished calls end afterwards.
 */
package utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 用户接口的 post 请求：参数整体转成 json 放在 "json" 字段里，返回的 json 交给 CallBackListener
 */
public class LoginUtils {

    private static final String BASE_URL = "https://api.app-backend.example/api/";

    /**
     * @param name   接口名，如 "tellog.php"，可带 "?auth_key=..."
     * @param params 请求参数
     */
    public static void post(String name, Map params, final CallBackListener callBackListener) {
        RequestParams requestParams = new RequestParams(BASE_URL + name);
        requestParams.setHeader("User-Agent", "sxgd");
        requestParams.addBodyParameter("json", JSON.toJSONString(params));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj;
                try {
                    // Malformed text throws, and empty text gives null; both are reported as fail
                    // with code -1.
                    obj = JSON.parseObject(result);
                } catch (Exception e) {
                    callBackListener.fail(-1, "" + e.getMessage());
                    return;
                }
                if (obj == null) {
                    callBackListener.fail(-1, "empty response");
                    return;
                }
                callBackListener.success(obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                int code = -1;
                if (ex instanceof HttpException) {
                    // Only an HttpException carries a status such as 404; timeouts and other
                    // errors keep -1.
                    code = ((HttpException) ex).getCode();
                }
                // The "" + prefix turns a null message into "null", so msg is never null.
                callBackListener.fail(code, "" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBackListener.end();
            }
        });
    }
}
