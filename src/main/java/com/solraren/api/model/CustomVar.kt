package com.solraren.api.model

/**
 * A custom variable attached to a screenview, at the given [index].
 */
data class CustomVar(val index: Int, val name: String, val value: String) {
    /**
     * The same values as the Solraren legacy type.
     */
    fun toLegacy() = com.solraren.android.api.model.CustomVar(index, name, value)
}
