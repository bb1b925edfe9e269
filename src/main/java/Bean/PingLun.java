/*
 * Holds configuration values: a start-up ad image, a version number, a version string and an int
 * code for each platform, an Android download address, and two int switches. It extends BaseBean
 * parameterised with List<PingLun>, and each field has only a plain getter and setter.
 */
package Bean;

import java.util.List;

/**
 * 用于评论，接收后台配置
 */
public class PingLun extends BaseBean<List<PingLun>> {
    private String boot_ad;//启动广告图
    private int top_version;//版本号
    private String android_verison;//安卓版本号
    /**
     * Each platform has an int code beside its string version, and the two are set separately, so
     * updating one leaves the other stale.
     */
    private int android_code;
    private int ios_code;
    private String ios_version;


    private String android_addr;//下载地址-android
    /**
     * A fresh instance holds 0 here, so by the rule beside this field comments count as off until
     * a value is set.
     */
    private int ispl;//判断评论是否开启0为不开启。
    /**
     * This also starts at 0, which the rule beside it names static images, so an instance that is
     * never set reads as static.
     */
    private int ishb;//0 静图 1动图 2 随机


    public int getAndroid_code() {
        return android_code;
    }

    public void setAndroid_code(int android_code) {
        this.android_code = android_code;
    }

    public String getAndroid_verison() {
        return android_verison;
    }

    public void setAndroid_verison(String android_verison) {
        this.android_verison = android_verison;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getBoot_ad() {
        return boot_ad;
    }

    public void setBoot_ad(String boot_ad) {
        this.boot_ad = boot_ad;
    }

    public int getIos_code() {
        return ios_code;
    }

    public void setIos_code(int ios_code) {
        this.ios_code = ios_code;
    }

    public int getTop_version() {
        return top_version;
    }

    public void setTop_version(int top_version) {
        this.top_version = top_version;
    }

    public String getAndroid_addr() {
        return android_addr;
    }

    public void setAndroid_addr(String android_addr) {
        this.android_addr = android_addr;
    }

    public int getIspl() {
        return ispl;
    }

    public void setIspl(int ispl) {
        this.ispl = ispl;
    }

    public int getIshb() {
        return ishb;
    }

    public void setIshb(int ishb) {
        this.ishb = ishb;
    }
}
