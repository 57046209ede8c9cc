/*
 * Dagger injector interface for ResetPasswordFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.resetPassword.ResetPasswordFragment;

import dagger.android.AndroidInjector;

public interface ResetPasswordFragmentSubcomponent extends AndroidInjector<ResetPasswordFragment> {
  public interface Builder extends AndroidInjector.Factory<ResetPasswordFragment> {}
}
