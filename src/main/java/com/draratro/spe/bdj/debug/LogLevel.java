/*
 * Fixed severity levels ordered by integer value, higher meaning more severe, with OFF below every
 * other level.
 */
package com.draratro.spe.bdj.debug;

public class LogLevel implements Comparable {
  public static final LogLevel FATAL = new LogLevel(1000);
  public static final LogLevel ERROR = new LogLevel(900);
  public static final LogLevel WARN = new LogLevel(800);
  public static final LogLevel INFO = new LogLevel(700);
  public static final LogLevel DEBUG = new LogLevel(500);
  public static final LogLevel TRACE = new LogLevel(400);
  public static final LogLevel VERBOSE = new LogLevel(300);
  /**
   * Because OFF is lowest, a DebugController threshold of OFF drops messages at every level but
   * OFF itself.
   */
  public static final LogLevel OFF = new LogLevel(Integer.MIN_VALUE);

  private final int value;

  private LogLevel(int value) {
    this.value = value;
  }

  public String toString() {
    return "DebugLevel:" + value;
  }

  public int compareTo(Object o) {
    // Compared rather than subtracted, since OFF's Integer.MIN_VALUE would overflow.
    int other = ((LogLevel) o).value;
    return value < other ? -1 : (value == other ? 0 : 1);
  }
}
