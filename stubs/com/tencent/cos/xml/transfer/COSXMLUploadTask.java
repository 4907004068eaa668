/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public final class COSXMLUploadTask extends COSXMLTask {
    COSXMLUploadTask(CosXmlService service, TransferConfig config, String bucket, String cosPath, File srcFile) {
        super(service, config, bucket, cosPath, srcFile, service.objectFile(bucket, cosPath), true);
    }
}
