/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.dvb.ui.DVBGraphics;

/**
 * The Xlet's scene: its graphics plane lies on the TV screen, over the background plane.
 */
public class HScene extends Container
{
    public static final int BACKGROUND_FILL = 1;

    private final BufferedImage plane = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
    private int backgroundMode;

    public void setBackgroundMode(int mode)
    {
        backgroundMode = mode;
    }

    // Drawing goes to the graphics plane, which is shown once the graphics are disposed.
    public Graphics getGraphics()
    {
        return new DVBGraphics(plane.createGraphics())
        {
            public void dispose()
            {
                super.dispose();
                repaint();
            }
        };
    }

    public void paint(Graphics g)
    {
        if (backgroundMode == BACKGROUND_FILL)
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.drawImage(plane, 0, 0, null);
        super.paint(g);
    }

    public void dispose()
    {
        if (getParent() != null)
        {
            getParent().remove(this);
        }
    }
}
