/*
 * One instance, created on first access and shared by every dialog; @JvmField makes it a plain
 * static field for Java callers.
 */
package app.ad.callback

import com.melvetix.miyousp.widget.dialog.DislikeDialog

/**
 * The one personalize callback handed to the banner's dislike dialog; with it set, the dialog
 * toasts on the "why this ad" prompt.
 */
object PersonalizeCallbackHolder {
    @JvmField
    val callback: DislikeDialog.PersonalizeCallback = object : DislikeDialog.PersonalizeCallback {}
}
