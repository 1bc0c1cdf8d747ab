/*
 * Holds four nullable strings, all null until set.
 */
package com.melvetix.miyousp.model.bean

class PushBean {

    var bxmadid: String? = null

    var ksschemeurl: String? = null

    var action: String? = null

    var bxmid: String? = null

}
