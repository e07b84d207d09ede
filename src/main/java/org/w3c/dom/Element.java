package org.w3c.dom;

/**
 * Children may be elements or texts. The element's own Node value is null.
 */
public interface Element extends Node
{
	/** The tag name. */
	public String a();

	/** Sets an attribute. */
	public void a( String name, String value );

	/** Appends a child and returns it. */
	public Node b( Node child );

	/** Tells whether the element has children. */
	public boolean p();

	/** The descendant elements with the given tag, in document order. */
	public NodeList getElementsByTagName( String name );
}
