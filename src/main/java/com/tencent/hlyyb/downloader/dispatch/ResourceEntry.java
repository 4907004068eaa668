package com.tencent.hlyyb.downloader.dispatch;

public final class ResourceEntry
{
  public final String url;
  public final int type;
  public int index;
  public volatile boolean failed = false;
  public volatile boolean pending = false;

  public ResourceEntry(String url, int type)
  {
    this.url = url;
    this.type = type;
  }

  public static boolean isBucketType(int type)
  {
    return type == EntryType.DIRECT || isRotatable(type);
  }

  public static boolean isRotatable(int type)
  {
    return type == EntryType.DISPATCHED || type == EntryType.PREFERRED;
  }

  /**
   * The type after the given one in the walk, starting over at the end. A type outside the walk
   * (0 before the first step) gives the first type.
   */
  public static int nextType(int type, boolean fallback)
  {
    EntryType.init();
    int[] order = fallback ? EntryType.fallbackOrder : EntryType.walkOrder;
    for (int pos = 0; pos < order.length - 1; pos++)
    {
      if (order[pos] == type)
        return order[pos + 1];
    }
    return order[0];
  }

  @Override
  public String toString()
  {
    return this.index + ":" + this.type + ":" + this.url + (this.failed ? ":failed" : "");
  }
}
