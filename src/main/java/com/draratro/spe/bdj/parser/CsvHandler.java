/*
 * Receives CsvParser's events: startDocument, then startRecord, the field calls and endRecord for
 * each record, then endDocument.
 */
package com.draratro.spe.bdj.parser;

public interface CsvHandler
{
	public void startRecord() throws Exception;

	public void endRecord() throws Exception;

	public void field( String text ) throws Exception;

	public void startDocument() throws Exception;

	public void endDocument() throws Exception;
}
