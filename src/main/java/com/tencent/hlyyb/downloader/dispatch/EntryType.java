package com.tencent.hlyyb.downloader.dispatch;

/**
 * Kinds of source for one file. PRIMARY and SECONDARY live on the scheduler; the others live in a
 * network's bucket. DISPATCHED and PREFERRED come from the scheduling cloud.
 */
public final class EntryType
{
  public static final int PRIMARY = 1;
  public static final int SECONDARY = 2;
  public static final int DIRECT = 3;
  public static final int DISPATCHED = 4;
  public static final int PREFERRED = 5;

  static int[] walkOrder;
  static int[] fallbackOrder;

  /**
   * Builds the walk orders once: the cloud's sources before the primary URL, and without them for a
   * fallback walk.
   */
  public static void init()
  {
    if (walkOrder != null)
      return;
    fallbackOrder = new int[] { PRIMARY, SECONDARY, DIRECT };
    walkOrder = new int[] { PREFERRED, DISPATCHED, PRIMARY, SECONDARY, DIRECT };
  }
}
