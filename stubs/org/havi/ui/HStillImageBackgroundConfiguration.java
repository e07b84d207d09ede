/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration
{
    Image image;

    public void displayImage(HBackgroundImage image) throws IOException
    {
        this.image = ImageIO.read(image.url);
        HScreen.getDefaultHScreen().planes.repaint();
        System.out.println("Background image displayed: " + image.url);
    }
}
