/*
 * Plain fields in a singleton: every screen reads and writes the same values directly, and both
 * lists start empty.
 */
package com.melvetix.miyousp.ad

/**
 * Ad and unlock state shared by the screens for the life of the process.
 */
object AdState {
    var shown = false
    var disabled = false
    var isUnlocked = false
    var isLoading = false
    var cachedUrls: MutableList<String> = ArrayList()
    var unlockedUrls: MutableList<String> = ArrayList()
}
