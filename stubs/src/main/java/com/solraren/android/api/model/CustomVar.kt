// Stand-in for the Solraren SDK's legacy custom variable type, which the SDK engine receives.
package com.solraren.android.api.model

data class CustomVar(val index: Int, val name: String, val value: String)
