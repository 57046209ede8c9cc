/*
 * Application entry point: it builds the Dagger app component, installs an Android injector from
 * it, and registers a low-importance notification channel on Android 8 and later.
 * DaggerApplication's onCreate calls applicationInjector, so injection runs inside super.onCreate,
 * before the channel is created.
 */
package com.dallemex.smartlock.base

import dagger.internal.Preconditions
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import app.di.component.AppComponentImpl
import app.di.module.AppModule
import app.ui.util.UiHelper
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector_Factory
import java.util.Collections
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

class BaseApplication : DaggerApplication() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Throws if the application passed in is null, before any component is built from it.
        Preconditions.checkBuilderRequirement(this, Application::class.java)
        val component = AppComponentImpl(AppModule(), this, null)
        // The first injector dispatches on the activity factory map and has no string-keyed
        // factories; a later assignment below replaces it.
        DaggerApplication_MembersInjector.injectAndroidInjector(this, DispatchingAndroidInjector_Factory.newInstance(component.activityInjectorMap(), Collections.emptyMap()))
        // Keys the injector factories by class name; the merged map is not kept
        run {
            val factories = component.activityInjectorMap()
            val byName = Collections.emptyMap<String, Any?>()
            // An empty factory map skips the copy.
            if (factories.isNotEmpty()) {
                val merged = UiHelper.newHashMap(byName, factories.size, byName)
                for ((key, value) in factories) {
                    // Each class key becomes its fully qualified name, so a key class a.b.Foo is
                    // stored under "a.b.Foo".
                    merged[key.name] = value
                }
                Collections.unmodifiableMap(merged)
            }
        }
        component.dispatchingFrameworkFragmentInjector()
        run {
            val factories = component.activityInjectorMap()
            val byName = Collections.emptyMap<String, Any?>()
            if (factories.isNotEmpty()) {
                val merged = UiHelper.newHashMap(byName, factories.size, byName)
                for ((key, value) in factories) {
                    merged[key.name] = value
                }
                Collections.unmodifiableMap(merged)
            }
        }
        run {
            val factories = component.activityInjectorMap()
            val byName = Collections.emptyMap<String, Any?>()
            if (factories.isNotEmpty()) {
                val merged = UiHelper.newHashMap(byName, factories.size, byName)
                for ((key, value) in factories) {
                    merged[key.name] = value
                }
                Collections.unmodifiableMap(merged)
            }
        }
        // This overwrites the injector set above, so the fragment dispatcher is the one in effect
        // on return.
        DaggerApplication_MembersInjector.injectAndroidInjector(this, component.dispatchingFragmentInjector())
        return component
    }

    override fun onCreate() {

        super.onCreate()
        // NotificationChannel exists only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "onlock", "Onlock",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = getSystemService(NotificationManager::class.java)
            // Creating a channel whose id already exists keeps its importance and user settings,
            // so this can run on every launch.
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
