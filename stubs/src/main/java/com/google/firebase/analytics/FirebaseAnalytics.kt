/* Stand-in for Firebase Analytics: logEvent writes the event and its parameters to the Android log. */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /**
     * Nothing is uploaded, unlike real Firebase.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name ${params?.keySet()?.associateWith { params.get(it) }}")
    }

    object Param {
        const val VALUE = "value"
        const val CURRENCY = "currency"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance(context: Context) = instance
    }
}
