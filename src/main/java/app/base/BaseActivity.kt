package app.base

import android.os.Bundle

/**
 * Runs its setup inside onCreate, so subclasses must call super.onCreate first.
 */
abstract class BaseActivity : n.a.d.a_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutId is read here, after construction, so a subclass may back it with an initialized
        // property.
        setContentView(layoutId)
        // Runs after setContentView and replaces any earlier title with an empty one.
        setTitle("")
    }

    abstract val layoutId: Int
}
