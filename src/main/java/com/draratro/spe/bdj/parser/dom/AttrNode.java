/*
 * Holds one attribute's name and value and answers each both as an attribute and as a node; value
 * stays package-visible so ElementNode can overwrite it.
 */
package com.draratro.spe.bdj.parser.dom;

import org.w3c.dom.Attr;

public class AttrNode extends LeafNode implements Attr
{
	private final String name;
	String value;

	public AttrNode( String name, String value )
	{
		this.name = name;
		this.value = value;
	}

	public String a()
	{
		return name;
	}

	public String c()
	{
		return value;
	}

	public String e()
	{
		return name;
	}

	public String f()
	{
		return value;
	}
}
