/*
 * Dagger injector interface for AuthFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.auth.AuthFragment;

import dagger.android.AndroidInjector;

public interface AuthFragmentSubcomponent extends AndroidInjector<AuthFragment> {
  public interface Builder extends AndroidInjector.Factory<AuthFragment> {}
}
