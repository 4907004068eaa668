package com.tencent.hlyyb.downloader.dispatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One network's sources: the plain URLs set for it in order, and the typed ones, among them the
 * sources that the scheduling cloud dispatched.
 */
final class ResourceBucket
{
  private final ResourceScheduler scheduler;
  private final String key;
  private final List<String> aliases = new ArrayList<>();
  final List<ResourceEntry> orderedEntries = new ArrayList<>();
  final List<ResourceEntry> typedEntries = new ArrayList<>();
  ResourceEntry directEntry;
  ResourceEntry scheduledEntry;
  volatile boolean dispatchBlocked = false;
  volatile boolean fallbackBlocked = false;

  ResourceBucket(ResourceScheduler scheduler, String key)
  {
    this.scheduler = scheduler;
    this.key = key;
  }

  synchronized void addAlias(String alias)
  {
    if (!this.aliases.contains(alias))
      this.aliases.add(alias);
  }

  synchronized void add(String url)
  {
    this.orderedEntries.add(newEntry(url, EntryType.DIRECT));
  }

  /** The first entry of a rotatable type is the scheduled entry, the first other one the direct entry. */
  synchronized void add(String url, int type)
  {
    ResourceEntry entry = newEntry(url, type);
    this.typedEntries.add(entry);
    if (ResourceEntry.isRotatable(type))
    {
      if (this.scheduledEntry == null)
        this.scheduledEntry = entry;
    }
    else if (this.directEntry == null)
    {
      this.directEntry = entry;
    }
  }

  /** Drops the entries that the scheduling cloud gave before; the bucket's other entries stay. */
  synchronized void clearScheduled()
  {
    for (Iterator<ResourceEntry> it = this.typedEntries.iterator(); it.hasNext();)
    {
      if (ResourceEntry.isRotatable(it.next().type))
        it.remove();
    }
    this.scheduledEntry = null;
  }

  private ResourceEntry newEntry(String url, int type)
  {
    ResourceEntry entry = new ResourceEntry(url, type);
    entry.index = this.scheduler.indexCounter.getAndIncrement();
    return entry;
  }

  /** The entry of the same type after the given one, or null after the last. */
  synchronized ResourceEntry next(ResourceEntry current)
  {
    for (int pos = this.typedEntries.indexOf(current) + 1; pos > 0 && pos < this.typedEntries.size(); pos++)
    {
      if (this.typedEntries.get(pos).type == current.type)
        return this.typedEntries.get(pos);
    }
    return null;
  }

  synchronized ResourceEntry getByType(int type)
  {
    for (ResourceEntry entry : this.typedEntries)
    {
      if (entry.type == type)
        return entry;
    }
    return null;
  }

  synchronized List<ResourceEntry> getAll()
  {
    List<ResourceEntry> all = new ArrayList<>(this.typedEntries);
    all.addAll(this.orderedEntries);
    return all;
  }

  @Override
  public synchronized String toString()
  {
    return this.key + "," + this.aliases + "," + getAll() + (this.dispatchBlocked ? ",dispatchBlocked" : "") + (this.fallbackBlocked ? ",fallbackBlocked" : "");
  }
}
