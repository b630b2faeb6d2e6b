/*
 * Keeps one process-wide opt-in flag in private SharedPreferences. Reads and writes always go to
 * the stored preference, so a fresh instance after a restart sees the last value written. The
 * no-argument getInstance stays null until a call with a context has built the instance.
 */
package com.solraren.internal

import android.content.Context

/**
 * The user's tracking consent, kept in SharedPreferences so that it outlives a restart.
 */
class TrackingConsent private constructor(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * False until set.
     */
    var isOptedIn: Boolean
        get() = preferences.getBoolean(KEY_OPTED_IN, false)
        set(value) {
            preferences.edit().putBoolean(KEY_OPTED_IN, value).apply()
        }

    companion object {
        private const val PREFERENCES_NAME = "solraren_tracking_consent"
        private const val KEY_OPTED_IN = "is_opted_in"

        @Volatile
        private var instance: TrackingConsent? = null

        /**
         * Makes the one instance, from the application context, on the first call.
         */
        @JvmStatic
        fun getInstance(context: Context): TrackingConsent =
            instance ?: synchronized(this) {
                // The second check under the lock stops two racing first calls from each building
                // an instance; using the application context keeps no activity alive.
                instance ?: TrackingConsent(context.applicationContext).also { instance = it }
            }

        /**
         * The instance, or null before [getInstance] with a context has made it.
         */
        @JvmStatic
        fun getInstance(): TrackingConsent? = instance
    }
}
