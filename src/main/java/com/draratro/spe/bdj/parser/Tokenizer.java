/*
 * Reads a whole file into the public tokens list at construction, splitting on whitespace and on
 * comma, double quote, space and tab, none of which are kept. nextToken skips a run of separators,
 * then gathers characters up to the next separator or the end of input, using peekChar to look one
 * character ahead without consuming it. For example a, "b c" gives tokens a, b and c.
 */
package com.draratro.spe.bdj.parser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Class will read the contents of a file (filename) and parse the occurrences
 * of specified delimiters.
 */

public class Tokenizer
{
    private final char separators[] = { ',', '\"', ' ', '\t' };
    private final String tokensToIgnore[] = new String[0];

    private Reader reader;
    public ArrayList tokens = new ArrayList();

    public Tokenizer( String filename ) throws IOException
    {
        reader = new BufferedReader(new FileReader(filename));

        try
        {
            String token = nextToken();

            // An empty token marks the end, including the one nextToken returns when only
            // separators remain before the end of input.
            while(!token.equals(""))
            {
                for(int i = 0; i < tokensToIgnore.length; i++)
                {
                    if(token.equals(tokensToIgnore[i]))
                    {
                        token = nextToken();
                    }
                }

                tokens.add(token);
                token = nextToken();
            }
        }
        finally
        {
            reader.close();
        }
    }

    /**
     * Returns "" at end of input.
     */
    public String nextToken( ) throws IOException
    {
        String token = "";

         if(peekChar() == -1)
            {
                return("");
            }

        skipSeparators();

        while(atSeparator() == false)
        {
            if(peekChar() == -1)
            {
                return(token);
            }

            token += (char)(reader.read());
        }

        return(token);
    }

    private void skipSeparators( ) throws IOException
    {
        char c = (char)peekChar();

        // Whitespace and listed separators may alternate, so the loop repeats until the next
        // character is neither; at end of input peekChar gives -1, whose char cast is no
        // separator, so the loop stops there.
        while(atSeparator())
        {
            while(Character.isWhitespace(c))
            {
                reader.read();
                c = (char)peekChar();
            }

            for(int i = 0;  i < separators.length; i++)
            {
                if(c == separators[i])
                {
                    reader.read();
                    c = (char)peekChar();
                }
            }
        }
    }

    private boolean atSeparator( ) throws IOException
    {
        char c = (char)peekChar();

        if(Character.isWhitespace(c))
        {
            return(true);
        }

        for(int i = 0; i < separators.length; i++)
        {
            if(c == separators[i])
            {
                return(true);
            }
        }

        return(false);
    }

    private int peekChar( ) throws IOException
    {
        // mark and reset need a reader that supports marking, which the BufferedReader made in the
        // constructor does.
        reader.mark(1);
        int c = reader.read();
        reader.reset();
        return(c);
    }
}
