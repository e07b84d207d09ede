/*
 * Checks DebugController's static logging: the order of LogLevel values, which messages a
 * threshold lets through, which of the stream and the screen each LogTarget reaches, and the stack
 * trace from logThrowable. Stream output is read from the captured standard output, and screen
 * output from a screenshot of the default HScene. The threshold and the enabled switch are static,
 * so @After puts them back after each test.
 */
package com.draratro.spe.bdj.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.havi.ui.HSceneFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import player.PlayerOutput;

public class DebugControllerTest
{
    @Rule
    public PlayerOutput out = new PlayerOutput();

    @After
    public void restoreTheDefaults()
    {
        DebugController.setThreshold(LogLevel.OFF);
        DebugController.enabled = true;
    }

    private int[] screen()
    {
        BufferedImage shot = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        Graphics g = shot.getGraphics();
        HSceneFactory.getInstance().getDefaultHScene().paint(g);
        g.dispose();
        return shot.getRGB(0, 0, 1920, 1080, null, 0, 1920);
    }

    @Test
    public void aMessageIsWrittenWhenTheThresholdIsAtOrAboveItsLevel()
    {
        // Each level compares greater than every level after it, so FATAL is the highest and OFF
        // the lowest.
        LogLevel[] levels = { LogLevel.FATAL, LogLevel.ERROR, LogLevel.WARN, LogLevel.INFO, LogLevel.DEBUG,
            LogLevel.TRACE, LogLevel.VERBOSE, LogLevel.OFF };
        for (int i = 0; i < levels.length; i++)
        {
            for (int j = i + 1; j < levels.length; j++)
            {
                assertTrue(levels[i] + " " + levels[j], levels[i].compareTo(levels[j]) > 0 && levels[j].compareTo(levels[i]) < 0);
            }
        }

        // With WARN as threshold, ERROR lies above it and is dropped, while WARN and INFO are
        // written.
        DebugController.setThreshold(LogLevel.WARN);
        DebugController.logAtLevel(LogLevel.ERROR, "error");
        DebugController.logAtLevel(LogLevel.WARN, "warn");
        DebugController.logAtLevel(LogLevel.INFO, "info");
        DebugController.setThreshold(LogLevel.FATAL);
        DebugController.log("at the default level");
        DebugController.setThreshold(LogLevel.OFF);
        // Under an OFF threshold even FATAL is dropped.
        DebugController.logAtLevel(LogLevel.FATAL, "fatal");
        assertEquals("#SPE# warn\n#SPE# info\n#SPE# at the default level\n", out.text());
    }

    @Test
    public void eachTargetGetsTheMessage()
    {
        int[] before = screen();
        DebugController.logToTarget(LogTarget.DEBUG_STREAM, "stream");
        assertEquals("#SPE# stream\n", out.text());
        assertArrayEquals(before, screen());

        // Level OFF, the lowest, passes any threshold, so only the target decides where these
        // messages go.
        DebugController.logMessage(LogLevel.OFF, LogTarget.SCREEN, "screen");
        assertEquals("#SPE# stream\n", out.text());
        // The left argument is evaluated first, so the old screen is compared with the new one,
        // and before then holds the new one for the next check.
        assertFalse(Arrays.equals(before, before = screen()));

        DebugController.logMessage(LogLevel.OFF, LogTarget.BOTH, "both");
        assertEquals("#SPE# stream\n#SPE# both\n", out.text());
        assertFalse(Arrays.equals(before, before = screen()));

        // enabled gates the stream alone
        DebugController.enabled = false;
        DebugController.logMessage(LogLevel.OFF, LogTarget.BOTH, "screen only");
        assertEquals("#SPE# stream\n#SPE# both\n", out.text());
        assertFalse(Arrays.equals(before, screen()));
    }

    @Test
    public void logThrowableWritesTheStackTrace()
    {
        DebugController.logThrowable(new IllegalStateException("broken"));
        assertTrue(out.text(), out.text().startsWith("#SPE# java.lang.IllegalStateException: broken\n\tat com.draratro"));
    }
}
