package org.w3c.dom;

/**
 * In AttrNode the same name and value also come through Node's e() and f().
 */
public interface Attr extends Node
{
	/** The attribute's name. */
	public String a();

	/** The attribute's value. */
	public String c();
}
