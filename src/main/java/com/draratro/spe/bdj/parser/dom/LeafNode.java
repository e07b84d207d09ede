package com.draratro.spe.bdj.parser.dom;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node with no children and no attributes: a text or an attribute.
 */
public abstract class LeafNode implements Node
{
	/**
	 * A leaf has no children, so nothing is ever removed.
	 */
	public Node a( Node child )
	{
		return null;
	}

	public NodeList getChildNodes()
	{
		// A new empty list on each call, never null.
		return new NodeArray( new Vector() );
	}

	public NamedNodeMap getAttributes()
	{
		return null;
	}
}
