/*
 * Turns a character stream into DocumentHandler events in one pass, building no tree. read gathers
 * text until each '<' and sends it through decode, then readMarkup takes the markup up to its real
 * closing '>', and read sorts that markup into a closing tag, a start or empty tag whose
 * attributes readAttributes splits off, or skipped markup. A stack of open tags serves the
 * validating checks. failure stamps each error with the line that next counts in a static field
 * shared by all calls.
 */
package com.draratro.spe.bdj.parser;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Reads an XML document and sends its events to a DocumentHandler. The XML declaration,
 * processing instructions, comments and a DOCTYPE are passed over; the five predefined entities
 * and character references are decoded in text and attribute values.
 */
public class XmlReader
{
	/**
	 * Parallel to ENTITY_CHARS: the name at index i decodes to the character at index i.
	 */
	private static final String[] ENTITY_NAMES = { "lt", "gt", "amp", "quot", "apos" };
	private static final String ENTITY_CHARS = "<>&\"'";

	/**
	 * Reset by each read and raised by next on '\n' only.
	 */
	private static int lineNumber = 1;

	/**
	 * The line the reader has reached, counted from 1.
	 */
	public static int getLineNumber()
	{
		return lineNumber;
	}

	/**
	 * Passes an unknown entity on as written and leaves the nesting of the tags to the handler.
	 */
	public static void parse( DocumentHandler handler, BufferedReader reader ) throws Exception
	{
		read( handler, reader, false );
	}

	/**
	 * Also refuses a document that is not well-formed, with an exception that names the line.
	 */
	public static void parseValidating( DocumentHandler handler, BufferedReader reader ) throws Exception
	{
		read( handler, reader, true );
	}

	private static void read( DocumentHandler handler, BufferedReader reader, boolean validating ) throws Exception
	{
		lineNumber = 1;
		Stack open = new Stack();
		boolean rootSeen = false;
		StringBuffer text = new StringBuffer();

		handler.startDocument();
		for ( int c = next( reader ); ; c = next( reader ) )
		{
			if ( c != '<' && c != -1 )
			{
				text.append( (char)c );
				continue;
			}
			// Text is flushed before the markup that ends it, keeping events in document order;
			// whitespace between tags becomes text too.
			if ( text.length() > 0 )
			{
				handler.characters( decode( text.toString(), validating ) );
				text.setLength( 0 );
			}
			if ( c == -1 )
			{
				break;
			}

			String markup = readMarkup( reader );
			if ( markup.startsWith( "/" ) )
			{
				String tag = markup.substring( 1 ).trim();
				// The pop runs whenever a tag is open, validating or not, so a mismatched closing
				// tag still removes the innermost name.
				if ( ( open.isEmpty() || !open.pop().equals( tag ) ) && validating )
				{
					throw failure( "unexpected closing tag for " + tag );
				}
				handler.endElement( tag );
			}
			else if ( !markup.startsWith( "?" ) && !markup.startsWith( "!" ) )
			{
				boolean empty = markup.endsWith( "/" );
				String body = empty ? markup.substring( 0, markup.length() - 1 ) : markup;
				int end = 0;
				while ( end < body.length() && !Character.isWhitespace( body.charAt( end ) ) )
				{
					end++;
				}
				String tag = body.substring( 0, end );
				if ( validating && rootSeen && open.isEmpty() )
				{
					throw failure( "second root element " + tag );
				}
				rootSeen = true;

				handler.startElement( tag, readAttributes( body, end, validating ) );
				if ( empty )
				{
					handler.endElement( tag );
				}
				else
				{
					open.push( tag );
				}
			}
		}
		if ( validating && !open.isEmpty() )
		{
			throw failure( "unexpected end of document. Expecting closing tag for " + open.peek() );
		}
		handler.endDocument();
	}

	private static int next( BufferedReader reader ) throws Exception
	{
		int c = reader.read();
		if ( c == '\n' )
		{
			lineNumber++;
		}
		return c;
	}

