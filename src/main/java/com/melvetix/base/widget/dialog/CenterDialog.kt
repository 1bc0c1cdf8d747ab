/*
 * A wrapper that owns one Dialog with a transparent window, dimmed if asked, sized to its content.
 * Settings are stored by configure and applied in create, which show runs only the first time.
 */
package com.melvetix.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.melvetix.miyousp.R

/**
 * Shows a custom view in a dialog placed by gravity. configure sets dimming, outside-touch and
 * back-key closing; create applies them to the dialog, and show creates it first when needed.
 */
class CenterDialog(context: Context, private val view: View, private val gravity: Int) {

    val dialog: Dialog = Dialog(context, R.style.Dialog_NoBackground)
    private var dimBehind = true
    var backKeyClose = true
    var touchOutside = true
    private var created = false

    /**
     * dimBehind and touchOutside are read only in create, so calling this after create changes
     * only backKeyClose, which the key listener reads at each press.
     */
    fun configure(dimBehind: Boolean, touchOutside: Boolean, backKeyClose: Boolean) {
        this.dimBehind = dimBehind
        this.touchOutside = touchOutside
        this.backKeyClose = backKeyClose
    }

    fun create() {
        dialog.setContentView(view)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (dimBehind) addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            else clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.setCanceledOnTouchOutside(touchOutside)
        // Back is swallowed unless backKeyClose allows it to close the dialog.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !backKeyClose }
        created = true
    }

    fun show() {
        // The created flag keeps setContentView and the listeners from being applied again on
        // later shows.
        if (!created) create()
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
