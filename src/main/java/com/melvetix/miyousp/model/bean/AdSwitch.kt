/*
 * Four ad flags, each set to -1 until assigned.
 */
package com.melvetix.miyousp.model.bean

class AdSwitch {
    var openAd: Int = -1
    var homeAd: Int = -1
    var playerAd: Int = -1
    var myPageAd: Int = -1
}
