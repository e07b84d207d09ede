/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.dvb.ui;

import java.awt.Color;

public class DVBColor extends Color
{
    public DVBColor(int r, int g, int b, int a)
    {
        super(r, g, b, a);
    }
}
