/*
 * Wraps the default SharedPreferences and stores the username under "auth-username", the key
 * createLock reads back.
 */
package app.core

class PreferencesStore constructor(context: android.content.Context)
{
	val preferences: android.content.SharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context)

	fun setUsername(value: kotlin.String) : kotlin.Unit
	{
		preferences.edit().putString("auth-username", value).apply()
	}
}
