/*
 * Stand-in for the AWS SDK's TransferObserver (AWS S3 stand-in of this project). The transfer's
 * copy is already done when the observer is made; its outcome is reported on the main looper in
 * a posted task (IN_PROGRESS, progress, COMPLETED; or onError and FAILED), to the listener set
 * by then, and getState/getBytesTransferred follow those steps.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final long bytesTotal;
    private volatile TransferListener transferListener;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred;

    TransferObserver(int id, long bytesTotal, final Exception error) {
        this.id = id;
        this.bytesTotal = bytesTotal;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    changeState(TransferState.IN_PROGRESS);
                    bytesTransferred = TransferObserver.this.bytesTotal;
                    TransferListener listener = transferListener;
                    if (listener != null) {
                        listener.onProgressChanged(TransferObserver.this.id, bytesTransferred, TransferObserver.this.bytesTotal);
                    }
                    changeState(TransferState.COMPLETED);
                } else {
                    state = TransferState.FAILED;
                    TransferListener listener = transferListener;
                    if (listener != null) {
                        listener.onError(TransferObserver.this.id, error);
                    }
                    listener = transferListener;
                    if (listener != null) {
                        listener.onStateChanged(TransferObserver.this.id, TransferState.FAILED);
                    }
                }
            }
        });
    }

    private void changeState(TransferState newState) {
        state = newState;
        TransferListener listener = transferListener;
        if (listener != null) {
            listener.onStateChanged(id, newState);
        }
    }

    public void setTransferListener(TransferListener listener) {
        this.transferListener = listener;
    }

    public void cleanTransferListener() {
        this.transferListener = null;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }
}
