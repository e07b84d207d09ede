package com.draratro.spe.bdj.parser;

import java.io.FileInputStream;
import java.io.IOException;

public class EncodingDetector
{
	public static final String UTF8 = "UTF-8";
	public static final String UTF7 = "UTF-7";
	public static final String UTF16BE = "UTF-16BE";
	public static final String UTF16LE = "UTF-16LE";
	public static final String UTF16 = "UTF-16";
	public static final String ISO88591 = "ISO-8859-1";

	// Guesses the encoding of a file from its byte-order mark;
	// files without one are treated as ISO-8859-1.
	public static String detectEncoding(String inputFileName) throws IOException
	{
		// Zeroed first so a file shorter than three bytes cannot match any mark and falls through
		// to ISO-8859-1.
		byte byteOrderMarks[] = { (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		
		FileInputStream in = new FileInputStream(inputFileName);
		// A single read may return fewer than three bytes; the unread slots stay zero.
		in.read(byteOrderMarks);
		in.close();

		// Detect the encoding and return it.
		// if the data stream starts with the sequence EF BB BF,
		// this is the UTF-8 byte-order mark and therefore shows that the file uses UTF-8.
		if(byteOrderMarks[0] == (byte) 0xEF && byteOrderMarks[1] == (byte) 0xBB && byteOrderMarks[2] == (byte) 0xBF)
		{
			return UTF8;
		}
		else if(byteOrderMarks[0] == (byte) 0xFE && byteOrderMarks[1] == (byte) 0xFF)
		{
			return UTF16BE;
		}
		else if(byteOrderMarks[0] == (byte) 0xFF && byteOrderMarks[1] == (byte) 0xFE)
		{
			return UTF16LE;
		}
		else if(byteOrderMarks[0] == (byte) 0x2B && byteOrderMarks[1] == (byte) 0x2F && byteOrderMarks[2] == (byte) 0x76)
		{
			return UTF7;
		}

		// Files with no recognised mark, including those in UTF-8 without one, are reported as
		// ISO-8859-1.
		return ISO88591;
	}

}
