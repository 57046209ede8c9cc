package com.dallemex.smartlock

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dallemex.smartlock.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, kept out of the normal test run: mvn -q test -Dtest=RunApp
 * Does the host's part only (permissions, Bluetooth and location on, the stand-in lock handed to
 * LockManager.instance, the master key a server would hold), launches SplashActivity with the real
 * BaseApplication and follows the screens it starts; prints the view tree of the screen it
 * reaches and writes a PNG of it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        Host.start()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (i in 0 until 50) {
            Host.idle(50)
            activity = Host.next(activity) ?: continue
        }
        val root = activity.window.decorView
        println("=== " + activity.javaClass.simpleName + "\n" + dump(root, ""))
        val png = File("target/screenshots/run-app.png")
        png.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + png.absolutePath)
    }

    private fun dump(view: View, indent: String): String {
        if (view.visibility != View.VISIBLE) return ""
        val id = if (view.id > 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = (view as? TextView)?.let { " \"" + it.text + "\"" + (it.hint?.let { h -> " hint=\"$h\"" } ?: "") } ?: ""
        val sb = StringBuilder(indent + view.javaClass.simpleName + (if (id.isEmpty()) "" else " #$id") + text + "\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(dump(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }
}
