package com.dallemex.smartlock.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dallemex.smartlock.R

/**
 * The smart lock of the Home screen: one image for the open state and one for the closed state.
 * A tap reports the current state to the listener, as SingleLockView does (true = open).
 */
class SmartLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var isOpen = true

    private var onLockStateChangeListener: (Boolean) -> Unit = {}

    init {
        setState(isOpen)
        setOnClickListener { onLockStateChangeListener(isOpen) }
    }

    fun setOnLockStateChangeListener(listener: (Boolean) -> Unit) {
        onLockStateChangeListener = listener
    }

    fun setState(open: Boolean) {
        isOpen = open
        setImageResource(if (open) R.drawable.ic_smartlock_open_static else R.drawable.ic_smartlock_close_static)
    }
}
