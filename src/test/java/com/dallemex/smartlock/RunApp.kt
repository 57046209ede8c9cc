package com.dallemex.smartlock

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.LockManager
import com.dallemex.smartlock.ui.splash.SplashActivity
import com.google.firebase.database.FirebaseDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.lock.StandInBleClient
import standin.lock.StandInLock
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
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        BluetoothAdapter.getDefaultAdapter().enable()
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val lock = StandInLock("LOCK_0001")
        LockManager.instance = LockManager(StandInBleClient(lock))
        FirebaseDatabase.getInstance().getReference("Urls").child("masterKey")
            .setValue(StandInLock.DEFAULT_MASTER_KEY)

        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (i in 0 until 50) {
            idle()
            val next = shadowOf(activity).nextStartedActivity ?: continue
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
        }
        idle()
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

    private fun idle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
