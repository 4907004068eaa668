/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies source to target slice by slice on the main looper. The first step is posted, so the
 * listeners set right after the task is made hear every event. The copy goes to target.part and
 * becomes target only when complete, so a canceled or failed transfer leaves nothing behind.
 */
public abstract class COSXMLTask {
    /**
     * This stub runs every step and every listener call on the main looper, unlike the real SDK,
     * which transfers on its own worker threads and calls listeners from them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CosXmlService service;
    private final TransferConfig config;
    private final CosXmlRequest request;
    private final File source;
    private final File target;
    private final File part;
    private final boolean localSource;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    private TransferState state;
    private boolean paused;
    private DataInputStream in;
    private FileOutputStream out;
    private long sliceSize;
    private long complete;
    private long total;

    COSXMLTask(CosXmlService service, TransferConfig config, String bucket, String cosPath, File source, File target, boolean localSource) {
        this.service = service;
        this.config = config;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.source = source;
        this.target = target;
        this.part = new File(target.getPath() + ".part");
        this.localSource = localSource;
        handler.post(this::start);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (state == TransferState.PAUSED) {
            setState(TransferState.IN_PROGRESS);
            handler.post(this::step);
        }
    }

    public void cancel() {
        if (!isOver()) {
            close();
            setState(TransferState.CANCELED);
        }
    }

    private boolean isOver() {
        return state == TransferState.COMPLETED || state == TransferState.FAILED || state == TransferState.CANCELED;
    }

    private void start() {
        if (isOver()) {
            return;
        }
        setState(TransferState.WAITING);
        try {
            service.checkCredentials();
            if (!source.isFile()) {
                if (localSource) {
                    throw new CosXmlClientException("source file does not exist: " + source);
                }
                throw new CosXmlServiceException("NoSuchKey: " + request.bucket + "/" + request.cosPath);
            }
            total = source.length();
            sliceSize = total >= config.divisionForUpload ? config.sliceSizeForUpload : Math.max(total, 1);
            part.getParentFile().mkdirs();
            in = new DataInputStream(new FileInputStream(source));
            out = new FileOutputStream(part);
        } catch (CosXmlClientException e) {
            fail(e, null);
            return;
        } catch (CosXmlServiceException e) {
            fail(null, e);
            return;
        } catch (IOException e) {
            fail(new CosXmlClientException(e.toString()), null);
            return;
        }
        setState(TransferState.IN_PROGRESS);
        step();
    }

    private void step() {
        if (state != TransferState.IN_PROGRESS) {
            return;
        }
        if (paused) {
            setState(TransferState.PAUSED);
            return;
        }
        try {
            byte[] slice = new byte[(int) Math.min(sliceSize, total - complete)];
            in.readFully(slice);
            out.write(slice);
            complete += slice.length;
            if (progressListener != null) {
                progressListener.onProgress(complete, total);
            }
            if (complete < total) {
                handler.post(this::step);
                return;
            }
            in.close();
            out.close();
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
        } catch (IOException e) {
            fail(new CosXmlClientException(e.toString()), null);
            return;
        }
        setState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, new CosXmlResult());
        }
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        close();
        setState(TransferState.FAILED);
        if (resultListener != null) {
            resultListener.onFail(request, clientException, serviceException);
        }
    }

    private void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        part.delete();
    }

    private void setState(TransferState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }
}
