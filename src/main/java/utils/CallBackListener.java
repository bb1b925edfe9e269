package utils;

import com.alibaba.fastjson.JSONObject;

/**
 * LoginUtils 请求的回调，都在主线程执行
 */
public interface CallBackListener {

    /**
     * 服务器返回的 json
     */
    void success(JSONObject obj);

    /**
     * 请求失败，code 为 http 状态码，取不到时为 -1
     */
    void fail(int code, String msg);

    /**
     * 请求结束，成功失败都会调用
     */
    void end();
}
