/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
