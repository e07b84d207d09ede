/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.dvb.test;

import java.io.IOException;

public class DVBTest
{
    // The player's test log is its standard output.
    public static void log(String id, String message) throws IOException
    {
        System.out.println(id + " " + message);
    }
}
