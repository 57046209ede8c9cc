package app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that creates view models from the injected creators. When no creator is
 * registered for the requested class, a creator registered for a subclass of it is used.
 */
class LockViewModelFactory constructor(val creators: kotlin.collections.Map<java.lang.Class<out ViewModel>, javax.inject.Provider<ViewModel>>) : ViewModelProvider.Factory
{

	override fun <T : ViewModel> create(modelClass: java.lang.Class<T>) : T
	{
		// An exact key match wins. Otherwise the first key that is a subclass of modelClass is
		// used, in the map's iteration order.
		val creator: javax.inject.Provider<ViewModel>? = creators.get(modelClass) ?: creators.entries.firstOrNull({ modelClass.isAssignableFrom(it.key) })?.value
		if (creator == null)
		{
			throw java.lang.IllegalArgumentException("unknown model class " + modelClass)
		}
		try
				{
					return creator.get() as T
				}
				catch(e: kotlin.Exception)
				{
					throw java.lang.RuntimeException(e)
				}
	}
}
