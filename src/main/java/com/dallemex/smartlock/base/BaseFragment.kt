package com.dallemex.smartlock.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.android.support.DaggerFragment
import l.b.k.h

abstract class BaseFragment<out A : h> : DaggerFragment() {
    abstract val layoutId: Int
    private lateinit var activity: @UnsafeVariance A
    /**
     * Throws if read before the fragment is attached.
     */
    val hostActivity: A
        get() = activity

    override fun a(context: Context) {
        super.a(context)
        // Unchecked cast: a host of the wrong type fails only where hostActivity is used.
        activity = context as @UnsafeVariance A
    }


    override fun a(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layout inflater, not the one passed in
        return (S ?: e(null)).inflate(layoutId, container, false)
    }


    override fun y() {
        super.y()
        onReady()
    }

    open fun onReady() = Unit
}
