/*
 * Receives the scheduling cloud's reply for one ResourceScheduler, writes it into the scheduler's
 * package-visible fields and then counts down the latch that dispatchRequest waits on. Before new
 * entries are added, the current network's bucket drops its earlier cloud entries, so a second
 * dispatch replaces them instead of adding more.
 */
package com.tencent.hlyyb.downloader.dispatch;

import com.tencent.hlyyb.common.env.EnvInfo;
import com.tencent.hlyyb.downloader.schedule.DispatchListener;
import com.tencent.hlyyb.downloader.schedule.SourceItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps the scheduling cloud's answer in the scheduler, in place of the earlier one, and releases the
 * waiting dispatchRequest.
 * A failure releases it too and changes nothing.
 */
final class DispatchCallback implements DispatchListener
{
  private final ResourceScheduler scheduler;
  private final CountDownLatch latch;

  DispatchCallback(ResourceScheduler scheduler, CountDownLatch latch)
  {
    this.scheduler = scheduler;
    this.latch = latch;
  }

  @Override
  public void onSuccess(long version, String key, String provider, List<SourceItem> sources, Map<Integer, Map<String, String>> headers, String extra)
  {
    this.scheduler.version = version;
    this.scheduler.key = key;
    this.scheduler.provider = provider;
    this.scheduler.sourceList = sources;
    this.scheduler.headerMaps = headers;
    ResourceBucket bucket = this.scheduler.getOrCreateBucket(EnvInfo.currentKey());
    if (bucket != null)
      bucket.clearScheduled();
    for (SourceItem item : sources)
      this.scheduler.setBucketUrl(EnvInfo.currentKey(), item.value, item.key == 1 ? EntryType.PREFERRED : EntryType.DISPATCHED);
    // Everything is written before countDown, so the released thread sees the whole answer.
    this.scheduler.dispatched = true;
    this.latch.countDown();
  }

  @Override
  public void onFailure()
  {
    this.latch.countDown();
  }
}
