// Stand-in for the Solraren (Digital Experience Analytics) SDK engine and its server: each call
// only logs what it received under the "Solraren" tag.
package com.solraren.android

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.solraren.android.api.model.CustomVar
import com.solraren.android.api.model.Transaction

object Solraren {
    private const val TAG = "Solraren"

    fun start(context: Context) {
        Log.i(TAG, "start: ${context.packageName}")
    }

    fun stopTracking() {
        Log.i(TAG, "stopTracking")
    }

    fun resumeTracking() {
        Log.i(TAG, "resumeTracking")
    }

    fun optIn() {
        Log.i(TAG, "optIn")
    }

    fun optOut() {
        Log.i(TAG, "optOut")
    }

    fun sendUserIdentifier(identifier: String) {
        Log.i(TAG, "sendUserIdentifier: $identifier")
    }

    fun send(key: String, value: String) {
        Log.i(TAG, "send dynamic var: $key=$value (String)")
    }

    fun send(key: String, value: Long) {
        Log.i(TAG, "send dynamic var: $key=$value (Long)")
    }

    fun send(screenName: String, customVars: Array<CustomVar>) {
        Log.i(TAG, "send screenview: $screenName ${customVars.contentToString()}")
    }

    fun send(transaction: Transaction) {
        Log.i(TAG, "send transaction: $transaction")
    }

    fun consumeEvent(motionEvent: MotionEvent) {
        Log.i(TAG, "consumeEvent: ${MotionEvent.actionToString(motionEvent.action)} at ${motionEvent.x},${motionEvent.y}")
    }

    fun setDefaultMasking(masked: Boolean) {
        Log.i(TAG, "setDefaultMasking: $masked")
    }

    fun mask(type: Class<*>) {
        Log.i(TAG, "mask class: ${type.name}")
    }

    fun mask(view: View) {
        Log.i(TAG, "mask view: $view")
    }

    fun unMask(type: Class<*>) {
        Log.i(TAG, "unMask class: ${type.name}")
    }

    fun unMask(view: View) {
        Log.i(TAG, "unMask view: $view")
    }

    fun maskMenuItem(menuItemId: Int) {
        Log.i(TAG, "maskMenuItem: $menuItemId")
    }

    fun unMaskMenuItem(menuItemId: Int) {
        Log.i(TAG, "unMaskMenuItem: $menuItemId")
    }

    fun doNotTrack(view: View) {
        Log.i(TAG, "doNotTrack: $view")
    }

    fun excludeFromExposureMetric(view: View) {
        Log.i(TAG, "excludeFromExposureMetric: $view")
    }

    fun triggerSurvey(name: String) {
        Log.i(TAG, "triggerSurvey: $name")
    }
}
