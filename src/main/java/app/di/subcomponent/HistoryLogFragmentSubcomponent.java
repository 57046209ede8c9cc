/*
 * Dagger injector interface for HistoryLogFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.historyLog.HistoryLogFragment;

import dagger.android.AndroidInjector;

public interface HistoryLogFragmentSubcomponent extends AndroidInjector<HistoryLogFragment> {
  public interface Builder extends AndroidInjector.Factory<HistoryLogFragment> {}
}
