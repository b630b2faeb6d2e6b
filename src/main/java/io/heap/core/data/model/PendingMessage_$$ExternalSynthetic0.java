package io.heap.core.data.model;

/**
 * Declares no fields, constructors or methods beyond the implicit default.
 */
public class PendingMessage_$$ExternalSynthetic0
{
	/* synthetic class */
}
