/*
 * A NestedScrollView with edge effects turned off and a SpringScrollListener set as its one
 * platform scroll listener. SpringLayout registers its own listener through
 * addOnScrollChangeListener, which adds to a list instead of replacing a listener.
 */
package com.melvetix.miyousp.widget.nestedscrolling

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import app.ui.spring.SpringScrollListener

class SpringScrollView : NestedScrollView {

    constructor(context: Context) : super(context) {
        overScrollMode = View.OVER_SCROLL_NEVER
        setOnScrollChangeListener(SpringScrollListener(this))
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        overScrollMode = View.OVER_SCROLL_NEVER
        setOnScrollChangeListener(SpringScrollListener(this))
    }

    /**
     * Created on the first add and null until then; nulls and duplicates are stored as given.
     */
    var scrollChangeListeners: MutableList<NestedScrollView.OnScrollChangeListener?>? = null

    fun addOnScrollChangeListener(listener: NestedScrollView.OnScrollChangeListener?) {
        if (scrollChangeListeners == null) {
            scrollChangeListeners = ArrayList()
        }
        scrollChangeListeners!!.add(listener)
    }

    fun removeOnScrollChangeListener(listener: NestedScrollView.OnScrollChangeListener?) {
        scrollChangeListeners?.remove(listener)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
