/*
 * Checks AccountStore, whose static methods keep a list of accounts in memory and in userinfo.xml
 * under a directory chosen with setDirectory. After each change the test loads afresh from the
 * file, so every assertion sees what was saved. It also checks the result codes loadAccounts gives
 * for a missing, unreadable or outdated file, and the last user kept per directory.
 */
package torvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import player.PlayerOutput;

public class AccountStoreTest
{
    @Rule
    public PlayerOutput out = new PlayerOutput();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File use(String name)
    {
        // The directory is only named, not created; the store decides what happens when it is
        // missing.
        File directory = new File(folder.getRoot(), name);
        AccountStore.setDirectory(directory.getPath());
        return directory;
    }

    // The accounts that userinfo.xml holds, as user:password
    private String load()
    {
        AccountStore.getAccounts().clear();
        assertEquals(AccountStore.RESULT_OK, AccountStore.loadAccounts());
        String loaded = "";
        for (int i = 0; i < AccountStore.getAccounts().size(); i++)
        {
            Account account = (Account) AccountStore.getAccounts().get(i);
            // Every loaded account must carry a last-login value.
            assertNotNull(account.lastLogin);
            loaded += account.userId + ":" + account.password + " ";
        }
        return loaded;
    }

    @Test
    public void eachChangeIsSavedToUserinfo() throws Exception
    {
        File directory = use("spe");
        AccountStore.clearAccounts();
        AccountStore.addAccount("ann", "ABCDEFGHIJKLMNOPQRSTUVWXYZ01");
        AccountStore.addAccount("bob", "1234");
        assertEquals("ann:ABCDEFGHIJKLMNOPQRSTUVWXYZ01 bob:1234 ", load());
        String saved = new String(Files.readAllBytes(new File(directory, "userinfo.xml").toPath()));
        // The saved file must not contain the password as written, though load gives it back.
        assertFalse(saved, saved.contains("ABCDEFGHIJKLMNOPQRSTUVWXYZ01"));

        // User ids match regardless of case: ANN replaces ann's password, and the stored id keeps
        // its first spelling.
        AccountStore.addAccount("ANN", "XYZ");
        AccountStore.addAccount("cid", "C");
        assertEquals(AccountStore.RESULT_OK, AccountStore.removeAccount("bob"));
        assertEquals(AccountStore.RESULT_NOT_FOUND, AccountStore.removeAccount("bob"));
        assertEquals(AccountStore.RESULT_NOT_FOUND, AccountStore.updateAccount("dan", "D"));
        assertEquals("ann:XYZ cid:C ", load());
        // hasAccount ignores case as well.
        assertTrue(AccountStore.hasAccount("CID"));

        AccountStore.clearAccounts();
        assertEquals("", load());
    }

    @Test
    public void loadAccountsAnswersWhatItFound() throws Exception
    {
        use("none");
        assertEquals(AccountStore.RESULT_NO_ACCESS, AccountStore.loadAccounts());

        // A directory named userinfo.xml makes the file unreadable.
        new File(use("unreadable"), "userinfo.xml").mkdirs();
        assertEquals(AccountStore.RESULT_NO_ACCESS, AccountStore.loadAccounts());

        File directory = use("old");
        directory.mkdir();
        FileWriter writer = new FileWriter(new File(directory, "userinfo.xml"));
        writer.write("<userinfo><version>2</version><accounts><account><userid>x</userid></account></accounts></userinfo>");
        writer.close();
        AccountStore.getAccounts().clear();
        assertEquals(AccountStore.RESULT_BAD_VERSION, AccountStore.loadAccounts());
        // A wrong version adds none of the file's accounts.
        assertTrue(AccountStore.getAccounts().isEmpty());
    }

    @Test
    public void theLastUserIsKeptAcrossALoad()
    {
        use("first");
        AccountStore.setLastUser("bob");
        use("second");
        AccountStore.setLastUser("eve");
        use("first");
        // load asserts RESULT_OK, so setLastUser alone must leave a readable file in first, and
        // that file keeps bob although eve was set later elsewhere.
        load();
        assertEquals("bob", AccountStore.getLastUser());
    }
}
