/*
 * Builds an element tree from the callbacks XmlReader makes on this handler, and each constructor
 * runs the parse itself. A stack holds the open elements. startElement passes each new ElementNode
 * to the element on top through b, or makes it rootElement when the stack is empty, then pushes
 * it. characters passes a TextNode to the top element, endElement pops only when the tag equals
 * the top's a(), and endDocument demands an empty stack. Parse failures are logged rather than
 * thrown, so getRootElement may return null or an unfinished tree. The static dump methods write a
 * node tree to the debug log.
 */
package com.draratro.spe.bdj.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import com.draratro.spe.bdj.debug.DebugController;
import com.draratro.spe.bdj.parser.dom.ElementNode;
import com.draratro.spe.bdj.parser.dom.TextNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.a;

/**
 * Builds a DOM tree from the callbacks of the XML reader.
 *
 */

public class BdjDocumentCreator implements DocumentHandler
{
    /**
     * Open elements, innermost on top; every entry is an ElementNode pushed by startElement, which
     * is why peek results are cast to Element.
     */
    private Stack elementStack = new Stack();
	/**
	 * Set when an element starts while the stack is empty; stays null if parsing fails before any
	 * element starts.
	 */
	private Element rootElement = null;

    /**
     * Reads the file as UTF-8 and parses it without validation; the reader is closed in finally
     * even when parse throws, and any failure, a missing file included, only reaches the debug
     * log.
     */
    public BdjDocumentCreator( String fileName )
    {
	    try
	    {
		    FileInputStream inStream = new FileInputStream( fileName );
		    InputStreamReader inReader = new InputStreamReader( inStream, "UTF-8" );
		    BufferedReader buReader = new BufferedReader( inReader );
		    try
		    {
			    XmlReader.parse( this, buReader );
		    }
		    finally
		    {
			    buReader.close();
		    }
	    }
	    catch ( FileNotFoundException ex )
	    {
		    DebugController.log( "BDJDocumentCreator: FileNotFoundException: " + fileName );
	    }
	    catch ( Exception ex )
	    {
		    DebugController.log( "BDJDocumentCreator: Error parsing file " + fileName );
		    DebugController.log( "BDJDocumentCreator: " + ex );
	    }
    }

	/**
	 * Parses from the caller's reader, validating when xsdValidation is true; the reader is
	 * wrapped but not closed here, and errors are logged, not thrown.
	 */
	public BdjDocumentCreator( InputStreamReader reader, boolean xsdValidation )
	{
		try
		{
			BufferedReader buReader = new BufferedReader( reader );
			if ( xsdValidation )
			{
				XmlReader.parseValidating( this, buReader );
			}
			else
			{
				XmlReader.parse( this, buReader );
			}
		}
		catch ( Exception ex )
		{
			DebugController.log( "BDJDocumentCreator: Error parsing XML " );
			DebugController.log( "BDJDocumentCreator: " + ex );
		}
	}

	public Element getRootElement( )
	{
		return rootElement;
	}

	// DocumentHandler interface
	public void startElement( String tag, Hashtable attributes ) throws Exception
	{
		Element currentTop = null;
		// The stack is empty when the root element starts
		if( elementStack.size() > 0 )
		{
			currentTop = (Element)elementStack.peek();
		}	

		Element newElement = new ElementNode( tag );

		if ( currentTop != null )
			currentTop.b( newElement );
			else
			rootElement = newElement;

		// Hashtable enumeration order is unspecified, so attributes reach a(name, value) in no set
		// order, not in document order.
		for( Enumeration e = attributes.keys(); e.hasMoreElements(); )
		{
			String attributeName = (String)e.nextElement();
			String attributeValue = (String)attributes.get( attributeName );
			newElement.a( attributeName, attributeValue );
		}

		// Pushed only after its attributes are set, so later text and child elements go to it
		// until its endElement pops it.
		elementStack.add( newElement );
	}

