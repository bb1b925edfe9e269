/*
 * Static string helpers for an Android UI: checks of email and phone formats, blank handling,
 * price and distance formatting, and date conversion. It also reads paths from messages tagged
 * with [pic] and [audio], completes image URLs and puts red foreground spans over parts of a text.
 * No fields are shared, so the methods are independent, though several reuse isBlank or
 * getStringValue. Some dereference their argument directly and need non-null input, while others
 * prefix it with "" so that null becomes the text "null".
 */
package utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理帮助类
 */
public class StringUtils {

    /**
     * 验证是否是邮箱
     * <p>
     * 规则：^([a-z0-9A-Z]+[-|\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\.)+[a-zA-Z]{2,}$
     *
     * @param emailStr 传入的邮箱地址的字符串
     * @return
     */
    public static boolean isEmailAddress(String emailStr) {
        String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(emailStr);
        boolean matches = matcher.matches();
        // Every call also prints the result to standard output.
        System.out.println(matches);
        return matches;
    }

    /**
     * 验证是否是手机号：11位数字，且以13、15或18开头
     *
     * @param phoneStr
     * @return
     */
    public static boolean isTelephone(String phoneStr) {
        // The length is checked first, so substring(0, 2) below cannot go out of range.
        if (phoneStr.length() != 11) return false;
        String key = phoneStr.substring(0, 2);
        if (key.compareTo("13") != 0 && key.compareTo("15") != 0 && key.compareTo("18") != 0) {
            return false;
        }
        // The prefix test alone would accept "13abcdefghi"; matches() with this pattern also
        // requires all 11 characters to be digits.
        String regex = "[0-9]*";
        return Pattern.compile(regex).matcher(phoneStr).matches();
    }

    /**
     * Only the length is tested, so any 11 characters pass, digits or not.
     */
    public static boolean isPhone(String phoneStr) {
        if (phoneStr.length() != 11) return false;

        return true;
    }

    /**
     * 判断字符串是否是null或空格
     *
     * @param str 字符串
     * @return boolean true :为null或空格 false :不为null或空格
     */
    public static boolean isBlank(String str) {
        // trim strips leading and trailing characters up to U+0020, so strings of only spaces,
        // tabs or newlines count as blank.
        return str == null || str != null && str.trim().equals("") ? true : false;
    }


    /**
     * 获取字符串值
     *
     * @param str
     * @return
     */
    public static String getStringValue(String str) {
        // Null and whitespace-only input both become ""; any other string is returned unchanged,
        // surrounding spaces included.
        if (str == null || str != null && str.trim().equals("")) {
            return "";
        }

        return str;
    }

    /**
     * 获取字符串值
     *
     * @param str
     * @return
     */
    public static String getStringValueEx(String str) {
        if (str == null || str != null && str.trim().equals("")) {
            return "";
        }
        // The literal text "null", as produced by concatenating a null, is also mapped to "". The
        // comparison is case-sensitive, so "NULL" passes through.
        if ("null".compareTo(str) == 0) return "";
        return str;
    }

    public static String getDoublePriceString(String currentNum) {
        // The pattern always gives two decimals and at least one integer digit, so 0.5 becomes
        // "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        double price = 0.0;
        try {
            // A null argument becomes the text "null" and fails parsing like any other bad input,
            // so the price stays 0.0. Example: "3.456" gives "3.46" and "abc" gives "0.00".
            price = Double.parseDouble("" + currentNum);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        currentNum = df.format(price);
        return currentNum;
    }

    /**
     * 判断字符串是否是null或空格
     *
     * @param str 字符串
     * @return boolean false :为null或空格 true :不为null或空格
     */
    public static boolean isNotBlank(String str) {
        // Plain negation of isBlank, so null and whitespace-only strings give false.
        return isBlank(str) ? false : true;
    }

    /**
     * 判断字符串是否字母和数字
     *
     * @param str
     * @return
     */
    public static boolean isLetterOrDigit(String str) {
        // An empty string has no character to reject and returns true. Character.isLetterOrDigit
        // accepts any Unicode letter or digit, Chinese characters included, not only ASCII.
        boolean bisLettOrDig = true;
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (!Character.isLetterOrDigit(c)) {
                bisLettOrDig = false;
                break;
            }
        }
        return bisLettOrDig;
    }

    /**
     * 过长的字符串将被截取
     *
     * @param str
     * @param maxLength
     * @return
     */
    public static String cutStr(String str, int maxLength) {
        // maxLength counts the kept characters before the appended "...", so ("abcdef", 4) gives
        // "abcd...", which is three characters longer than maxLength.
        if (str.length() > maxLength)
            return str.substring(0, maxLength) + "...";
        else
            return str;
    }

