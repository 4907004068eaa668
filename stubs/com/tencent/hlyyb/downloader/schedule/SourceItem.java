/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.downloader.schedule;

/** key 0 is a dispatched source, 1 a preferred one; value is its URL. */
public class SourceItem {
    public final int key;
    public final String value;

    public SourceItem(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
