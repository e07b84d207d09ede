/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.dvb.ui;

import java.awt.AlphaComposite;

public class DVBAlphaComposite
{
    public static final DVBAlphaComposite Src = new DVBAlphaComposite(AlphaComposite.Src);

    final AlphaComposite composite;

    private DVBAlphaComposite(AlphaComposite composite)
    {
        this.composite = composite;
    }
}
