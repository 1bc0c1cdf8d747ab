/*
 * Process-wide flag for whether the ad SDK has been initialized; it starts false.
 */
package app.ads.init

object AdSdkState {
    @JvmField
    var initialized = false
}
