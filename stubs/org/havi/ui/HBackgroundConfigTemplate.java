/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

public class HBackgroundConfigTemplate
{
    public static final int STILL_IMAGE = 11;
    public static final int REQUIRED = 1;

    // The background device has one configuration, a still image, which meets every template.
    public void setPreference(int preference, int priority)
    {
    }
}
