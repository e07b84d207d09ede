/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

import java.net.URL;

public class HBackgroundImage
{
    final URL url;

    public HBackgroundImage(URL url)
    {
        this.url = url;
    }
}
