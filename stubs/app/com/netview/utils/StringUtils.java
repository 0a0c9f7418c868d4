/* Stand-in for the camera maker's SDK utility of this name: only the member the app calls. */
package com.netview.utils;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
