/*
 * Plain stand-in, not rebuilt: cn.sharesdk.framework.PlatformActionListener (not served here):
 * the answer to a platform action, given on the main thread by the stand-in.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
