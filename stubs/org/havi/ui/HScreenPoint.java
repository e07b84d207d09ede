/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

// The player's one scene fills the screen, so where a template places it is not read.
public class HScreenPoint
{
    public HScreenPoint(float x, float y)
    {
    }
}
