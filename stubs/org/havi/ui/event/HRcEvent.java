/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui.event;

public class HRcEvent
{
    public static final int VK_COLORED_KEY_0 = 403;
}
