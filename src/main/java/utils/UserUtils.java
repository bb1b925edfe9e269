/*
 * Opens the private SharedPreferences file named "user" from the given context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserUtils {
    public static SharedPreferences getUserInfo(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
