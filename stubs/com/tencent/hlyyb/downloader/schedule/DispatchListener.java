/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.downloader.schedule;

import java.util.List;
import java.util.Map;

public interface DispatchListener {
    void onSuccess(long version, String key, String provider, List<SourceItem> sources, Map<Integer, Map<String, String>> headers, String extra);

    void onFailure();
}