    /**
     * Date对象转日期字符串
     *
     * @param date
     * @return String
     */
    public static String DateToString(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on each call; HH gives a 24-hour clock in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sdf.format(date.getTime());
    }

    /**
     * Date对象转日期字符串
     *
     * @param date
     * @return String
     */
    public static String DateToString1(Date date) {
        if (date == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(date.getTime());
    }

    /**
     * Date对象转日期字符串
     *
     * @param date
     * @return String
     */
    public static String DateToString2(Date date) {
        if (date == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd");
        return sdf.format(date.getTime());
    }

    /**
     * 日期字符串转Date对象
     *
     * @param d
     * @return Date
     */
    public static Date StringToDate(String d) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current time is returned instead of null, so callers cannot
            // tell unparseable text apart from the present moment.
            return new Date();
        }
        return date;
    }


    /**
     * 转化图片的Url
     *
     * @param url
     * @return
     */
    public static String getTuPianUrl(String url) {
        // Null becomes the text "null", and backslashes are turned into forward slashes before the
        // scheme test.
        url = url + "";
        url = url.replace("\\", "/");
        if (getStringValue(url).contains("http://") || getStringValue(url).contains("https://")) {
            return getStringValue(url);
        } else {
            return "http://203.0.113.10/api/" + url;
        }
    }


    /**
     * 根据[pic]标签获取消息的文本内容
     *
     * @param message
     * @return
     */
    public static String getTextContent(String message) {
        String textContent = "";
        if (!StringUtils.isBlank(message)) {
            if (message.contains("[pic]")) {
                // Only the first tag pair is read. If [pic] has no [/pic], endPic is -1 and the
                // substring call throws StringIndexOutOfBoundsException.
                int startPic = message.indexOf("[pic]");
                int endPic = message.indexOf("[/pic]");
                // Example: "hi[pic]a.jpg[/pic]" yields "hi", the text before the tag.
                textContent = message.substring(0, startPic);
                String picPath = message.substring(startPic + "[pic]".length(), endPic);
            }
        }
        return textContent;
    }

    /**
     * 根据[pic]标签获取图片地址
     *
     * @param message
     * @return
     */
    public static String getPicPath(String message) {
        String picPath = "";
        if (!StringUtils.isBlank(message)) {
            if (message.contains("[pic]")) {
                int startPic = message.indexOf("[pic]");
                int endPic = message.indexOf("[/pic]");
                String textContent = message.substring(0, startPic);
                // Example: "hi[pic]a.jpg[/pic]" yields "a.jpg", the text between the first opening
                // and closing tags.
                picPath = message.substring(startPic + "[pic]".length(), endPic);
            }
        }
        return picPath;
    }

    /**
     * 根据[audio]标签获取语音地址
     *
     * @param message
     * @return
     */
    public static String getAudioPath(String message) {
        String audioPath = "";
        if (!StringUtils.isBlank(message)) {
            if (message.contains("[audio]")) {
                int startAudio = message.indexOf("[audio]");
                int endAudio = message.indexOf("[/audio]");
                // The slice starts at the opening tag, which replace then removes, so
                // "[audio]v.amr[/audio]" gives "v.amr".
                audioPath = getStringValue(message.substring(startAudio, endAudio)).replace("[audio]", "");
            }
        }
        return audioPath;
    }


    /**
     * 获取商家的距离
     *
     * @param distance
     * @return
     */
    public static String getDistanceOfMeter(Double distance) {
        String dis = "";
        DecimalFormat df = new DecimalFormat("###.0");

        // Any value below 1000, zero and negatives included, shows the under-1km text. From 1000
        // up the value is shown in km with one decimal, so 2345 gives "2.3 km". A null Double
        // throws when unboxed.
        if (distance < 1000 && distance > 0) {
            dis = "小于1km";
        } else if (distance >= 1000) {
            dis = df.format((distance / 1000)) + " km";
        } else {
            dis = "小于1km";
        }

        return dis;
    }


