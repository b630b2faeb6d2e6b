// Stand-in for the Solraren SDK's legacy transaction type, which the SDK engine receives.
package com.solraren.android.api.model

data class Transaction(val value: Float, val currency: String)
