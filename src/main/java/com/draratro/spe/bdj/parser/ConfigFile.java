/*
 * Turns the word list read by ConfigReader into a table of camel-case keys mapped to trimmed
 * values, failing on a repeated key.
 */
package com.draratro.spe.bdj.parser;

import java.io.IOException;
import java.util.Hashtable;

public class ConfigFile extends ConfigReader
{
    private Hashtable entries = new Hashtable();

    public ConfigFile(String fileName) throws IOException
    {
        super(fileName);

        String key;

        int i = 0;
        try
        {
            // Each entry must be one or more key words, a lone "=" word, then exactly one value
            // word; for example max, retry, COUNT, =, 5 gives key maxRetryCount and value 5.
            while(i < lines.size())
            {
                // Words before "=" form a camel-case key
                key = ((String)lines.get( i++ )).toLowerCase();

                while(!lines.get( i ).equals("="))
                {
                    String word = (String)lines.get( i++ );
                    String capFirst = word.substring(0, 1).toUpperCase();
                    String capFirstAll = capFirst + word.substring(1, word.length()).toLowerCase();
                    key += capFirstAll;
                }

                // A repeated key throws IllegalArgumentException, and close still runs in finally.
                if(entries.containsKey(key))
                {
                    throw(new IllegalArgumentException("Duplicate Key ID: " + key));
                }
                else
                {
                    i++;
                    entries.put(key, ((String)lines.get(i++)).trim());
                }
            }
        }
        finally
        {
            close();
        }

    }

    public Hashtable getEntries( )
    {
        return entries;
    }
}
