package com.solraren.api.model

/**
 * Global metadata collections.
 */
class Metadata
