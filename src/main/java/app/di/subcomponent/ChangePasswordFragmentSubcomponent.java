/*
 * Dagger injector interface for ChangePasswordFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.changePassword.ChangePasswordFragment;

import dagger.android.AndroidInjector;

public interface ChangePasswordFragmentSubcomponent extends AndroidInjector<ChangePasswordFragment> {
  public interface Builder extends AndroidInjector.Factory<ChangePasswordFragment> {}
}
