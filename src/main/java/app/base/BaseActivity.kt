/*
 * Base activity with injection support: onCreate sets the layout chosen by getLayoutId, then
 * clears the title text.
 */
package app.base

import android.os.Bundle

abstract class BaseActivity : dagger.android.support.DaggerAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setTitle("")
    }

    abstract fun getLayoutId(): Int
}
