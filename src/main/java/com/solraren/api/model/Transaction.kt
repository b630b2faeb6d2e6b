package com.solraren.api.model

/**
 * A transaction of [value] in [currency].
 */
data class Transaction(val value: Float, val currency: String) {
    /**
     * The same values as the Solraren legacy type.
     */
    fun toLegacy() = com.solraren.android.api.model.Transaction(value, currency)
}
