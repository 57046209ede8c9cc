/*
 * Dagger injector interface for MainActivity; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
  public interface Builder extends AndroidInjector.Factory<MainActivity> {}
}
