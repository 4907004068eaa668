/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }
}
