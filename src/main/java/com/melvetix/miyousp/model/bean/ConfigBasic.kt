/*
 * Configuration holder; Gson fills versionInfo and packageName from the JSON keys version and
 * package, and the other fields by their own names.
 */
package com.melvetix.miyousp.model.bean

import com.google.gson.annotations.SerializedName

class ConfigBasic {
    var comment: Int = 1

    var adSwitch: AdSwitch? = null

    var serviceQQ: String = ""

    var teenagers = 1

    @SerializedName("version")
    var versionInfo: Version? = null

    @SerializedName("package")
    var packageName: Package? = null

    var adStatus = -1

}
