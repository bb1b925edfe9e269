/*
 * Gives the current Unix time in whole seconds as a decimal string, dropping the milliseconds.
 */
package utils;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 当前时间戳（秒），auth_key 里用
     */
    public static String getCurTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
