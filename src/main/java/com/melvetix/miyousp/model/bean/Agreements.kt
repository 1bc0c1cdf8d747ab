/*
 * Holds four URL strings, each empty until assigned.
 */
package com.melvetix.miyousp.model.bean

class Agreements {
    var CPUrl = ""
    var UAUrl = ""
    var PPUrl = ""
    var VSUrl = ""
}
