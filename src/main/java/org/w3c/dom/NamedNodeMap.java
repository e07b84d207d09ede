/*
 * A count of nodes and access to each by index; NodeArray implements it along with NodeList.
 */
package org.w3c.dom;

public interface NamedNodeMap
{
	public int getLength();

	public Node item( int index );
}
