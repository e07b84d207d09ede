/*
 * A list's length and its node at an index, as NodeArray supplies them.
 */
package org.w3c.dom;

public interface NodeList
{
	public int getLength();

	public Node item( int index );
}
