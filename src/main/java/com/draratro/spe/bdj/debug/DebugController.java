/*
 * Sends debug messages, filtered by a severity threshold, to the DVB test log, to rows drawn on
 * the default HAVi scene, or to both, using static settings shared by all callers. The setters and
 * most log methods lock on the class, so a change applies to later messages. The instance, as a
 * key listener, tracks a fixed fourteen-key sequence and sets a debug menu flag when it is
 * completed.
 */
package com.draratro.spe.bdj.debug;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.dvb.test.DVBTest;
import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBColor;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HRcEvent;

public class DebugController implements KeyListener {
  private static DebugController instance = null;

  /**
   * Gates only the debug stream; screen output ignores it.
   */
  public static boolean enabled = true;
  private static int messageCount = 0;
  private static LogLevel defaultLevel = LogLevel.OFF;
  private static LogLevel threshold = LogLevel.OFF;
  private static LogTarget defaultTarget = LogTarget.DEBUG_STREAM;
  private static boolean debugMenuEnabled = false;

  private static final String TAG = "#SPE#";

  private static final int[] cheatCode = {
    HRcEvent.VK_COLORED_KEY_0,
    KeyEvent.VK_UP,
    KeyEvent.VK_UP,
    KeyEvent.VK_DOWN,
    KeyEvent.VK_DOWN,
    KeyEvent.VK_LEFT,
    KeyEvent.VK_RIGHT,
    KeyEvent.VK_LEFT,
    KeyEvent.VK_RIGHT,
    KeyEvent.VK_3,
    KeyEvent.VK_3,
    KeyEvent.VK_8,
    KeyEvent.VK_2,
    KeyEvent.VK_4
  };
  /**
   * Index of the next expected key in cheatCode, guarded by the instance lock in keyPressed.
   */
  private static int cheatIndex = 0;

  private DebugController() {
  }

  public static DebugController getInstance() {
    if (instance == null) {
      instance = new DebugController();
    }

    return instance;
  }

  public static synchronized void setDefaultLevel(LogLevel level) {
    defaultLevel = level;
  }

  public static synchronized void setThreshold(LogLevel level) {
    threshold = level;
  }

  public static synchronized void setDefaultTarget(LogTarget target) {
    defaultTarget = target;
  }

  public static void log(String message) {
    logMessage(defaultLevel, defaultTarget, message);
  }

  public static synchronized void logAtLevel(LogLevel level, String message) {
    logMessage(level, defaultTarget, message);
  }

  public static synchronized void logToTarget(LogTarget target,
      String message) {
    logMessage(defaultLevel, target, message);
  }

  /**
   * Writes the stack trace to the debug stream only, skipping the threshold and target checks.
   */
  public static synchronized void logThrowable(Throwable throwable) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    logToDvb(sw.toString());
  }

  public static synchronized void logMessage(LogLevel level, LogTarget target,
      String message) {
    // Drops a message whose level value is above the threshold: with threshold INFO (700), DEBUG
    // (500) passes and ERROR (900) is dropped.
    if (threshold.compareTo(level) < 0)
      return;

    if (target == LogTarget.DEBUG_STREAM) {
      logToDvb(message);
    } else {
      if (target == LogTarget.SCREEN) {
        logToScreen(message);
      } else {
        logToDvb(message);
        logToScreen(message);
      }
    }
  }

  private static void logToDvb(String message) {
    if (!enabled)
      return;

    // Exceptions from DVBTest.log are swallowed, so a failing debug stream does not reach the
    // caller.
    try {
      DVBTest.log(TAG, message);
    } catch (Exception e) {
    }
  }

  // Draws each message on the line below the one before, back at the top when the screen is full.
  private static void logToScreen(String message) {
    HScene scene = HSceneFactory.getInstance().getDefaultHScene();
    DVBGraphics g = (DVBGraphics) scene.getGraphics();
    int lineHeight = g.getFontMetrics().getHeight();
    // Row is the count modulo the lines that fit: a 720-pixel scene with 20-pixel lines holds 36,
    // so the 37th message (count 36) returns to y = 0; Math.max keeps the divisor at least 1.
    int y = (messageCount++ % Math.max(1, scene.getHeight() / lineHeight)) * lineHeight;
    try {
      // Src lets the transparent fill below replace the old row's pixels rather than blend onto
      // them; if unsupported, drawing goes on with the current composite.
      g.setDVBComposite(DVBAlphaComposite.Src);
    } catch (UnsupportedDrawingOperationException e) {
    }
    g.setColor(new DVBColor(0, 0, 0, 0));
    g.fillRect(0, y, scene.getWidth(), lineHeight);
    g.setColor(Color.white);
    g.drawString(message, 0, y + g.getFontMetrics().getAscent());
    g.dispose();
  }

  public void keyTyped(KeyEvent keyEvent) {
  }

  public void keyPressed(KeyEvent keyEvent) {
    synchronized (this) {
      // Once the menu is on, further keys are ignored.
      if (debugMenuEnabled) {
        return;
      }

      // A wrong key resets progress, counting that key as a new first step when it is one.
      if (cheatCode[cheatIndex] == keyEvent.getKeyCode()) {
        cheatIndex++;
      } else {
        cheatIndex = cheatCode[0] == keyEvent.getKeyCode() ? 1 : 0;
      }

      if (cheatIndex >= cheatCode.length) {
        debugMenuEnabled = true;
        log("Debug Menu Enabled");
        cheatIndex = 0;
      }
    }
  }

  public void keyReleased(KeyEvent keyEvent) {
  }
}
