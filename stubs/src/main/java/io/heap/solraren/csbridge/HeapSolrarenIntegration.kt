// Stand-in for the Heap-Solraren bridge, which forwards screenviews between the two SDKs: it only
// logs under the "Heap" tag.
package io.heap.solraren.csbridge

import android.content.Context
import android.util.Log

object HeapSolrarenIntegration {
    fun bind(context: Context, forwardScreenviewsToDXA: Boolean, forwardScreenviewsToPA: Boolean) {
        Log.i("Heap", "bind: $context toDXA=$forwardScreenviewsToDXA toPA=$forwardScreenviewsToPA")
    }
}
