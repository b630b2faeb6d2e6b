/*
 * Looks a view's id up in the view's own resources; the NO_ID check and the caught
 * NotFoundException both hand back the caller's default, so no lookup failure escapes.
 */
package com.solraren.android.sdk

import android.content.res.Resources
import android.view.View

object ResourceUtils {
    /**
     * The resource entry name of the view's id, or [default] when the view has no id or the id
     * has no name.
     */
    @JvmStatic
    fun getResourceEntryName(view: View, default: String): String {
        if (view.id == View.NO_ID) {
            return default
        }
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            default
        }
    }
}
