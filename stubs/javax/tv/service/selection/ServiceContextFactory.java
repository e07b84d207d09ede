/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package javax.tv.service.selection;

import javax.tv.locator.Locator;
import javax.tv.xlet.XletContext;

public class ServiceContextFactory
{
    private static final ServiceContextFactory factory = new ServiceContextFactory();

    // The player's one service context: selecting a title is written to the player's log.
    private final ServiceContext context = new ServiceContext()
    {
        public void select(Locator[] components)
        {
            // An empty array throws ArrayIndexOutOfBoundsException here, where Java TV specifies
            // IllegalArgumentException.
            System.out.println("Title selected: " + components[0].toExternalForm());
        }
    };

    public static ServiceContextFactory getInstance()
    {
        return factory;
    }

    public ServiceContext getServiceContext(XletContext xletContext) throws ServiceContextException
    {
        return context;
    }
}
