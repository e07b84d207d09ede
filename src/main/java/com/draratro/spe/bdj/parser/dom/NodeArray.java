package com.draratro.spe.bdj.parser.dom;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The nodes of a list as they stood when it was made, so a caller may remove children while it
 * walks them.
 */
public class NodeArray implements NodeList, NamedNodeMap
{
	private final Object[] nodes;

	public NodeArray( Vector nodes )
	{
		// Copied into an array once, so later changes to the Vector don't show here.
		this.nodes = nodes.toArray();
	}

	public int getLength()
	{
		return nodes.length;
	}

	public Node item( int index )
	{
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < nodes.length ? (Node)nodes[index] : null;
	}
}
