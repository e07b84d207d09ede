/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package javax.tv.xlet;

public interface Xlet
{
    public void initXlet(XletContext context);

    public void startXlet();

    public void destroyXlet(boolean unconditional);
}
