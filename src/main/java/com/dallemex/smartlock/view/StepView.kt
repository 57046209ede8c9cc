/*
 * Draws a row of stepCount dots, fills the first currentStep of them with the active color, and
 * animates the dot just gained or lost. setStep starts a ValueAnimator whose StepProgressListener
 * writes animatedRadius or removedRadius and invalidates the view. onDraw reads those radii on
 * each frame.
 */
package com.dallemex.smartlock.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.ui.util.UiHelper
import com.dallemex.smartlock.R

class StepView : View {

    private val dotSpacing = 10f
    /**
     * Set to half the view height in onSizeChanged; it stays zero before the first size change, so
     * an early setStep animates between zero and zero.
     */
    private var dotRadius = 0f;

    var stepCount = 0
        set(value) {
            field = value
            invalidate()
        }
    var currentStep = 0
    var inactiveColor = Color.parseColor("#f5f5f5")
    var activeColor = Color.parseColor("#0cb58b")

    var animatedRadius = 0f
    var removedRadius = 0f

    private val dotPaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.FILL
        color = inactiveColor
        strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.StepView, 0, 0)

        // Reads index 0 of the StepView styleable and keeps the default active color when the
        // attribute is absent.
        activeColor = styledAttributes.getColor(0, activeColor)

        styledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Allots one height-sized slot plus the 10 px spacing per step, so a height of 20 with 5
        // steps gives a width of 150.
        setMeasuredDimension((heightMeasureSpec + dotSpacing.toInt()) * stepCount, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dotRadius = height / 2f;
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dotPaint.color = inactiveColor
        for (i in 0 until stepCount) {
            // With radius 10 and spacing 10, the centres fall at 10, 40, 70 and so on, 30 px
            // apart.
            canvas.drawCircle((2 * i + 1) * dotRadius + i * dotSpacing, height / 2f, dotRadius, dotPaint)
        }
        dotPaint.color = activeColor
        for (i in 0 until currentStep) {
            // The last reached step (except the first) is drawn with the animated radius
            if(i == 0 || i != currentStep - 1) {
                canvas.drawCircle((2 * i + 1) * dotRadius + i * dotSpacing, height / 2f, dotRadius, dotPaint)
            } else {
                canvas.drawCircle((2 * i + 1) * dotRadius + i * dotSpacing, height / 2f, animatedRadius, dotPaint)
            }
        }
        // The dot of a step taken back shrinks with removedRadius
        canvas.drawCircle((2 * currentStep + 1) * dotRadius + currentStep * dotSpacing, height / 2f, removedRadius, dotPaint)
    }

    fun setStep(step: Int) {
        // Accepts steps from 0 to stepCount; going from 2 to 3 grows dot 2 from 0 to dotRadius,
        // and going from 3 to 2 shrinks dot 2 from dotRadius to 0.
        if (currentStep == step || stepCount < step || step < 0) return
        if (currentStep < step) {
            ValueAnimator.ofFloat(0f, dotRadius).apply {
                interpolator = DecelerateInterpolator()
                duration = 250
                addUpdateListener(StepProgressListener(0, this@StepView))
                start()
            }
        } else {
            // The last dot still reached stays whole while the removed one shrinks
            animatedRadius = dotRadius
            ValueAnimator.ofFloat(dotRadius, 0f).apply {
                interpolator = DecelerateInterpolator()
                duration = 250
                addUpdateListener(StepProgressListener(1, this@StepView))
                start()
            }
        }
        // Set right away, before any frame, so onDraw already uses the new step and the animators
        // only change the edge dot's radius; a jump of several steps animates just the last dot.
        currentStep = step
    }

    public class StepProgressListener(val type: Int, val stepView: StepView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            when (type) {
                // Type 0 copies the animated value into animatedRadius, type 1 into removedRadius;
                // any other type throws.
                0 -> stepView.animatedRadius = animation.animatedValue as Float
                1 -> stepView.removedRadius = animation.animatedValue as Float
                else -> throw NullPointerException()
            }
            // Redraws on each animation frame so the new radius shows.
            stepView.invalidate()
        }
    }
}
