/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, config, bucket, cosPath, new File(srcPath));
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String localDir, String fileName) {
        return new COSXMLDownloadTask(service, config, bucket, cosPath, new File(localDir, fileName));
    }
}
