/*
 * Dagger injector interface for SetupActivity; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.setup.SetupActivity;

import dagger.android.AndroidInjector;

public interface SetupActivitySubcomponent extends AndroidInjector<SetupActivity> {
  public interface Builder extends AndroidInjector.Factory<SetupActivity> {}
}
