/*
 * Lets a client in another process drive AudioRecordService: start, stop and query recording, move
 * to the foreground, update the notification, register callbacks and manage the session's stored
 * PCM parts. Stub.onTransact turns each transaction code into a call on the implementation and
 * writes a result only for boolean and long queries. The Proxy packs the arguments, sends
 * synchronously and reads any result back. Register and unregister send an IAudioRecordCallback
 * binder, which the Stub turns back into a callback object so the service can call the client
 * later. Codes follow declaration order, so the constants, the switch and the Proxy methods must
 * change together.
 */
package cn.norvavio.yun.meetingsdk.speech.record;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) of {@link AudioRecordService}: recording control, the foreground
 * notification, and the offline PCM store of the current session.
 */
public interface IAudioRecordService extends IInterface {
    boolean startRecording() throws RemoteException;

    boolean tryUpgradeToForeground() throws RemoteException;

    void stopRecording() throws RemoteException;

    boolean isRecording() throws RemoteException;

    boolean isForegroundService() throws RemoteException;

    void registerCallback(IAudioRecordCallback callback) throws RemoteException;

    void unregisterCallback(IAudioRecordCallback callback) throws RemoteException;

    void updateNotificationState(int state, String timeText) throws RemoteException;

    void updateNotificationTime(int state, String timeText) throws RemoteException;

    void init(String title) throws RemoteException;

    void updateTitle(String title) throws RemoteException;

    void updateShorthandId(long id) throws RemoteException;

    void updateCreateTaskState(long partSeq) throws RemoteException;

    long getPartSequence() throws RemoteException;

    void markNotSave() throws RemoteException;

    void uploadAllChunk() throws RemoteException;

    void deleteSessionDir() throws RemoteException;

    void flushAll() throws RemoteException;

    abstract class Stub extends Binder implements IAudioRecordService {
        static final String DESCRIPTOR = "cn.norvavio.yun.meetingsdk.speech.record.IAudioRecordService";
        /**
         * There are eighteen codes, one per method in declaration order. TX_FLUSH_ALL must stay
         * the highest, because the range check and the default branch in onTransact depend on it.
         */
        static final int TX_START = FIRST_CALL_TRANSACTION, TX_UPGRADE = TX_START + 1, TX_STOP = TX_START + 2,
                TX_IS_RECORDING = TX_START + 3, TX_IS_FOREGROUND = TX_START + 4, TX_REGISTER = TX_START + 5,
                TX_UNREGISTER = TX_START + 6, TX_NOTIFY_STATE = TX_START + 7, TX_NOTIFY_TIME = TX_START + 8,
                TX_INIT = TX_START + 9, TX_TITLE = TX_START + 10, TX_SHORTHAND = TX_START + 11,
                TX_CREATE_TASK = TX_START + 12, TX_PART_SEQ = TX_START + 13, TX_NOT_SAVE = TX_START + 14,
                TX_UPLOAD_ALL = TX_START + 15, TX_DELETE_DIR = TX_START + 16, TX_FLUSH_ALL = TX_START + 17;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy; a
         * null binder gives null.
         */
        public static IAudioRecordService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAudioRecordService ? (IAudioRecordService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range go to Binder's own handling. Inside the range, a wrong
            // interface token makes enforceInterface throw.
            if (code < TX_START || code > TX_FLUSH_ALL) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // Holds the value of a query method. It stays null for void methods, so their replies
            // carry nothing after the no-exception marker.
            Object result = null;
            switch (code) {
                case TX_START: result = startRecording(); break;
                case TX_UPGRADE: result = tryUpgradeToForeground(); break;
                case TX_STOP: stopRecording(); break;
                case TX_IS_RECORDING: result = isRecording(); break;
                case TX_IS_FOREGROUND: result = isForegroundService(); break;
                // Across processes, asInterface builds a new Proxy on each call. The same client
                // therefore arrives as different objects in register and unregister, while
                // asBinder() of each still returns the binder that was sent.
                case TX_REGISTER: registerCallback(IAudioRecordCallback.Stub.asInterface(data.readStrongBinder())); break;
                case TX_UNREGISTER: unregisterCallback(IAudioRecordCallback.Stub.asInterface(data.readStrongBinder())); break;
                case TX_NOTIFY_STATE: updateNotificationState(data.readInt(), data.readString()); break;
                case TX_NOTIFY_TIME: updateNotificationTime(data.readInt(), data.readString()); break;
                case TX_INIT: init(data.readString()); break;
                case TX_TITLE: updateTitle(data.readString()); break;
                case TX_SHORTHAND: updateShorthandId(data.readLong()); break;
                case TX_CREATE_TASK: updateCreateTaskState(data.readLong()); break;
                case TX_PART_SEQ: result = getPartSequence(); break;
                case TX_NOT_SAVE: markNotSave(); break;
                case TX_UPLOAD_ALL: uploadAllChunk(); break;
                case TX_DELETE_DIR: deleteSessionDir(); break;
                // Given the range check, only TX_FLUSH_ALL reaches this branch.
                default: flushAll(); break;
            }
            reply.writeNoException();
            // Booleans are written as 1/0 ints, which ask() reads; longs are written as longs,
            // which getPartSequence reads. Both follow the no-exception marker.
            if (result instanceof Boolean) reply.writeInt((Boolean) result ? 1 : 0);
            else if (result instanceof Long) reply.writeLong((Long) result);
            return true;
        }

