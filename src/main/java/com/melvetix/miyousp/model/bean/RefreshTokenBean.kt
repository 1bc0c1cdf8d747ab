/*
 * Holds a single access token string, empty by default.
 */
package com.melvetix.miyousp.model.bean

class RefreshTokenBean {

    var accessToken = ""
}
