/*
 * Inflates a lock image layout and turns a tap into a callback that carries the current lock
 * state, gated by controlEnabled and a cooldown. The drawable is chosen from lockState once on the
 * first global layout and again on each size change, and the tap handler never flips lockState
 * itself. Alpha shows the state: 0.2 while control is off and 0.4 while loading.
 */
package com.dallemex.smartlock.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.dallemex.smartlock.R
import java.util.Timer
import java.util.TimerTask

class SingleLockView : LinearLayout {
    private var lockState = true
    /**
     * Delegates to lockState, so reading or writing isOpen reads or writes that field.
     */
    var isOpen: Boolean by this::lockState
    var controlEnabled: Boolean = false
        set(value) {
            field = value
            alpha = if (value) 1f else 0.2f
        }

    private var inCooldown: Boolean = false

    var onLockStateChangeListener: (Boolean) -> Unit = {}

    constructor(context: Context) : super(context) {
        viewTreeObserver.addOnGlobalLayoutListener(LockImageUpdater(this))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        viewTreeObserver.addOnGlobalLayoutListener(LockImageUpdater(this))
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the layout to this view so that R.id.imageView can be found by the image loads
        // below.
        inflater.inflate(R.layout.view_single_lock, this, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A true lockState loads the open drawable and false loads the closed one.
        Glide.with(this).load(if (lockState) R.drawable.ic_furniture_open_static else R.drawable.ic_furniture_close_static).into(findViewById<ImageView>(R.id.imageView))
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(event.action == MotionEvent.ACTION_UP && !inCooldown && controlEnabled) {
            // Further taps are ignored for two seconds after notifying the listener
            inCooldown = true
            onLockStateChangeListener(lockState)
            Timer().schedule(object: TimerTask() {
                override fun run() {
                    inCooldown = false
                }
            }, 2000)
        }
        // Consuming every event, including ACTION_DOWN, is what lets the later ACTION_UP reach
        // this handler.
        return true
    }

    fun setLoading(state: Boolean) {
        // Leaves the disabled alpha in place while control is off.
        if (!controlEnabled) return
        alpha = if (state) 0.4f else 1f
    }

    class LockImageUpdater(private val view: SingleLockView): ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            Glide.with(view).load(if(view.lockState) R.drawable.ic_furniture_open_static else R.drawable.ic_furniture_close_static).into(view.findViewById<ImageView>(R.id.imageView))
            // Removing the listener makes this load run only on the first layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
