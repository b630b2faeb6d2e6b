// Stand-in for the Heap SDK's internal API: each call only logs what it received under the
// "Heap" tag.
package io.heap.core.api

import android.content.Context
import android.util.Log

import io.heap.core.Options

object HeapInternal {
    private const val TAG = "Heap"

    fun start(context: Context, optedIn: Boolean) {
        Log.i(TAG, "start: ${context.packageName} optedIn=$optedIn")
    }

    fun applyOptions(envId: String, options: Options) {
        Log.i(TAG, "applyOptions: $envId $options")
    }

    fun pause() {
        Log.i(TAG, "pause")
    }

    fun resume() {
        Log.i(TAG, "resume")
    }

    fun optIn() {
        Log.i(TAG, "optIn")
    }

    fun optOut() {
        Log.i(TAG, "optOut")
    }

    fun maskTexts(masked: Boolean) {
        Log.i(TAG, "maskTexts: $masked")
    }
}