    /**
     * 根据路径获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        String fileStr = path;
        if (isBlank(fileStr)) return fileStr;
        // Only '/' is treated as a separator, so a path with backslashes comes back whole;
        // "a/b/c.png" gives "c.png" and a trailing slash gives "".
        int intPos = fileStr.lastIndexOf("/");
        if (intPos < 0) {
            return fileStr;
        }
        fileStr = fileStr.substring(intPos + 1, fileStr.length());
        if (isBlank(path)) {
            return path;
        }
        return fileStr;
    }


    /**
     * 返回UUID的字符串：原始UUID与去掉"-"后的UUID，以","分隔
     *
     * @return
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        // Drops the hyphens at indexes 8, 13, 18 and 23 of the 36-character canonical form, which
        // leaves 32 hex digits. The result reads "canonical,compact".
        String compact = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
        uuid = uuid + "," + compact;
        return uuid;
    }

    public static SpannableStringBuilder getSpannableString(String str) {
        str = "" + str;
        int start;
        int end;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        end = str.length() - 1;
        start = -1;
        // The scan runs right to left. When a digit or '.' sits just before "元", start takes the
        // index of that "元", and the number run is coloured once a non-number character to its
        // left ends it. The "元" itself stays uncoloured because the span end is exclusive.
        for (int i = end; i >= 0; i--) {

            if ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || (".").compareTo("" + str.charAt(i)) == 0) {
                if ((i + 1) <= (str.length() - 1)) {
                    String s = "" + str.charAt(i + 1);
                    if ("元".compareTo(s) == 0) {
                        start = i + 1;
                    }
                }
            } else {
                if (start != -1) {
                    if ((i + 1) <= (str.length() - 1)) {
                        if ((str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '9') || (".").compareTo("" + str.charAt(i + 1)) == 0) {
                            // Colours the number run before "元", e.g. "共12.5元" colours "12.5"
                            // (indexes 1 to 5). A run starting at index 0 is coloured after the
                            // loop.
                            style.setSpan(new ForegroundColorSpan(Color.rgb(0xe5, 0x01, 0x12)), (i + 1), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                //当符合条件的时候
                if (start != -1) {
                    if ((i + 1) <= (str.length() - 1)) {
                        String s = "" + str.charAt(i + 1);
                    }
                }
                // Clearing start at every non-number character means each run is coloured at most
                // once, and a later run must meet its own "元" to be coloured.
                start = -1;
            }
        }
        // A run that starts the string has no character before it to end it above.
        if (start != -1) {
            style.setSpan(new ForegroundColorSpan(Color.rgb(0xe5, 0x01, 0x12)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * 将与列表中某一项相同的字符标红
     *
     * @param str
     * @param keyEr
     * @return
     */
    public static SpannableStringBuilder getSpannableString(String str, ArrayList<String> keyEr) {
        // Each character is compared as a one-character string, so list entries longer than one
        // character never match. A character equal to several entries gets one span per match.
        str = "" + str;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int i;
        for (i = 0; i <= (str.length() - 1); i++) {
            String char1 = "" + str.charAt(i);
            for (int j = 0; j < keyEr.size(); j++) {
                if (keyEr.get(j).compareTo(char1) == 0) {
                    style.setSpan(new ForegroundColorSpan(Color.rgb(0xe5, 0x01, 0x12)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return style;
    }

    /**
     * Same right-to-left scan and colour as getSpannableString(String): digits and dots directly
     * before "元" are coloured red.
     */
    public static SpannableStringBuilder getMaShaSpannableString(String str) {
        str = "" + str;
        int start;
        int end;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        end = str.length() - 1;
        start = -1;
        for (int i = end; i >= 0; i--) {

            if ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || (".").compareTo("" + str.charAt(i)) == 0) {
                if ((i + 1) <= (str.length() - 1)) {
                    String s = "" + str.charAt(i + 1);
                    if ("元".compareTo(s) == 0) {
                        start = i + 1;
                    }
                }
            } else {
                if (start != -1) {
                    if ((i + 1) <= (str.length() - 1)) {
                        if ((str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '9') || (".").compareTo("" + str.charAt(i + 1)) == 0) {
                            style.setSpan(new ForegroundColorSpan(Color.rgb(0xe5, 0x01, 0x12)), (i + 1), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                //当符合条件的时候
                if (start != -1) {
                    if ((i + 1) <= (str.length() - 1)) {
                        String s = "" + str.charAt(i + 1);
                    }
                }
                start = -1;
            }
        }
        // A run that starts the string has no character before it to end it above.
        if (start != -1) {
            style.setSpan(new ForegroundColorSpan(Color.rgb(0xe5, 0x01, 0x12)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }


    /**
     * 判空
     *
     * @param str
     * @return
     */
    public static boolean isNullPointer(String str) {
        // Unlike isBlank, "" and whitespace-only strings give false; only null gives true.
        if (str == null) {
            return true;
        }
        return false;

    }
}
