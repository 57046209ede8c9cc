/*
 * Declares the Dagger injector that injects members into a DaggerApplication.
 */
package app.di.component

interface AppComponent : dagger.android.AndroidInjector<dagger.android.support.DaggerApplication>
