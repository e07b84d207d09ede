/*
 * Stand-in for the Blu-ray player that starts the disc's Xlet, in a window that stands for the TV.
 * bluray.vfs.root and bluray.bindingunit.root are system properties that the start command sets.
 */
package player;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScreen;
import org.havi.ui.event.HRcEvent;

public class BdjPlayer
{
    /**
     * Usage: BdjPlayer <xlet class> <org id>
     */
    public static void main(String[] args) throws Exception
    {
        start(args[0], args[1]);
    }

    public static Xlet start(String xletClass, final String orgId) throws Exception
    {
        // The binding-unit storage that the player keeps for the disc's organisation
        new File(System.getProperty("bluray.bindingunit.root"), orgId).mkdirs();

        final Xlet xlet = (Xlet) Class.forName(xletClass).newInstance();

        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher()
        {
            public boolean dispatchKeyEvent(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_F1)
                {
                    e.setKeyCode(HRcEvent.VK_COLORED_KEY_0);
                }
                return false;
            }
        });
        HScreen.getDefaultHScreen().window.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                e.getWindow().removeWindowListener(this);
                xlet.destroyXlet(true);
                e.getWindow().dispose();
            }
        });
        HScreen.getDefaultHScreen().window.setVisible(true);

        xlet.initXlet(new XletContext()
        {
            public Object getXletProperty(String key)
            {
                return "dvb.org.id".equals(key) ? orgId : null;
            }
        });
        xlet.startXlet();
        return xlet;
    }
}
