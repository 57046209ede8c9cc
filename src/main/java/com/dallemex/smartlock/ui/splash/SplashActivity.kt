/*
 * Decides where the app starts once the Bluetooth LE prerequisites are met. checkBleState reads
 * the RxBleClient state and either acts on one missing prerequisite or sends SplashEvent.Start to
 * the SplashPresenter. The missing prerequisite can be location permission, Bluetooth or location
 * services. Permission and activity results re-enter checkBleState, and a refusal finishes the
 * activity. The presenter's validityState then picks MainActivity, AuthActivity or SetupActivity,
 * and the splash finishes. viewModel must be assigned before checkBleState runs, because several
 * branches call it.
 */
package com.dallemex.smartlock.ui.splash

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.splash.SplashEvent
import app.di.splash.SplashPresenter
import app.di.splash.ValidityState
import app.di.splash.ResolutionListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleClient.State
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class SplashActivity : DaggerAppCompatActivity() {
    /**
     * onRequestPermissionsResult matches against 10 and onActivityResult against 11, which tells
     * the two prompts' answers apart.
     */
    private val permissionRequestCode = 10
    val enableRequestCode = 11

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: SplashPresenter

    private fun checkBleState() {
        val rxBleClient = RxBleClient.create(this)

        // READY and any state not listed fall through to SplashEvent.Start at the end. Every
        // listed problem branch returns early, so Start is sent at most once per call.
        when (rxBleClient.state) {
            State.READY -> {
            }

            State.LOCATION_PERMISSION_NOT_GRANTED -> {
                Log.w("####", "[SPLASH] -> Location permissions is not granted.")
                // The flow resumes in onRequestPermissionsResult, which runs this check again when
                // the permission is granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    permissionRequestCode
                )
                return
            }

            State.BLUETOOTH_NOT_ENABLED -> {
                Log.w("####", "[SPLASH] -> Bluetooth is not enabled.")
                // Bluetooth is switched on directly, with no user prompt. Start is sent right
                // away, without waiting for the adapter to report that it is on.
                BluetoothAdapter.getDefaultAdapter().enable()
                viewModel.handleEvent(SplashEvent.Start)
                return
            }

            State.LOCATION_SERVICES_NOT_ENABLED -> {
                Log.w("####", "[SPLASH] -> Location services is not enabled.")

                val locationRequest = LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                }

                // setNeedBle(true) adds BLE to the settings being checked, alongside the
                // balanced-power location request.
                val settingsRequest = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setNeedBle(true)
                    .build()

                // Check the location settings again once they are satisfied
                // (ResolutionListener asks the user to switch them on otherwise)
                LocationServices.getSettingsClient(this)
                    .checkLocationSettings(settingsRequest)
                    .addOnCompleteListener(ResolutionListener<Any>(this))

                return
            }

            else -> {
            }
        }

        viewModel.handleEvent(SplashEvent.Start)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A declined prompt closes the splash screen instead of asking again
        if (requestCode == enableRequestCode && resultCode != RESULT_OK) return finish()
        // Only the enable request code is handled here; other codes do nothing beyond the super
        // call.
        if (requestCode == enableRequestCode)
            checkBleState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied permission closes the splash screen instead of asking again
        if (requestCode == permissionRequestCode && grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) return finish()
        if (requestCode == permissionRequestCode)
            checkBleState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[SplashPresenter::class.java]

        // Each state starts exactly one next screen and finishes the splash. A null or any other
        // value falls back to AuthActivity.
        viewModel.validityState.observe(this, Observer {
            when (it) {
                ValidityState.OK -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }

                ValidityState.NOT_VERIFIED -> {
                    startActivity(Intent(this, AuthActivity::class.java))
                    finish()
                }

                ValidityState.NOT_VALID -> {
                    startActivity(Intent(this, SetupActivity::class.java))
                    finish()
                }

                else -> {
                    startActivity(Intent(this, AuthActivity::class.java))
                    finish()
                }
            }
        })

        // Runs after viewModel is assigned and the observer is registered, because the Start
        // branches call viewModel.handleEvent.
        checkBleState()
    }

    companion object {
        /**
         * Exposes the private checkBleState, so code holding a SplashActivity can run the whole
         * check again.
         */
        fun retryCheck(activity: SplashActivity) = activity.checkBleState()
    }
}
