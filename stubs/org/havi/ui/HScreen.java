/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * The TV screen: one window of 1920x1080, the background plane beneath the scenes.
 */
public class HScreen
{
    private static final HScreen screen = new HScreen();

    /** The TV's window, which the player shows and closes. */
    public final Frame window = new Frame("BD-J Player");

    private final HBackgroundDevice background = new HBackgroundDevice();

    final Panel planes = new Panel(null)
    {
        public void paint(Graphics g)
        {
            if (background.configuration instanceof HStillImageBackgroundConfiguration)
            {
                g.drawImage(((HStillImageBackgroundConfiguration) background.configuration).image, 0, 0, 1920, 1080, null);
            }
            super.paint(g);
        }
    };

    private HScreen()
    {
        planes.setBackground(Color.black);
        planes.setPreferredSize(new Dimension(1920, 1080));
        window.add(planes);
        window.pack();
    }

    public static HScreen getDefaultHScreen()
    {
        return screen;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice()
    {
        return background;
    }
}
