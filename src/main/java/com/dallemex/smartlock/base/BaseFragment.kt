/*
 * Base for Dagger-injected fragments: a subclass supplies a layout id that onCreateView inflates,
 * the host is stored on attach and exposed as hostActivity, and onReady is a hook called on each
 * start.
 */
package com.dallemex.smartlock.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.android.support.DaggerFragment
import androidx.appcompat.app.AppCompatActivity

abstract class BaseFragment<out A : AppCompatActivity> : DaggerFragment() {
    abstract fun getLayoutId(): Int
    private lateinit var activity: @UnsafeVariance A
    val hostActivity: A
        get() = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because A is erased, this cast is checked only against AppCompatActivity; reading
        // hostActivity before attach throws.
        activity = context as @UnsafeVariance A
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layout inflater, not the one passed in
        return layoutInflater.inflate(getLayoutId(), container, false)
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first.
        onReady()
    }

    open fun onReady() = Unit
}
