/*
 * An unchecked exception carrying a short code in a public field beside its message.
 */
package org.w3c.dom;

public class DOMException extends RuntimeException
{
	public static final short HIERARCHY_REQUEST_ERR = 3;

	public short code;

	public DOMException( short code, String message )
	{
		super( message );
		this.code = code;
	}
}
