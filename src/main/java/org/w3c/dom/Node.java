package org.w3c.dom;

/**
 * A node of the disc's DOM tree: an element, an attribute or a text.
 */
public interface Node
{
	/** The node's name: a tag, an attribute name or "#text". */
	public String e();

	/** The node's value: a text's text, an attribute's value, null for an element. */
	public String f();

	/** Removes the given child and returns it, or null when it is no child. */
	public Node a( Node child );

	/** The children as they stand at the call. */
	public NodeList getChildNodes();

	/** The attributes of an element, null for other nodes. */
	public NamedNodeMap getAttributes();
}
