/*
 * Dagger injector interface for LockSettingsFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.lockSettings.LockSettingsFragment;

import dagger.android.AndroidInjector;

public interface LockSettingsFragmentSubcomponent extends AndroidInjector<LockSettingsFragment> {
  public interface Builder extends AndroidInjector.Factory<LockSettingsFragment> {}
}
