/*
 * Plain stand-in, not rebuilt: cn.sharesdk.framework.PlatformDb (not served here): the account a
 * platform has stored, all null while it has none.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String mUserId;
    private final String mUserName;
    private final String mUserIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        mUserId = userId;
        mUserName = userName;
        mUserIcon = userIcon;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
