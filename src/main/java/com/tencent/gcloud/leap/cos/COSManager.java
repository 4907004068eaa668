/*
 * Singleton bridge that runs object-storage uploads and downloads through the COS SDK and reports
 * each transfer back to native code. SetContext must come first, then Init, which stores the
 * native listener handle and builds the credential provider, service and transfer manager.
 * UpdateToken feeds credentials into that provider. Upload and Download each hand out a new
 * integer task ID, record the task in a map, and attach listeners that forward progress, state and
 * result, tagged with that ID, to native methods; Pause, Resume and Cancel find tasks by that ID.
 */
package com.tencent.gcloud.leap.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class COSManager {
    private final static String tag = "COSManager";
    /**
     * Eager singleton; the private constructor makes this the only instance.
     */
    public static final COSManager Instance = new COSManager();

    /**
     * Built in Init; until then UpdateToken does nothing.
     */
    private StaticCredentialProvider m_credentialProvider = null;

    private CosXmlServiceConfig m_serviceConfig = null;

    private CosXmlService m_cosXmlService = null;

    private TransferConfig m_transferConfig = null;

    private TransferManager m_transferManager = null;

    /**
     * Last ID handed out; it is incremented before use, so the first task gets 1 and the second
     * gets 2.
     */
    private int m_lastTaskID = 0;

    /**
     * Live tasks keyed by ID. Entries are removed by the result callbacks on success or failure
     * and by CancelTask, but never by PauseTask.
     */
    private final Map<TaskKey, TaskInfo> m_tasks = new ConcurrentHashMap<>();

    /**
     * Native handle stored by Init and passed unchanged as the first argument of every native
     * callback; it is 0 until Init runs.
     */
    private long m_listener = 0;

    private Context m_context = null;


    private COSManager() {
    }

    public void SetContext(Context context) {
        // A null context is rejected and leaves any earlier context in place.
        if (context == null) {
            Log.e(tag, "[SetContext] context is null");
            return;
        }
        m_context = context;
    }


    /**
     * Fails with only a log if SetContext has not supplied a context. Otherwise it builds, in
     * dependency order, the credential provider, the HTTPS service for the fixed region, and the
     * transfer manager on top of that service. Calling it again replaces all of them, including
     * the provider, so tokens must then be pushed again with UpdateToken.
     */
    public void Init(long listener) {
        if (m_context == null) {
            Log.e(tag, "[Init] m_context is null, init failed");
            return;
        }

        m_listener = listener;

        m_credentialProvider = new StaticCredentialProvider();

        m_serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-shanghai")
                .isHttps(true)
                .setDebuggable(true) // 设置是否输出debug 日志
                .builder();

        m_cosXmlService = new CosXmlService(m_context, m_serviceConfig, m_credentialProvider);

        // With these settings an upload of 5 MiB is split into five 1 MiB parts, while a 1 MiB
        // file stays below the 2 MiB threshold and goes in one request.
        m_transferConfig = new TransferConfig.Builder()
                .setDividsionForCopy(5 * 1024 * 1024) // 是否使用分块复制的最小对象大小
                .setSliceSizeForCopy(5 * 1024 * 1024) // 分块复制时的分块大小
                .setDivisionForUpload(2 * 1024 * 1024) // 是否使用分块上传的最小对象大小
                .setSliceSizeForUpload(1024 * 1024) // 分块上传时的分块大小
                .build();

        m_transferManager = new TransferManager(m_cosXmlService, m_transferConfig);
    }

    /**
     * Ignored before Init. Otherwise the values are only stored, and the provider turns them into
     * session credentials when new ones are fetched.
     */
    public void UpdateToken(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
        if (m_credentialProvider != null) {
            m_credentialProvider.UpdateToken(secretId, secretKey, token, beginTime, expiredTime);
        }
    }

    /**
     * Needs Init to have run, since it calls the transfer manager directly. It returns the new
     * task ID at once, and the transfer's outcome arrives later through the native callbacks
     * carrying that ID.
     */
    public int Upload(String bucketName, String cosKey, String srcPath) {
        m_lastTaskID++;
        Log.i(tag, String.format("[Upload] taskID: %d, bucketName: %s, cosPath: %s, localPath: %s", m_lastTaskID, bucketName, cosKey, srcPath));

        COSXMLUploadTask uploadTask = m_transferManager.upload(bucketName, cosKey, srcPath, null);

        TaskKey taskKey = new TaskKey();
        taskKey.m_taskID = m_lastTaskID;
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.m_taskID = m_lastTaskID;
        taskInfo.m_uploadTask = uploadTask;
        taskInfo.m_downloadTask = null;
        m_tasks.put(taskKey, taskInfo);

        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onProgress(long progress, long max) {
                Log.i(tag, String.format("[nativeOnProgress] upload taskID: %d, complete: %d, target: %d", taskID, progress, max));
                nativeOnProgress(m_listener, taskID, (int) progress, (int) max);
            }
        });

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.i(tag, String.format("[nativeOnSuccess] upload taskID: %d", taskID));
                // Native code is told first, then the entry is dropped; a fresh key finds the
                // stored task because TaskKey compares by ID.
                nativeOnSuccess(m_listener, taskID);

                TaskKey key = new TaskKey();
                key.m_taskID = taskID;
                m_tasks.remove(key);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Uses the client exception's toString when there is one, and falls back to the
                // service exception's message otherwise.
                String errMsg;
                if (exception == null) {
                    errMsg = serviceException.getMessage();
                } else {
                    errMsg = exception.toString();
                }
                Log.e(tag, String.format("[nativeOnFail] upload taskID: %d, errMsg: %s", taskID, errMsg));
                nativeOnFail(m_listener, taskID, errMsg);

                TaskKey key = new TaskKey();
                key.m_taskID = taskID;
                m_tasks.remove(key);
            }
        });

        // 任务状态回调，可以查看任务过程
        uploadTask.setTransferStateListener(new TransferStateListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onStateChanged(TransferState state) {
                Log.i(tag, String.format("[nativeOnStateChanged] upload taskID: %d, state: %d", taskID, state.ordinal()));
                // The state is sent as the ordinal of the SDK's TransferState, so the native side
                // depends on that enum's constant order.
                nativeOnStateChanged(m_listener, taskID, state.ordinal());
            }
        });

        return taskInfo.m_taskID;
    }

    /**
     * Works like Upload, except that the transfer manager writes fileName into the localPath
     * directory using the stored context. The task ID is returned at once, and the same four
     * native callbacks report the outcome.
     */
    public int Download(String bucketName, String cosKey, String localPath, String fileName) {
        m_lastTaskID++;
        Log.i(tag, String.format("[Download] taskID: %d, bucketName: %s, cosPath: %s, localDir: %s, fileName: %s", m_lastTaskID, bucketName, cosKey, localPath, fileName));
        COSXMLDownloadTask downloadTask = m_transferManager.download(m_context,
                bucketName,
                cosKey,
                localPath,
                fileName);

        TaskKey taskKey = new TaskKey();
        taskKey.m_taskID = m_lastTaskID;
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.m_taskID = m_lastTaskID;
        taskInfo.m_downloadTask = downloadTask;
        taskInfo.m_uploadTask = null;
        m_tasks.put(taskKey, taskInfo);

        downloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onProgress(long progress, long max) {
                Log.i(tag, String.format("[nativeOnProgress] download taskID: %d, complete: %d, target: %d", taskID, progress, max));
                nativeOnProgress(m_listener, taskID, (int) progress, (int) max);
            }
        });

        downloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.i(tag, String.format("[nativeOnSuccess] download taskID: %d", taskID));
                nativeOnSuccess(m_listener, taskID);

                TaskKey key = new TaskKey();
                key.m_taskID = taskID;
                m_tasks.remove(key);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                String errMsg;
                if (exception == null) {
                    errMsg = serviceException.getMessage();
                } else {
                    errMsg = exception.toString();
                }
                Log.e(tag, String.format("[nativeOnFail] download taskID: %d, errMsg: %s", taskID, errMsg));
                nativeOnFail(m_listener, taskID, errMsg);

                TaskKey key = new TaskKey();
                key.m_taskID = taskID;
                m_tasks.remove(key);
            }
        });

        // 任务状态回调，可以查看任务过程
        downloadTask.setTransferStateListener(new TransferStateListener() {
            private final int taskID = m_lastTaskID;// 通过这个成员变量，截获当时的m_lastTaskID参数

            @Override
            public void onStateChanged(TransferState state) {
                Log.i(tag, String.format("[nativeOnStateChanged] download taskID: %d, state: %d", taskID, state.ordinal()));
                nativeOnStateChanged(m_listener, taskID, state.ordinal());
            }
        });


        return taskInfo.m_taskID;
    }

    /**
     * Unknown or already finished IDs are ignored. The entry is removed here, so later pause or
     * resume calls with this ID do nothing.
     */
    public void CancelTask(int taskID) {
        Log.i(tag, String.format("[CancelTask] taskID: %d", taskID));
        TaskKey key = new TaskKey();
        key.m_taskID = taskID;
        TaskInfo info = m_tasks.get(key);
        if (info != null) {
            if (info.m_uploadTask != null) {
                info.m_uploadTask.cancel();
            } else if (info.m_downloadTask != null) {
                info.m_downloadTask.cancel();
            }
            m_tasks.remove(key);
        }
    }

    /**
     * Leaves the entry in the map so that ResumeTask can find it again; unknown IDs are ignored.
     */
    public void PauseTask(int taskID) {
        Log.i(tag, String.format("[PauseTask] taskID: %d", taskID));
        TaskKey key = new TaskKey();
        key.m_taskID = taskID;
        TaskInfo info = m_tasks.get(key);
        if (info != null) {
            if (info.m_uploadTask != null) {
                info.m_uploadTask.pause();
            } else if (info.m_downloadTask != null) {
                info.m_downloadTask.pause();
            }
        }
    }


    public void ResumeTask(int taskID) {
        Log.i(tag, String.format("[ResumeTask] taskID: %d", taskID));
        TaskKey key = new TaskKey();
        key.m_taskID = taskID;
        TaskInfo info = m_tasks.get(key);
        if (info != null) {
            if (info.m_uploadTask != null) {
                info.m_uploadTask.resume();
            } else if (info.m_downloadTask != null) {
                info.m_downloadTask.resume();
            }
        }
    }

    /**
     * Implemented in native code. Each receives the listener handle from Init and the task ID
     * captured by the listener that calls it.
     */
    private native void nativeOnSuccess(long listener, int taskID);

    private native void nativeOnFail(long listener, int taskID, String errMsg);

    private native void nativeOnProgress(long listener, int taskID, int complete, int target);

    private native void nativeOnStateChanged(long listener, int taskID, int state);

    /**
     * Per-task record; Upload fills only the upload field and Download only the download field,
     * leaving the other null.
     */
    private class TaskInfo {
        public int m_taskID = 0;
        public COSXMLUploadTask m_uploadTask = null;
        public COSXMLDownloadTask m_downloadTask = null;
    }

    /**
     * Map key wrapping a task ID. hashCode returns the ID itself, so a key for 7 always hashes to
     * 7 and equals any other key holding 7.
     */
    private class TaskKey {
        int m_taskID = 0;

        // 以任务ID作为键值比较，保证新建的键能查到已存的任务
        @Override
        public boolean equals(Object other) {
            return other instanceof TaskKey && ((TaskKey) other).m_taskID == m_taskID;
        }

        @Override
        public int hashCode() {
            return m_taskID;
        }
    }

    /**
     * Credential provider that serves whatever UpdateToken last stored, wrapped as session
     * credentials with the stored begin and expiry times. Before any UpdateToken the strings are
     * null and both times are 0.
     */
    private class StaticCredentialProvider extends BasicLifecycleCredentialProvider {
        private String m_secretID;
        private String m_secretKey;
        private String m_sessionToken;
        private long m_beginTime = 0;
        private long m_expiredTime = 0;

        public void UpdateToken(String secretID, String secretKey, String sessionToken, long beginTime, long expiredTime) {
            m_secretID = secretID;
            m_secretKey = secretKey;
            m_sessionToken = sessionToken;
            m_beginTime = beginTime;
            m_expiredTime = expiredTime;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            return new SessionQCloudCredentials(
                    m_secretID,
                    m_secretKey,
                    m_sessionToken,
                    m_beginTime,
                    m_expiredTime);
        }
    }

}
