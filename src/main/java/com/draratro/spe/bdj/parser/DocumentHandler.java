/*
 * Callbacks XmlReader makes on the handler given to parse; BdjDocumentCreator reads the attributes
 * Hashtable as String names mapped to String values.
 */
package com.draratro.spe.bdj.parser;

import java.util.Hashtable;

public interface DocumentHandler
{
	public abstract void startElement( String tag, Hashtable attributes ) throws Exception;

	public abstract void endElement( String tag ) throws Exception;

	public abstract void startDocument() throws Exception;

	public abstract void endDocument() throws Exception;

	public abstract void characters( String value ) throws Exception;
}
