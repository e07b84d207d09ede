package player;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * What the player writes on standard output while a test runs: its log, DVBTest's among it.
 */
public class PlayerOutput extends ExternalResource
{
    /**
     * Never cleared, so text() holds everything printed since before().
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private PrintStream original;

    protected void before()
    {
        original = System.out;
        // Autoflush makes every println visible to text() at once.
        System.setOut(new PrintStream(written, true));
    }

    protected void after()
    {
        // Restores the stream so later tests print normally.
        System.setOut(original);
    }

    public String text()
    {
        return written.toString();
    }
}
