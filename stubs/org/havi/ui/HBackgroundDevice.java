/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

import org.davic.resources.ResourceClient;

public class HBackgroundDevice
{
    private final HStillImageBackgroundConfiguration stillImage = new HStillImageBackgroundConfiguration();

    HBackgroundConfiguration configuration;

    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template)
    {
        return stillImage;
    }

    // The player runs one Xlet at a time, so the device is free for it.
    public boolean reserveDevice(ResourceClient client)
    {
        return true;
    }

    public void setBackgroundConfiguration(HBackgroundConfiguration configuration)
    {
        this.configuration = configuration;
    }
}
