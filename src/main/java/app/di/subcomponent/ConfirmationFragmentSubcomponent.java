/*
 * Dagger injector interface for ConfirmationFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.confirmation.ConfirmationFragment;

import dagger.android.AndroidInjector;

public interface ConfirmationFragmentSubcomponent extends AndroidInjector<ConfirmationFragment> {
  public interface Builder extends AndroidInjector.Factory<ConfirmationFragment> {}
}