	public void endElement( String tag ) throws Exception
	{
		// An empty stack here means more closing tags than opening ones; the RuntimeException
		// carries the reader's current line number.
		if ( elementStack.size() == 0 )
		{
			String msg = "2 BDJDocumentCreator: unexpected end of element stack. There may be more closing tags than opening tags. line: "
			+ XmlReader.getLineNumber();

			DebugController.log( msg );
			throw new RuntimeException( msg );
		}

		Element currentTop = (Element)elementStack.peek();
		// Example: for <x><y></x>, y is on top when </x> arrives, so the mismatch branch throws
		// with a message built from the top element's a().
		if ( tag.equals( currentTop.a() ) )
		{
			// We're good.
			elementStack.pop();
		}
		else
		{
			String msg = "3 BDJDocumentCreator: unexpected closing tag for "
			+ tag + " . Expecting closing tag for " + currentTop.a()
			+ ". line:" + XmlReader.getLineNumber();

			DebugController.log( msg );

			throw new RuntimeException( msg );
		}
	}

	public void startDocument() throws Exception
	{
		// Empties any stack left by an earlier parse; rootElement is not reset here.
		elementStack.clear();
	}

	public void endDocument() throws Exception
	{
		// Any element still on the stack was never closed; the message names the innermost one, at
		// the top.
		if ( elementStack.size() > 0 )
		{
			Element currentTop = (Element)elementStack.peek();

			String msg = "4 BDJDocumentCreator: unexpected end of document. Expecting closing tag for "
			+ currentTop.a()
			+ ". line:" + XmlReader.getLineNumber();

			DebugController.log( msg );
			throw new RuntimeException( msg );
		}
	}

	public void characters( String text ) throws Exception
	{
		// Text before the root starts or after it closes is dropped.
		if ( elementStack.size() == 0 )
		return;

		// Each call makes its own text node, so text reported over several calls is not merged.
		a textNode = new TextNode( );
		textNode.b( text );

		Element currentTop = (Element)elementStack.peek();
		currentTop.b( textNode );
	}

	// Utility Methods
	/**
	 * Debug method: dumps an element and its attributes to the debug log
	 */
	public static void dumpElement( Element element, int level )
	{
		// One space of indent per level; this method does not recurse into children, only dumpNode
		// does.
		String indent = "";

		int i = 0;
		for ( i = 0; i < level; i++ )
		{
			indent += " ";
		}

		DebugController.log( indent + "<" + element.a() + ">" );

		NamedNodeMap subElements = element.getAttributes();
		for( i = 0; i < subElements.getLength(); i++ )
			{
			Attr attribute = (Attr)subElements.item( i );
			dumpAttribute( attribute, level + 1 );
		}

	}

	/**
	 * Debug method: dumps the contents of a text node to the debug log
	 */
	public static void dumpText( a textNode, int level )
	{
		String indent = "";

		int i = 0;
		for ( i = 0; i < level; i++ )
		{
			indent += " ";
		}

		// The ~ marks text lines and comes before the indent.
		DebugController.log( "~" + indent + textNode.c() );
	}

	/**
	 * Debug method: dumps an attribute of a element to the debug log
	 */
	public static void dumpAttribute( Attr attribute, int level )
	{
		String indent = "";

		int i = 0;
		for ( i = 0; i < level; i++ )
		{
			indent += " ";
		}

		DebugController.log( indent + "[" + attribute.a() + " = "
				+ attribute.c() + "]" );
	}

	/**
	 * Debug method: dumps a DOM node and its children to the debug log
	 */
	public static void dumpNode( Node node, int level )
	{
		// Element, text and attribute nodes use their own dump methods; any other node prints its
		// e() value.
		if ( node instanceof Element )
		{
			dumpElement( (Element)node, level );
		}
		else if ( node instanceof a )
		{
			dumpText( (a)node, level );
		}
		else if ( node instanceof Attr )
		{
			dumpAttribute( (Attr)node, level );
		}
		else
		{
			String indent = "";

			int i = 0;
			for ( i = 0; i < level; i++ )
			{
				indent += " ";
			}
			DebugController.log( indent + "Node: " + node.e() );
		}

		// Children of every node kind are then dumped one level deeper, so the tree is printed
		// depth first from the node passed in.
		NodeList childNodeList = node.getChildNodes();

		for ( int i = 0; i < childNodeList.getLength(); i++ )
		{
			Node childNode = childNodeList.item( i );
			dumpNode( childNode, level + 1 );
		}
	}
}
