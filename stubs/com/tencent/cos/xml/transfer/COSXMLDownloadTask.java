/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public final class COSXMLDownloadTask extends COSXMLTask {
    COSXMLDownloadTask(CosXmlService service, TransferConfig config, String bucket, String cosPath, File localFile) {
        super(service, config, bucket, cosPath, service.objectFile(bucket, cosPath), localFile, false);
    }
}
