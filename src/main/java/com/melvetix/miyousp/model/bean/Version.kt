/*
 * Holds version fields as strings; type defaults to -1.
 */
package com.melvetix.miyousp.model.bean

class Version {

    var versionCode = ""

    var versionName = ""

    var type = -1

    var title = ""

    var content = ""

}
