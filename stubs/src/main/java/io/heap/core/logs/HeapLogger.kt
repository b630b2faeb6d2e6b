// Stand-in for the Heap SDK's logger: it writes to android.util.Log under the "Heap" tag.
package io.heap.core.logs

import android.util.Log

object HeapLogger {
    private const val TAG = "Heap"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
