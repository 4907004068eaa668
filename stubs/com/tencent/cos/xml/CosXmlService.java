/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

/**
 * The store's root is the setting cos.root (a system property), by default cos/ under the
 * context's files folder. A bucket is a folder there and an object a file at its key.
 */
public class CosXmlService {
    private final File root;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(System.getProperty("cos.root", new File(context.getFilesDir(), "cos").getPath()));
        this.credentialProvider = credentialProvider;
    }

    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    /** Every request is signed with the provider's current credentials, as the service requires. */
    public void checkCredentials() throws CosXmlClientException, CosXmlServiceException {
        try {
            if (!credentialProvider.getCredentials().isValid()) {
                throw new CosXmlServiceException("AccessDenied: missing or expired credentials");
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage());
        }
    }
}
