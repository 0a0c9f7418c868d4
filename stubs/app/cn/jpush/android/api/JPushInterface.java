/*
 * Stand-in for the push service's client library: called members only. init registers at once with a
 * registration id of this install; setTags keeps the tags it is given, in memory.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static Set<String> tags = new HashSet<String>();
    private static String registrationID = "";

    public static void init(Context context) {
        registrationID = UUID.randomUUID().toString();
    }

    public static String getRegistrationID(Context context) {
        return registrationID;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<String>(tags);
    }
}
