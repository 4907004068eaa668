/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    /** Whether the credentials can sign a request at this moment. */
    boolean isValid();
}
