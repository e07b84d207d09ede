/*
 * Checks the small text readers of the parser package on temporary files and strings: CsvParser's
 * events, ConfigFile's keys, Tokenizer's tokens and EncodingDetector's answer for a file's leading
 * bytes.
 */
package com.draratro.spe.bdj.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextReadersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(byte[] content) throws Exception
    {
        File file = folder.newFile();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(content);
        stream.close();
        return file.getPath();
    }

    private String write(String content) throws Exception
    {
        // ISO-8859-1 writes each char as one byte, so the files hold exactly the test strings.
        return write(content.getBytes("ISO-8859-1"));
    }

    // The handler's events: < and > the document, [ and ] a record, (field)
    private String parseCsv(String csv) throws Exception
    {
        final StringBuffer events = new StringBuffer();
        CsvParser.parse(new CsvHandler()
        {
            public void startDocument() { events.append('<'); }
            public void startRecord() { events.append('['); }
            public void field(String text) { events.append('(').append(text).append(')'); }
            public void endRecord() { events.append(']'); }
            public void endDocument() { events.append('>'); }
        }, new BufferedReader(new StringReader(csv)), ',');
        return events.toString();
    }

    /**
     * The timeout fails the test rather than waiting if parsing never returns.
     */
    @Test(timeout = 10000)
    public void csvQuotedFieldsHoldSeparatorsLineBreaksAndQuotes() throws Exception
    {
        // A quoted field keeps its comma and line break, a doubled quote inside it gives one
        // quote, and both \r\n and \n end a record.
        assertEquals("<[(a)(b, c)][(line\ntwo)(say \"hi\")]>", parseCsv("a,\"b, c\"\r\n\"line\ntwo\",\"say \"\"hi\"\"\"\n"));
        // A \r\n inside quotes is field text, not a record end.
        assertEquals("<[(1)(first\r\nsecond)][(2)]>", parseCsv("1,\"first\r\nsecond\"\r\n2\r\n"));
    }

    @Test(timeout = 10000)
    public void csvKeepsALastLineWithNoLineBreak() throws Exception
    {
        // A last line with no line break still ends its record, quoted fields included.
        assertEquals("<[(a)(b)][(c)(d)]>", parseCsv("a,b\nc,d"));
        assertEquals("<[(a)][(c)(d)]>", parseCsv("a\n\"c\",\"d\""));
    }

    @Test
    public void configFileGivesCamelCaseKeys() throws Exception
    {
        // The "//" line and the blank line give no entry; "max Item COUNT" becomes maxItemCount,
        // with the first word in lower case and each later word capitalized, and the value keeps
        // its inner space.
        Hashtable entries = new ConfigFile(write("// settings\nmax Item COUNT = 5\n\ntitle = Coming Soon\n")).getEntries();
        assertEquals("5", entries.get("maxItemCount"));
        assertEquals("Coming Soon", entries.get("title"));
        assertEquals(2, entries.size());
        entries = new ConfigFile(write("empty =\nname = x\n")).getEntries();
        assertEquals("", entries.get("empty"));
        assertEquals("x", entries.get("name"));
        try
        {
            // Both keys fold to maxCount, so the second is refused.
            new ConfigFile(write("Max Count = 1\nmax count = 2\n"));
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("Duplicate Key ID: maxCount", e.getMessage());
        }
    }

    @Test
    public void tokenizerSplitsAtCommasQuotesSpacesAndTabs() throws Exception
    {
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), new Tokenizer(write("alpha beta gamma")).tokens);
        // Commas, quotes, tabs, repeated spaces and the final line break give no empty tokens.
        assertEquals(Arrays.asList("one", "two", "three", "four"), new Tokenizer(write("one,\"two\"\tthree  four\n")).tokens);
    }

    @Test
    public void encodingDetectorReadsTheByteOrderMark() throws Exception
    {
        byte[][] marks = { { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, { (byte) 0xFE, (byte) 0xFF }, { (byte) 0xFF, (byte) 0xFE },
            { 0x2B, 0x2F, 0x76 }, { 'a', 'b', 'c' } };
        String[] encodings = { "UTF-8", "UTF-16BE", "UTF-16LE", "UTF-7", "ISO-8859-1" };
        // Each byte sequence is written to its own file and must give the name at the same index;
        // the last starts with plain letters and gets ISO-8859-1.
        for (int i = 0; i < marks.length; i++)
        {
            assertEquals(encodings[i], EncodingDetector.detectEncoding(write(marks[i])));
        }
    }
}
