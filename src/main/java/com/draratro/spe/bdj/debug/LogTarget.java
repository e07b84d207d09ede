/*
 * Fixed set of three output choices for DebugController, compared by identity; toString gives the
 * label.
 */
package com.draratro.spe.bdj.debug;

public class LogTarget {
  public static final LogTarget BOTH = new LogTarget("both");
  public static final LogTarget SCREEN = new LogTarget("screen");
  public static final LogTarget DEBUG_STREAM = new LogTarget("debugstream");

  private final String label;

  private LogTarget(String label) {
    this.label = label;
  }

  public String toString() {
    return label;
  }
}
