/*
 * Helpers for session replay masking: one records the API call in telemetry and then masks or
 * unmasks a batch of dialog views, one searches a view tree for a view by its resource entry name,
 * and one reads a private field by reflection.
 */
package com.solraren.android.api.sessionreplay

import android.view.View
import android.view.ViewGroup

import com.solraren.android.Solraren
import com.solraren.android.internal.core.telemetry.Telemetry
import com.solraren.android.sdk.ResourceUtils

/**
 * @suppress
 */
@PublishedApi
internal fun applyMaskToDialog(apiName: String, isMasked: Boolean, callback: () -> Array<View?>) {
    Telemetry.collectApiCall(apiName)
    // Null entries are skipped. Each remaining view is masked or unmasked on Solraren only.
    callback().filterNotNull().forEach {
        if (isMasked) {
            Solraren.mask(it)
        } else {
            Solraren.unMask(it)
        }
    }
}

/**
 * @suppress
 */
internal fun View.findViewByNamedId(namedId: String): View? {
    val viewId = ResourceUtils.getResourceEntryName(this, "")
    if (viewId == namedId) {
        return this
    }

    if (this is ViewGroup) {
        // Depth-first search in child order, so the first match found is returned, parent before
        // children.
        for (index in 0 until childCount) {
            val view = getChildAt(index).findViewByNamedId(namedId)
            if (view != null) {
                return view
            }
        }

        return null
    }
    return null
}

/**
 * @suppress
 */
internal fun Any.getPrivateField(name: String): Any? = try {
    // getDeclaredField searches only the runtime class itself, not superclasses, so a field
    // inherited from a parent class yields null here.
    val field = this.javaClass.getDeclaredField(name)
    field.isAccessible = true
    field.get(this)
} catch (e: NoSuchFieldException) {
    null
} catch (e: IllegalAccessException) {
    null
}
