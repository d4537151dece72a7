/*
 * Carries the recording service's reports back to each client over Binder, through a Stub that the
 * receiving side extends and a Proxy that the sending side calls. Each method has one transaction
 * code, counted from FIRST_CALL_TRANSACTION in declaration order. The Proxy writes the interface
 * token and the arguments into a Parcel, transacts synchronously with flags 0, and rethrows any
 * exception written into the reply. Stub.onTransact checks the token, reads the arguments in the
 * same order and calls the implementation. Both sides must agree on code order and argument
 * layout, so adding or reordering a method means changing the constants, the switch and the Proxy
 * together.
 */
package cn.norvavio.yun.meetingsdk.speech.record;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) through which {@link AudioRecordService} reports to its clients:
 * errors and state codes, delete and end results, and the raw PCM it records.
 */
public interface IAudioRecordCallback extends IInterface {
    void onError(int errorCode, String errorMessage) throws RemoteException;

    void onDeleteResult(boolean success) throws RemoteException;

    void onEndResult(int code) throws RemoteException;

    void onPcmData(byte[] pcm) throws RemoteException;

    void onRecordingStateChanged(boolean isRecording) throws RemoteException;

    abstract class Stub extends Binder implements IAudioRecordCallback {
        static final String DESCRIPTOR = "cn.norvavio.yun.meetingsdk.speech.record.IAudioRecordCallback";
        /**
         * TX_STATE must stay the highest code. onTransact's range check uses it, and any in-range
         * code that matches no earlier case falls to the default branch as a state change.
         */
        static final int TX_ERROR = FIRST_CALL_TRANSACTION, TX_DELETE = TX_ERROR + 1, TX_END = TX_ERROR + 2,
                TX_PCM = TX_ERROR + 3, TX_STATE = TX_ERROR + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, returns the local object itself, so calls skip
         * parceling; otherwise wraps the binder in a Proxy. A null binder gives null.
         */
        public static IAudioRecordCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAudioRecordCallback ? (IAudioRecordCallback) local : new Proxy(obj);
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
            // Codes outside the range go to Binder's own handling. Codes inside the range must
            // carry the matching interface token, or enforceInterface throws.
            if (code < TX_ERROR || code > TX_STATE) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TX_ERROR: onError(data.readInt(), data.readString()); break;
                // Booleans travel as ints, 1 for true and 0 for false; any nonzero value reads as
                // true.
                case TX_DELETE: onDeleteResult(data.readInt() != 0); break;
                case TX_END: onEndResult(data.readInt()); break;
                // createByteArray reads back the length and bytes written by writeByteArray, so a
                // null array sent as length -1 arrives as null.
                case TX_PCM: onPcmData(data.createByteArray()); break;
                default: onRecordingStateChanged(data.readInt() != 0); break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IAudioRecordCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes each argument by its runtime type: Integer as an int, Boolean as a 0/1 int,
             * byte[] as a byte array, anything else as a String. A null argument has no type, so
             * for TX_PCM it is written as a null byte array and elsewhere as a null String,
             * keeping the layout that onTransact reads.
             */
            private void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object a : args) {
                        if (a instanceof Integer) data.writeInt((Integer) a);
                        else if (a instanceof Boolean) data.writeInt((Boolean) a ? 1 : 0);
                        else if (a instanceof byte[] || a == null && code == TX_PCM) data.writeByteArray((byte[]) a);
                        else data.writeString((String) a);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows here any exception that the receiving Stub wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool; recycling them in finally returns them even
                    // when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) throws RemoteException {
                call(TX_ERROR, errorCode, errorMessage);
            }

            @Override
            public void onDeleteResult(boolean success) throws RemoteException {
                call(TX_DELETE, success);
            }

            @Override
            public void onEndResult(int code) throws RemoteException {
                call(TX_END, code);
            }

            @Override
            public void onPcmData(byte[] pcm) throws RemoteException {
                // The cast makes pcm a single vararg element, so a null array reaches call as one
                // null entry and not as a null argument array.
                call(TX_PCM, (Object) pcm);
            }

            @Override
            public void onRecordingStateChanged(boolean isRecording) throws RemoteException {
                call(TX_STATE, isRecording);
            }
        }
    }
}
