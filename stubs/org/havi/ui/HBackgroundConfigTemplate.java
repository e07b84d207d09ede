/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

public class HBackgroundConfigTemplate
{
    // The background device has one configuration, a still image, which meets every template.
    public void setPreference(int preference, int priority)
    {
    }
}