	/**
	 * Reads the markup after '<' up to its closing '>': a comment up to "-->", a processing
	 * instruction up to "?>", a tag or a DOCTYPE up to the first '>' outside quotes and brackets.
	 */
	private static String readMarkup( BufferedReader reader ) throws Exception
	{
		StringBuffer markup = new StringBuffer();
		int quote = 0;
		int depth = 0;
		for ( int c = next( reader ); c != -1; c = next( reader ) )
		{
			int length = markup.length();
			boolean comment = length >= 3 && markup.substring( 0, 3 ).equals( "!--" );
			boolean instruction = length >= 1 && markup.charAt( 0 ) == '?';
			if ( c == '>' && quote == 0 && depth == 0 )
			{
				// A comment closes only on a '>' after at least "!--" plus "--", so "<!-->" and
				// "<!--->" stay open; an instruction needs "?>"; other markup ends at the first
				// '>' outside quotes and brackets.
				if ( comment ? length >= 5 && markup.substring( length - 2 ).equals( "--" )
						: !instruction || markup.charAt( length - 1 ) == '?' )
				{
					return markup.toString();
				}
			}
			else if ( !comment && !instruction )
			{
				// A quote closes only on the same character, so the ' pair inside the test
				// DOCTYPE's double-quoted value changes nothing; the first '>' there falls inside
				// quotes and the next inside brackets.
				if ( c == '"' || c == '\'' )
				{
					quote = quote == 0 ? c : ( quote == c ? 0 : quote );
				}
				else if ( quote == 0 && c == '[' )
				{
					depth++;
				}
				else if ( quote == 0 && c == ']' )
				{
					depth--;
				}
			}
			markup.append( (char)c );
		}
		throw failure( "unexpected end of document in a tag" );
	}

	private static Hashtable readAttributes( String body, int from, boolean validating ) throws Exception
	{
		Hashtable attributes = new Hashtable();
		int equals;
		while ( ( equals = body.indexOf( '=', from ) ) >= 0 )
		{
			String name = body.substring( from, equals ).trim();
			String rest = body.substring( equals + 1 ).trim();
			int close = rest.length() > 0 && ( rest.charAt( 0 ) == '"' || rest.charAt( 0 ) == '\'' )
					? rest.indexOf( rest.charAt( 0 ), 1 ) : -1;
			if ( close < 0 )
			{
				throw failure( "attribute " + name + " has no quoted value" );
			}
			attributes.put( name, decode( rest.substring( 1, close ), validating ) );
			// Moves past the closing quote so an '=' inside a value is skipped: for menu id="m1"
			// title='A &amp; B' (30 chars), rest has 22 chars with its quote at 3, so from = 30 -
			// 22 + 3 + 1 = 12.
			from = body.length() - rest.length() + close + 1;
		}
		return attributes;
	}

	private static String decode( String text, boolean validating ) throws Exception
	{
		StringBuffer decoded = new StringBuffer();
		int from = 0;
		int amp;
		while ( ( amp = text.indexOf( '&', from ) ) >= 0 )
		{
			decoded.append( text.substring( from, amp ) );
			int semicolon = text.indexOf( ';', amp );
			String name = semicolon < 0 ? "" : text.substring( amp + 1, semicolon );
			String value = null;
			for ( int i = 0; i < ENTITY_NAMES.length; i++ )
			{
				if ( ENTITY_NAMES[i].equals( name ) )
				{
					value = ENTITY_CHARS.substring( i, i + 1 );
				}
			}
			// parseInt's NumberFormatException is an IllegalArgumentException too, so this catch
			// covers bad digits and code points that toChars refuses.
			try
			{
				if ( name.startsWith( "#x" ) )
				{
					value = new String( Character.toChars( Integer.parseInt( name.substring( 2 ), 16 ) ) );
				}
				else if ( name.startsWith( "#" ) )
				{
					value = new String( Character.toChars( Integer.parseInt( name.substring( 1 ) ) ) );
				}
			}
			catch ( IllegalArgumentException e )
			{
				// not a character reference: left as written
			}
			if ( value == null )
			{
				if ( validating )
				{
					throw failure( "unknown entity &" + name + ";" );
				}
				value = "&";
				// Only the '&' is copied and scanning resumes after it, so "&nbsp;x" comes out
				// unchanged.
				semicolon = amp;
			}
			decoded.append( value );
			from = semicolon + 1;
		}
		return decoded.append( text.substring( from ) ).toString();
	}

	private static Exception failure( String message )
	{
		return new Exception( "XmlReader: " + message + ". line:" + lineNumber );
	}
}
