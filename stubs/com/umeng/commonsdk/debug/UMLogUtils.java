// Stand-in for Umeng's debug log helper (not served): makeUrl, as StringUtils calls it.
package com.umeng.commonsdk.debug;

import java.io.File;

public class UMLogUtils {
    /** Turns a local path into a file URL; text that already is a URL is returned as is. */
    public static String makeUrl(String path) {
        if (path == null) return "";
        if (path.contains("://")) return path;
        return new File(path).toURI().toString();
    }
}
