// Stand-in for RongCloud IM's IRongCoreCallback: the callback types RongCoreClient answers through
// (always on the main looper).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class IRongCoreCallback {

    public interface ConnectCallback {
        void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus databaseOpenStatus);

        void onSuccess(String userId);

        void onError(IRongCoreEnum.ConnectionErrorCode connectionErrorCode);
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }

    public interface ISendMediaMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode);

        void onCanceled(Message message);

        void onProgress(Message message, int progress);
    }
}
