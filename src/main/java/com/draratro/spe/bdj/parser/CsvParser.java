/*
 * Splits CSV text into records and fields, passing each to a CsvHandler as the characters are
 * read. underQuote tracks whether a quoted section is open. inField, when true, means the next
 * field emitted starts a new record; emitField calls startRecord only then and returns false. A
 * line break outside quotes ends the record, while quoted fields may hold separators, CR and LF.
 */
package com.draratro.spe.bdj.parser;

import java.io.BufferedReader;
import java.io.IOException;

public class CsvParser
{
	/**
	 * Doubled quotes inside a quoted field give one quote; outside quotes a CR must be followed by
	 * LF. All errors, including those from the handler, are swallowed, and endDocument is then
	 * not called.
	 */
	public static void parse( CsvHandler handler, BufferedReader reader, char separator ) throws IOException
	{
		try
		{
			int c= 0;
			StringBuffer sb = new StringBuffer();
			handler.startDocument();
			boolean underQuote = false;
			boolean inField = true;
			
			while ( ( c = reader.read() ) != -1 )
			{
				if ( c == '\"' )
				{
					if ( !underQuote )
					{
						underQuote = true;
						continue; 
					}
					else
					{
						c = reader.read();
						if ( c == '\"' )
						{
							sb.append( '\"' );
							continue;
						}
						else
						{
							// Any character after a closing quote other than another quote ends
							// the field: a separator, CRLF, LF or end of input emits it, and
							// anything else throws, which ends parsing.
							underQuote = false;
							if ( c == separator )
							{
								inField = emitField( inField, handler, sb.toString() );
								sb.setLength( 0 );
								continue;
							}
							else if ( c == '\r' )
							{
								c = reader.read();
								if ( c == '\n' )
								{
									inField = emitField( inField, handler, sb.toString() );
									sb.setLength( 0 );
									inField = true;
									handler.endRecord();
									continue; 
								}
								else
								{
									throw new IOException( "CR character encountered without LF after it." ); 
								}
							}
							else if ( c == '\n' || c == -1 )
							{
								inField = emitField( inField, handler, sb.toString() );
								sb.setLength( 0 );
								// Setting inField back to true makes the next field open a new
								// record.
								inField = true;
								handler.endRecord();
								continue; 
							}
							throw new IOException( "Non separator and non CRLF char found after closing quote." ); 
						}
					}
				}			
				else if ( c == separator )
				{
					if ( underQuote )
					{
						sb.append( separator );
						continue;
					}
					inField = emitField( inField, handler, sb.toString() );
					sb.setLength( 0 );
				}			
				else if ( c == '\r' )
				{
					if ( underQuote )
					{
						sb.append( (char)c );
						continue;
					}
					c = reader.read();
					if ( c == '\n' )
					{
						inField = emitField( inField, handler, sb.toString() );
						sb.setLength( 0 );
						inField = true;
						handler.endRecord();
					}
					else
					{
						throw new IOException( "CR character encountered without LF after it." );
					}
				}
				else if ( c == '\n' )
				{
					if ( underQuote )
					{
						sb.append( (char)c );
						continue;
					}
					inField = emitField( inField, handler, sb.toString() );
					sb.setLength( 0 );
					inField = true;
					// A blank line still yields a record with one empty field, since emitField
					// runs with an empty buffer.
					handler.endRecord();
				}
				else
				{
					sb.append( (char)c );
				}
			}
			// A last line with no line break after it
			if ( !inField || sb.length() > 0 )
			{
				emitField( inField, handler, sb.toString() );
				handler.endRecord();
			}
			handler.endDocument();
		}
		catch (IOException e)
		{
		}
		catch (Exception e)
		{
		}
	}

	// Starts a record before its first field
	private static boolean emitField( boolean inField, CsvHandler handler, 
			String field ) throws Exception
	{
		if ( inField )
		{
			handler.startRecord();
		}
		handler.field( field );
		return false;
	}
}
