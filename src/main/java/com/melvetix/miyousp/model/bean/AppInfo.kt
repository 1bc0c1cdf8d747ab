/*
 * Holds an app's icon, name and package name, each null until set.
 */
package com.melvetix.miyousp.model.bean

import android.graphics.drawable.Drawable

class AppInfo {
    /**
     * 应用程序图标
     */
    var appIcon: Drawable? = null

    /**
     * 应用程序名称
     */
    var appName: String? = null

    /**
     * 应用程序包名
     */
    var packageName: String? = null
}
