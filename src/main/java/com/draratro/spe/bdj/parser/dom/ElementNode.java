/*
 * Keeps an element's tag with its children and attributes in two Vectors, in insertion order. The
 * lists it hands out are NodeArray snapshots of these Vectors. getElementsByTagName searches only
 * ElementNode children, recursively, and never includes the element itself.
 */
package com.draratro.spe.bdj.parser.dom;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementNode implements Element
{
	private final String tag;
	private final Vector children = new Vector();
	private final Vector attributes = new Vector();

	public ElementNode( String tag )
	{
		this.tag = tag;
	}

	public String a()
	{
		return tag;
	}

	public String e()
	{
		return tag;
	}

	public String f()
	{
		return null;
	}

	/**
	 * Setting a name again overwrites that AttrNode's value in place, so names stay unique and
	 * keep the position of their first setting.
	 */
	public void a( String name, String value )
	{
		for ( int i = 0; i < attributes.size(); i++ )
		{
			AttrNode attribute = (AttrNode)attributes.get( i );
			if ( attribute.a().equals( name ) )
			{
				attribute.value = value;
				return;
			}
		}
		attributes.add( new AttrNode( name, value ) );
	}

	public Node b( Node child )
	{
		children.add( child );
		return child;
	}

	/**
	 * Returns null when the Vector held no equal child, which Vector.remove reports as false.
	 */
	public Node a( Node child )
	{
		return children.remove( child ) ? child : null;
	}

	public boolean p()
	{
		return !children.isEmpty();
	}

	public NodeList getChildNodes()
	{
		return new NodeArray( children );
	}

	public NamedNodeMap getAttributes()
	{
		return new NodeArray( attributes );
	}

	public NodeList getElementsByTagName( String name )
	{
		Vector found = new Vector();
		collect( name, found );
		return new NodeArray( found );
	}

	// Adds the descendants with the given tag, each before its own descendants.
	private void collect( String name, Vector found )
	{
		for ( int i = 0; i < children.size(); i++ )
		{
			if ( children.get( i ) instanceof ElementNode )
			{
				ElementNode child = (ElementNode)children.get( i );
				if ( child.tag.equals( name ) )
				{
					found.add( child );
				}
				child.collect( name, found );
			}
		}
	}
}
