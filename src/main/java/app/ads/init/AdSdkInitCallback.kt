/*
 * Receives the ad SDK's initialization result and only logs it, including the code and message on
 * failure.
 */
package app.ads.init

import app.util.AdLog
import com.bytedance.sdk.openadsdk.TTAdSdk

class AdSdkInitCallback : TTAdSdk.InitCallback {
    override fun fail(code: Int, msg: String) {
        AdLog.log("TTAdManagerHolder  fail:  code = " + code + " msg = " + msg)
    }

    override fun success() {
        AdLog.log("TTAdManagerHolder  success: ")
    }
}
