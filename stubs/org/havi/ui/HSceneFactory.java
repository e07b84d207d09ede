/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.havi.ui;

public class HSceneFactory
{
    private static final HSceneFactory factory = new HSceneFactory();

    private HScene scene;

    public static HSceneFactory getInstance()
    {
        return factory;
    }

    public HScene getBestScene(HSceneTemplate template)
    {
        return getDefaultHScene();
    }

    // One full-screen scene on the TV screen, made again once it is disposed.
    public synchronized HScene getDefaultHScene()
    {
        if (scene == null || scene.getParent() == null)
        {
            scene = new HScene();
            scene.setBounds(0, 0, 1920, 1080);
            HScreen.getDefaultHScreen().planes.add(scene);
        }
        return scene;
    }
}
