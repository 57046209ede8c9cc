/*
 * Dagger injector interface for HistoryFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.history.HistoryFragment;

import dagger.android.AndroidInjector;

public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {
  public interface Builder extends AndroidInjector.Factory<HistoryFragment> {}
}
