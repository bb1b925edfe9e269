package cn.misaza.sxgd.activity;

import android.text.TextUtils;

/**
 * 网页栏目里的详情链接：标题 bt，打开 url
 */
public class ShowWebActivity extends BrowserScreenActivity {

    public ShowWebActivity() {
        // Extra keys: "bt" for the title, "url" for the page.
        super("bt", "url");
    }

    /**
     * Returns the class name of a known player's full-screen button, or "" for any other URL.
     * Matching is a plain substring test, so "qq" matches any URL containing those two letters.
     */
    public static String getTagByUrl(String url){
        String tag="";
        // Checks run in order and the first match wins; "le" is a short substring that matches
        // many URLs, which is why it comes last.
        if(url.contains("qq")){
            tag="tvp_fullscreen_button";
        }else if(url.contains("youku")){
            tag="x-zoomin";
        }else if(url.contains("bilibili")){
            tag="icon-widescreen";
        }else if(url.contains("acfun")){
            tag="controller-btn-fullscreen";
        }else if(url.contains("le")){
            tag="hv_ico_screen";
        }
        return tag;
    }
    /**
     * Builds a "javascript:" URL meant for WebView.loadUrl.
     */
    public static String getJs(String url){
        String tag=getTagByUrl(url);
        if(TextUtils.isEmpty(tag)){
            // With no known tag the script is empty, so loading it does nothing.
            return "javascript:";
        }else{
            // Binds the first element with the player's fullscreen class so that its click calls
            // the page host's "onClick" bridge (a JsObject), e.g. for a youku URL it targets the
            // first "x-zoomin" element.
            return "javascript:"+
                    "document.getElementsByClassName"+
                    "('"+tag+"')[0].addEventListener('click',function(){"+
                            "onClick.fullscreen();return false;});";
        }
    }
}