        private static class Proxy implements IAudioRecordService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call; args are ints, longs, strings or callbacks; returns the reply for reading. */
            private Parcel call(int code, Object... args) throws RemoteException {
                // The reply is handed back unrecycled, and the caller must recycle it, as run, ask
                // and getPartSequence do. On an exception it is recycled here before rethrowing.
                // data is always recycled in finally.
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object a : args) {
                        // Writes each argument by its runtime type: Integer as an int, Long as a
                        // long, a callback as its binder. A null callback for register or
                        // unregister becomes a null binder, so the Stub's readStrongBinder still
                        // finds one. Any other value is cast to String, so another null is written
                        // as a null String.
                        if (a instanceof Integer) data.writeInt((Integer) a);
                        else if (a instanceof Long) data.writeLong((Long) a);
                        else if (a instanceof IAudioRecordCallback) data.writeStrongBinder(((IAudioRecordCallback) a).asBinder());
                        else if (code == TX_REGISTER || code == TX_UNREGISTER) data.writeStrongBinder(null);
                        else data.writeString((String) a);
                    }
                    remote.transact(code, data, reply, 0);
                    // Throws here any exception the service wrote. Otherwise the reply is left
                    // positioned at the result, if there is one.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // Recycled only on failure; on success the caller owns the reply.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void run(int code, Object... args) throws RemoteException {
                // A void call's reply holds nothing beyond the exception marker, so it is recycled
                // at once.
                call(code, args).recycle();
            }

            /**
             * Reads the 0/1 int the Stub writes for boolean results. It only sends calls without
             * arguments.
             */
            private boolean ask(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean startRecording() throws RemoteException {
                return ask(TX_START);
            }

            @Override
            public boolean tryUpgradeToForeground() throws RemoteException {
                return ask(TX_UPGRADE);
            }

            @Override
            public void stopRecording() throws RemoteException {
                run(TX_STOP);
            }

            @Override
            public boolean isRecording() throws RemoteException {
                return ask(TX_IS_RECORDING);
            }

            @Override
            public boolean isForegroundService() throws RemoteException {
                return ask(TX_IS_FOREGROUND);
            }

            @Override
            public void registerCallback(IAudioRecordCallback callback) throws RemoteException {
                // A null callback is sent as a null binder; asInterface on the Stub side turns it
                // back into null.
                run(TX_REGISTER, callback);
            }

            @Override
            public void unregisterCallback(IAudioRecordCallback callback) throws RemoteException {
                run(TX_UNREGISTER, callback);
            }

            @Override
            public void updateNotificationState(int state, String timeText) throws RemoteException {
                // timeText may be null; writeString and readString carry it across as null.
                run(TX_NOTIFY_STATE, state, timeText);
            }

            @Override
            public void updateNotificationTime(int state, String timeText) throws RemoteException {
                run(TX_NOTIFY_TIME, state, timeText);
            }

            @Override
            public void init(String title) throws RemoteException {
                run(TX_INIT, title);
            }

            @Override
            public void updateTitle(String title) throws RemoteException {
                run(TX_TITLE, title);
            }

            @Override
            public void updateShorthandId(long id) throws RemoteException {
                // A long argument is boxed to Long by varargs, which makes call write it with
                // writeLong, matching readLong in onTransact.
                run(TX_SHORTHAND, id);
            }

            @Override
            public void updateCreateTaskState(long partSeq) throws RemoteException {
                run(TX_CREATE_TASK, partSeq);
            }

            @Override
            public long getPartSequence() throws RemoteException {
                // Reads the long that the Stub writes after the no-exception marker.
                Parcel reply = call(TX_PART_SEQ);
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void markNotSave() throws RemoteException {
                run(TX_NOT_SAVE);
            }

            @Override
            public void uploadAllChunk() throws RemoteException {
                run(TX_UPLOAD_ALL);
            }

            @Override
            public void deleteSessionDir() throws RemoteException {
                run(TX_DELETE_DIR);
            }

            @Override
            public void flushAll() throws RemoteException {
                run(TX_FLUSH_ALL);
            }
        }
    }
}
