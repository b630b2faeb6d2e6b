package com.solraren.api.model

/**
 * Collections of debugging tools.
 */
class Debug
