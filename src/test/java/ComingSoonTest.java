/*
 * Before each test, starts the ComingSoon xlet in the test player, with bluray.vfs.root at disc
 * and bluray.bindingunit.root at a temporary folder. Each test drives the xlet by pressing keys on
 * its scene and checks what the player prints. After each test the player window is sent a closing
 * event. The checks cover the full-screen scene, title selection through titlejump.xml, the demo
 * account, the debug key sequence and disposal.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;

import javax.tv.service.selection.ServiceContextFactory;

import org.havi.ui.HScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import player.BdjPlayer;
import player.PlayerOutput;
import torvator.Account;
import torvator.AccountStore;

public class ComingSoonTest
{
    @Rule
    public PlayerOutput out = new PlayerOutput();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ComingSoon xlet;

    @Before
    public void startThePlayer() throws Exception
    {
        System.setProperty("bluray.vfs.root", "disc");
        System.setProperty("bluray.bindingunit.root", folder.getRoot().getPath());
        // The id "7fff" also names the xlet's folder under the binding unit root, as the key 6
        // test checks.
        xlet = (ComingSoon) BdjPlayer.start("ComingSoon", "7fff");
    }

    @After
    public void closeTheWindow()
    {
        Frame window = HScreen.getDefaultHScreen().window;
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    private void press(int... keyCodes)
    {
        for (int code : keyCodes)
        {
            // dispatchEvent delivers each key on the calling thread, in order, without going
            // through the event queue.
            xlet.scene.dispatchEvent(new KeyEvent(xlet.scene, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
    }

    @Test
    public void startShowsTheFullScreenSceneOverTheBackground()
    {
        assertTrue(xlet.scene.isShowing());
        assertEquals(new java.awt.Rectangle(0, 0, 1920, 1080), xlet.scene.getBounds());
        // (?s) lets .* run across the printed lines.
        assertTrue(out.text(), out.text().matches("(?s).*Background image displayed: \\S*/bdl_background.jpg.*"));
    }

    @Test
    public void enterSelectsTheTitleThatTitlejumpNames() throws Exception
    {
        press(KeyEvent.VK_ENTER);
        assertTrue(out.text(), out.text().matches("(?s).*/black_frame.jpg\nGPR 5 set to 0\nTitle selected: bd://1\n.*"));

        // no titlejump.xml: nothing is selected
        System.setProperty("bluray.vfs.root", folder.getRoot().getPath());
        press(KeyEvent.VK_ENTER);
        // Counts selections: split yields one more piece than there are separators when the text
        // does not end on one, so 1 means the second Enter selected nothing.
        assertEquals(1, out.text().split("Title selected").length - 1);

        // an empty one: the error is logged and the top menu is selected
        File jumpFile = new File(folder.newFolder("BDMV", "JAR", "00001"), "titlejump.xml");
        // An empty file under BDMV/JAR/00001 cannot be parsed, so the fallback path runs.
        new FileWriter(jumpFile).close();
        press(KeyEvent.VK_ENTER);
        assertTrue(out.text(), out.text().contains("Exception reading the titlejump file"));
        assertTrue(out.text().endsWith("GPR 0 set to 0\nTitle selected: bd://0\n"));
    }

    @Test
    public void key6BindsTheDemoAccount() throws Exception
    {
        press(KeyEvent.VK_6);
        // The store's path is the binding unit root, then the xlet id, then spe.
        File spe = new File(folder.getRoot(), "7fff" + File.separator + "spe");
        assertTrue(out.text(), out.text().contains("##SPE## Path:" + spe.getPath() + "\n"));

        // Clearing the in-memory list first makes the check read what was saved, not what key 6
        // left in memory.
        AccountStore.getAccounts().clear();
        assertEquals(AccountStore.RESULT_OK, AccountStore.loadAccounts());
        Account account = (Account) AccountStore.getAccounts().get(0);
        assertEquals("demouser", account.userId);
        assertEquals("PASSWORD", account.password);
    }

    @Test
    public void theDebugKeySequenceUnlocksTheDebugMenu()
    {
        int[] sequence = { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT,
            KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_3, KeyEvent.VK_3, KeyEvent.VK_8,
            KeyEvent.VK_2, KeyEvent.VK_4 };

        // a wrong key in the middle sends it back to the start
        press(KeyEvent.VK_F1, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_5);
        press(sequence);
        // After that reset, the thirteen keys alone, with no F1 before them, leave the menu
        // locked.
        assertFalse(out.text(), out.text().contains("Debug Menu Enabled"));

        // F1 stands for the colored key 0, and a second one starts the sequence again
        press(KeyEvent.VK_F1, KeyEvent.VK_F1);
        press(sequence);
        assertTrue(out.text(), out.text().contains("#SPE# Debug Menu Enabled\n"));
    }

    @Test
    public void closingDisposesTheScene() throws Exception
    {
        assertSame(ServiceContextFactory.getInstance().getServiceContext(null), xlet.getServiceContext());
        closeTheWindow();
        // A closed window leaves the scene with no parent.
        assertNull(xlet.scene.getParent());
    }
}
