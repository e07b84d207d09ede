package org.w3c.dom;

/**
 * A text node.
 */
public interface a extends Node
{
	/** Sets the text. */
	public void b( String text );

	/** The text. */
	public String c();
}
