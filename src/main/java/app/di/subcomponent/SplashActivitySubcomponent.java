/*
 * Dagger injector interface for SplashActivity; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
  public interface Builder extends AndroidInjector.Factory<SplashActivity> {}
}
