/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

public class HSceneTemplate
{
    public static final int SCENE_SCREEN_LOCATION = 1;
    public static final int SCENE_SCREEN_DIMENSION = 2;
    public static final int REQUIRED = 1;

    // The player's one scene fills the screen, which meets every template.
    public void setPreference(int preference, Object object, int priority)
    {
    }
}
