/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.bluray.net;

import javax.tv.locator.Locator;

import org.davic.net.InvalidLocatorException;

public class BDLocator implements Locator
{
    private final String url;

    public BDLocator(String url) throws InvalidLocatorException
    {
        if (!url.startsWith("bd://"))
        {
            throw new InvalidLocatorException();
        }
        this.url = url;
    }

    public String toExternalForm()
    {
        return url;
    }
}
