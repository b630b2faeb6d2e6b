// Stand-in for the Heap (Product Analytics) SDK's public API: each call only logs what it
// received under the "Heap" tag.
package io.heap.core

import android.util.Log

object Heap {
    private const val TAG = "Heap"

    fun stopRecording() {
        Log.i(TAG, "stopRecording")
    }

    fun identify(identity: String) {
        Log.i(TAG, "identify: $identity")
    }

    fun resetIdentity() {
        Log.i(TAG, "resetIdentity")
    }

    fun addUserProperties(properties: Map<String, Any>) {
        Log.i(TAG, "addUserProperties: $properties")
    }

    fun addEventProperties(properties: Map<String, Any>) {
        Log.i(TAG, "addEventProperties: $properties")
    }

    fun removeEventProperty(name: String) {
        Log.i(TAG, "removeEventProperty: $name")
    }

    fun clearEventProperties() {
        Log.i(TAG, "clearEventProperties")
    }

    /**
     * Records no event, unlike Heap, which stores it for upload.
     */
    fun track(event: String, properties: Map<String, Any>) {
        Log.i(TAG, "track: $event $properties")
    }
}
