/*
 * Keeps the candidate download addresses for one resource and decides which one to try next. A
 * primary entry comes from the constructor URL and an optional secondary entry from
 * setSecondaryUrl. Further entries live in buckets keyed by the current network environment key
 * from EnvInfo, and each bucket is created on first use. dispatchRequest posts the URL and size to
 * a cloud scheduling endpoint and passes the parsed reply, or a failure, to a DispatchCallback
 * holding this scheduler and a latch. selectEntry and pickEntry then walk bucket order, the
 * pending list, in-bucket rotation and entry types, ending at the primary entry when nothing else
 * is found.
 */
package com.tencent.hlyyb.downloader.dispatch;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.hlyyb.common.cloud.CloudManager;
import com.tencent.hlyyb.common.cloud.proto.body.CloudRequest;
import com.tencent.hlyyb.common.cloud.proto.body.info.ResScheduleInfo;
import com.tencent.hlyyb.common.env.EnvInfo;
import com.tencent.hlyyb.common.http.client.HttpRequest;
import com.tencent.hlyyb.common.http.client.HttpResponse;
import com.tencent.hlyyb.common.util.CommonUtils;
import com.tencent.hlyyb.downloader.schedule.DispatchListener;
import com.tencent.hlyyb.downloader.schedule.SourceItem;
import com.tencent.hlyyb.downloader.schedule.parser.ResDispatchResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class ResourceScheduler
{
  public ResourceEntry primaryEntry;
  /**
   * Null until setSecondaryUrl receives a non-empty URL; while it is null, the type walk in
   * selectEntry just moves on to the next type.
   */
  public ResourceEntry secondaryEntry;
  String key = "";
  /**
   * getHeaders reads key 0 for DISPATCHED entries and key 1 for PREFERRED ones.
   */
  Map<Integer, Map<String, String>> headerMaps;
  String provider = "";
  /**
   * While false, dispatchRequest flags its request as the first one (first = 1); this class never
   * sets it.
   */
  volatile boolean dispatched = false;
  /**
   * Keyed by environment key. Reads go straight to the concurrent map, but creation is locked in
   * getOrCreateBucket, so one key never gets two buckets.
   */
  private Map<String, ResourceBucket> buckets = new ConcurrentHashMap<>();
  public int index = 0;
  /**
   * Sent unchanged as fileSize in each dispatch request.
   */
  private long fileSize = -1L;
  /**
   * Stays null when the constructor URL cannot be parsed.
   */
  private String host;
  List<SourceItem> sourceList;
  /**
   * Set once, on the first dispatchRequest call, from the elapsed-realtime clock.
   */
  long startElapsed = -1L;
  /**
   * Hands out entry indexes in creation order: the primary entry gets 0 and each setSecondaryUrl
   * call takes the next value.
   */
  AtomicInteger indexCounter = new AtomicInteger(0);
  /**
   * Kept in insertion order; every access locks the list itself.
   */
  private final List<ResourceEntry> pendingEntries = new ArrayList<>();
  /**
   * Returned by getVersion; nothing in this class assigns it, so it stays -1 unless it is set from
   * outside.
   */
  volatile long version = -1L;

  public ResourceScheduler(String url, long size)
  {
    this.primaryEntry = new ResourceEntry(url, EntryType.PRIMARY);
    this.primaryEntry.index = this.indexCounter.getAndIncrement();
    this.fileSize = size;
    // A malformed URL only prints the stack trace; the primary entry is still built and host stays
    // null.
    try
    {
      this.host = new URL(url).getHost();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for an empty key. The lookup and the insert run under the map's lock, so two
   * threads asking for the same new key share one bucket.
   */
  ResourceBucket getOrCreateBucket(String bucketKey)
  {
    if (TextUtils.isEmpty(bucketKey))
      return null;
    synchronized (this.buckets)
    {
      ResourceBucket bucket = this.buckets.get(bucketKey);
      if (bucket == null)
      {
        bucket = new ResourceBucket(this, bucketKey);
        this.buckets.put(bucketKey, bucket);
      }
      return bucket;
    }
  }

  /**
   * Treats the bucket's orderedEntries as a cursor. With [A, B, C], current B gives C and current
   * C gives null (end of list). A current that is not in the list, null included, gives A. A
   * missing bucket or an empty list gives null.
   */
  private ResourceEntry nextBucketEntry(String bucketKey, ResourceEntry current)
  {
    ResourceBucket bucket = this.buckets.get(bucketKey);
    if (bucket != null)
    {
      synchronized (bucket)
      {
        List<ResourceEntry> entries = bucket.orderedEntries;
        if (entries != null && entries.size() > 0)
        {
          int pos = entries.indexOf(current);
          if (pos == -1)
            return entries.get(0);
          if (pos == entries.size() - 1)
            return null;
          pos++;
          return entries.get(pos);
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Applies the same cursor rule as nextBucketEntry to pendingEntries, under the list's lock.
   */
  private ResourceEntry nextPendingEntry(ResourceEntry current)
  {
    synchronized (this.pendingEntries)
    {
      if (this.pendingEntries.size() > 0)
      {
        int pos = this.pendingEntries.indexOf(current);
        if (pos == -1)
          return this.pendingEntries.get(0);
        if (pos == this.pendingEntries.size() - 1)
          return null;
        pos++;
        return this.pendingEntries.get(pos);
      }
      return null;
    }
  }

  /**
   * Refreshes the environment first. An empty environment key means unavailable and a missing
   * bucket means available; otherwise the dispatch or fallback block flag set by markBlocked
   * decides.
   */
  public final boolean checkAvailable(boolean forDispatch)
  {
    EnvInfo.refresh();
    String envKey = EnvInfo.currentKey();
    if (TextUtils.isEmpty(envKey))
      return false;
    ResourceBucket bucket = this.buckets.get(envKey);
    return bucket == null || (forDispatch ? !bucket.dispatchBlocked : !bucket.fallbackBlocked);
  }

  public final void dispatchRequest(int timeout)
  {
    // Recorded only on the first call, even if that call is then blocked.
    if (this.startElapsed == -1L)
      this.startElapsed = SystemClock.elapsedRealtime();
    // A blocked environment skips the request entirely and returns without waiting.
    if (!checkAvailable(true))
      return;
    // The callback is given the latch that the wait at the end of this method blocks on, for at
    // most 20 seconds.
    CountDownLatch latch = new CountDownLatch(1);
    DispatchListener listener = new DispatchCallback(this, latch);
    boolean first = !this.dispatched;
    String url = this.primaryEntry.url;
    long size = this.fileSize;
    long startTime = SystemClock.elapsedRealtime();
    CloudRequest request = new CloudRequest();
    ResScheduleInfo info = new ResScheduleInfo();
    info.url = url;
    info.fileSize = size;
    info.first = first ? 1 : 0;
    // The request body carries the resource URL, its size and the first-request flag as JSON.
    request.fields.put("resScheduleInfo", info.toJson());
    HttpRequest httpRequest = HttpRequest.create("https://yun-hl.3g.qq.com/halleycloud", false, null, request.toBytes(), timeout, CommonUtils.getAppId(), true, CloudManager.getInstance().getSessionId());
    httpRequest.setTag("res_sche");
    HttpResponse response = httpRequest.execute();
    // Only status 200 with error code 0 and a non-empty body is parsed. Every other outcome,
    // including a parse error or an unsuccessful result, reaches onFailure.
    if (response.httpStatus == 200 && response.errorCode == 0)
    {
      byte[] body = response.body;
      if (!CommonUtils.isEmpty(body))
      {
        try
        {
          String text = new String(body);
          JSONObject json = new JSONObject(text);
          // The result is built from the "ResDispatch" object and the primary URL.
          ResDispatchResult result = new ResDispatchResult(json.optJSONObject("ResDispatch"), url);
          if (result.success)
            listener.onSuccess(result.version, result.key, result.provider, result.sources, result.headers, result.extra);
          else
            listener.onFailure();
        }
        catch (Throwable e)
        {
          listener.onFailure();
          e.printStackTrace();
        }
      }
      else
        listener.onFailure();
    }
    else
    {
      listener.onFailure();
    }
    // Measured after the listener has run, so the cost includes parsing and the callback.
    httpRequest.costTime = SystemClock.elapsedRealtime() - startTime;
    httpRequest.report(false);
    CloudManager.getInstance().onRequestFinished(2);
    try
    {
      // The wait is bounded at 20000 ms; an interrupt just ends it early.
      latch.await(20000L, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e)
    {
    }
  }

  public final long getVersion()
  {
    return this.version;
  }

  /**
   * Uses the bucket for the current environment, creating it if needed, and returns null when the
   * key is empty. PRIMARY and DIRECT types get directEntry; any other type gets scheduledEntry.
   */
  public final ResourceEntry getEntryByType(int type)
  {
    ResourceBucket bucket = getOrCreateBucket(EnvInfo.currentKey());
    if (bucket != null)
    {
      if (type != EntryType.PRIMARY && type != EntryType.DIRECT)
        return bucket.scheduledEntry;
      return bucket.directEntry;
    }
    return null;
  }

  /**
   * Tries sources in a fixed order and returns the first hit. The order is the bucket's ordered
   * list (if useBucket), then the pending list (if usePending), then rotation inside the bucket
   * from a rotatable current entry (unless keepType), then a walk over entry types.
   */
  public final ResourceEntry selectEntry(String bucketKey, ResourceEntry current, boolean fallback, boolean keepType, boolean usePending, boolean useBucket)
  {
    ResourceEntry found;
    if (useBucket)
    {
      found = nextBucketEntry(bucketKey, current);
      if (found != null)
        return found;
    }
    else
    {
      found = null;
    }
    if (usePending)
    {
      found = nextPendingEntry(current);
      if (found != null)
        return found;
    }
    // Type 0 is where the type walk starts when there is no current entry.
    int type = 0;
    if (current != null)
    {
      type = current.type;
      if (!keepType && ResourceEntry.isRotatable(current.type))
      {
        ResourceBucket bucket = this.buckets.get(bucketKey);
        if (bucket != null)
        {
          found = bucket.next(current);
          if (found != null)
            return found;
        }
      }
    }
    EntryType.init();
    // Walk through the entry types until one yields an entry, at most 10 steps
    for (int tries = 10; found == null && tries > 0; tries--)
    {
      // Each step asks nextType for the type after the current one, passing fallback through.
      // Bucket types look in the current bucket, and other types map to the secondary or primary
      // entry. Ten steps without a hit leave found null.
      type = ResourceEntry.nextType(type, fallback);
      if (ResourceEntry.isBucketType(type))
      {
        ResourceBucket bucket = this.buckets.get(bucketKey);
        if (bucket != null)
          found = bucket.getByType(type);
      }
      else
      {
        found = type == EntryType.SECONDARY ? this.secondaryEntry : this.primaryEntry;
      }
    }
    // When the walk finds nothing, primaryEntry is returned, so the result is non-null while
    // primaryEntry is set.
    return found == null ? this.primaryEntry : found;
  }

  /**
   * Locks the scheduler itself. With preferFlagged, the first PREFERRED entry not in excluded wins
   * even if it is marked failed. Otherwise the first entry that is neither excluded nor failed
   * wins. Returns null when the environment has no bucket or every entry is ruled out. excluded
   * must not be null.
   */
  public final synchronized ResourceEntry pickEntry(List<ResourceEntry> excluded, boolean preferFlagged)
  {
    ResourceBucket bucket = this.buckets.get(EnvInfo.currentKey());
    if (bucket != null)
    {
      List<ResourceEntry> all = bucket.getAll();
      if (preferFlagged)
      {
        for (ResourceEntry entry : all)
        {
          if (entry.type == EntryType.PREFERRED && !excluded.contains(entry))
            return entry;
        }
      }
      for (ResourceEntry entry : all)
      {
        if (!excluded.contains(entry) && !entry.failed)
          return entry;
      }
    }
    return null;
  }

  public final void addPendingEntry(ResourceEntry entry)
  {
    synchronized (this.pendingEntries)
    {
      // The flag is set under the same lock as the append; no duplicate check is made.
      entry.pending = true;
      this.pendingEntries.add(entry);
    }
  }

  public final String getKey()
  {
    return this.key;
  }

  public final String getProvider()
  {
    return this.provider;
  }

  public final int getPendingCount()
  {
    synchronized (this.pendingEntries)
    {
      return this.pendingEntries.size();
    }
  }

  /**
   * Empty URLs are ignored. A new URL replaces any earlier secondary entry and takes a fresh
   * index.
   */
  public final void setSecondaryUrl(String url)
  {
    if (TextUtils.isEmpty(url))
      return;
    this.secondaryEntry = new ResourceEntry(url, EntryType.SECONDARY);
    this.secondaryEntry.index = this.indexCounter.getAndIncrement();
  }

  /**
   * Like setBucketString and setBucketUrl, this ignores empty arguments and creates the bucket on
   * first use before handing the value over.
   */
  public final void setBucketAlias(String bucketKey, String value)
  {
    if ((TextUtils.isEmpty(bucketKey)) || (TextUtils.isEmpty(value)))
      return;
    ResourceBucket bucket = getOrCreateBucket(bucketKey);
    if (bucket != null)
      bucket.addAlias(value);
  }

  public final void setBucketString(String bucketKey, String value)
  {
    if ((TextUtils.isEmpty(bucketKey)) || (TextUtils.isEmpty(value)))
      return;
    ResourceBucket bucket = getOrCreateBucket(bucketKey);
    if (bucket != null)
      bucket.add(value);
  }

  public final void setBucketUrl(String bucketKey, String url, int type)
  {
    if ((TextUtils.isEmpty(bucketKey)) || (TextUtils.isEmpty(url)))
      return;
    ResourceBucket bucket = getOrCreateBucket(bucketKey);
    if (bucket != null)
      bucket.add(url, type);
  }

  /**
   * Marks the current environment's bucket as blocked, creating the bucket if needed, so later
   * checkAvailable calls with the same flag return false. Nothing here clears the flag.
   */
  public final void markBlocked(boolean forDispatch)
  {
    EnvInfo.refresh();
    String envKey = EnvInfo.currentKey();
    if (TextUtils.isEmpty(envKey))
      return;
    ResourceBucket bucket = getOrCreateBucket(envKey);
    if (bucket != null)
    {
      if (forDispatch)
        bucket.dispatchBlocked = true;
      else
        bucket.fallbackBlocked = true;
    }
  }

  /**
   * Returns null when there are no header maps, or when the type is neither DISPATCHED nor
   * PREFERRED.
   */
  public final Map<String, String> getHeaders(int type)
  {
    if ((this.headerMaps != null) && (this.headerMaps.size() > 0))
    {
      if (type == EntryType.DISPATCHED)
        return this.headerMaps.get(0);
      if (type == EntryType.PREFERRED)
        return this.headerMaps.get(1);
    }
    return null;
  }

  public final String getHost2()
  {
    return this.host;
  }

  /**
   * Counts all entries in the current bucket; without a bucket it reports 1.
   */
  public final int getEntryCount()
  {
    ResourceBucket bucket = this.buckets.get(EnvInfo.currentKey());
    if (bucket != null)
      return bucket.getAll().size();
    return 1;
  }

  /**
   * True when the current environment's bucket has anything in typedEntries or orderedEntries.
   */
  public final boolean hasEntries()
  {
    ResourceBucket bucket = this.buckets.get(EnvInfo.currentKey());
    if (bucket == null)
      return false;
    if ((bucket.typedEntries != null) && (bucket.typedEntries.size() > 0))
      return true;
    if ((bucket.orderedEntries != null) && (bucket.orderedEntries.size() > 0))
      return true;
    return false;
  }

  /**
   * Builds "0,<primary>;1,<secondary>;" followed by each bucket's text and ";", using each
   * object's toString. Absent entries are left out.
   */
  public final String describeState()
  {
    StringBuilder builder = new StringBuilder();
    if (this.primaryEntry != null)
    {
      builder.append("0");
      builder.append(",");
      builder.append(this.primaryEntry);
      builder.append(";");
    }
    if (this.secondaryEntry != null)
    {
      builder.append("1");
      builder.append(",");
      builder.append(this.secondaryEntry);
      builder.append(";");
    }
    for (String bucketKey : this.buckets.keySet())
    {
      ResourceBucket bucket = this.buckets.get(bucketKey);
      if (bucket != null)
      {
        builder.append(bucket);
        builder.append(";");
      }
    }
    return builder.toString();
  }

  /**
   * Returns null when no list is set. Otherwise it returns a new list of new SourceItem objects
   * with the same key and value, built under the list's lock so callers can change the copy
   * freely.
   */
  public final List<SourceItem> getSourceList()
  {
    if (this.sourceList == null)
      return null;
    synchronized (this.sourceList)
    {
      List<SourceItem> copy = new ArrayList<>();
      for (SourceItem item : this.sourceList)
      {
        copy.add(new SourceItem(item.key, item.value));
      }
      return copy;
    }
  }
}
