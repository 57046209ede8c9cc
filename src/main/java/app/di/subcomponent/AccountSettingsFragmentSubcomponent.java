/*
 * Dagger injector interface for AccountSettingsFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.accountSettings.AccountSettingsFragment;

import dagger.android.AndroidInjector;

public interface AccountSettingsFragmentSubcomponent extends AndroidInjector<AccountSettingsFragment> {
  public interface Builder extends AndroidInjector.Factory<AccountSettingsFragment> {}
}
