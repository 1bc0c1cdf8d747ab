/*
 * Holds user fields and two tokens; numbers default to zero.
 */
package com.melvetix.miyousp.model.bean

class UserBean {
    var id: Long = 0
    var sex: Int = 0
    var username = ""
    var mobile = ""
    var avatar = ""
    var refreshToken = ""

    var accessToken = ""
}
