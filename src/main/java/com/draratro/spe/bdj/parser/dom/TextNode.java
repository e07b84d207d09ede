/*
 * Holds a text that starts empty and is replaced by b; c and f both return it, and its node name
 * is always "#text".
 */
package com.draratro.spe.bdj.parser.dom;

import org.w3c.dom.a;

public class TextNode extends LeafNode implements a
{
	private String text = "";

	public void b( String text )
	{
		this.text = text;
	}

	public String c()
	{
		return text;
	}

	public String e()
	{
		return "#text";
	}

	public String f()
	{
		return text;
	}
}
