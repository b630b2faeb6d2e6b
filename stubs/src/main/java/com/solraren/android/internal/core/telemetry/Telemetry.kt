// Stand-in for the Solraren SDK's internal telemetry: it logs each API call it is told of under
// the "Solraren" tag.
package com.solraren.android.internal.core.telemetry

import android.util.Log

object Telemetry {
    fun collectApiCall(name: String) {
        Log.i("Solraren", "collectApiCall: $name")
    }
}
