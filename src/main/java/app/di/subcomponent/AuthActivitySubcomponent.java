/*
 * Dagger injector interface for AuthActivity; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.auth.AuthActivity;

import dagger.android.AndroidInjector;

public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
  public interface Builder extends AndroidInjector.Factory<AuthActivity> {}
}
