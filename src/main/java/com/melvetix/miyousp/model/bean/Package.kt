/*
 * Holds a size and URL string pair, both empty by default.
 */
package com.melvetix.miyousp.model.bean

class Package {
    var size = ""
    var url = ""
}
