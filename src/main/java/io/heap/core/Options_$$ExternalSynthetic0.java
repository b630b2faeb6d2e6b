package io.heap.core;

/**
 * Declares no fields, constructors or methods beyond the implicit default.
 */
public class Options_$$ExternalSynthetic0
{
	/* synthetic class */
}
