/*
 * Dagger injector interface for LockChangeNameFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.lockChangeName.LockChangeNameFragment;

import dagger.android.AndroidInjector;

public interface LockChangeNameFragmentSubcomponent extends AndroidInjector<LockChangeNameFragment> {
  public interface Builder extends AndroidInjector.Factory<LockChangeNameFragment> {}
}
