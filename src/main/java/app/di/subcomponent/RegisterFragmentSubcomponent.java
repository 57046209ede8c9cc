/*
 * Dagger injector interface for RegisterFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.register.RegisterFragment;

import dagger.android.AndroidInjector;

public interface RegisterFragmentSubcomponent extends AndroidInjector<RegisterFragment> {
  public interface Builder extends AndroidInjector.Factory<RegisterFragment> {}
}
