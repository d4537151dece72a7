/*
 * Defines the binder contract through which a chat client drives the chat server, with Stub as the
 * receiving side and Proxy as the sending side. A caller turns a binder into this interface with
 * asInterface. Each Proxy method goes through call, which writes the interface token and the
 * single argument in the order Stub.onTransact reads them back. Stub checks the token, unpacks the
 * argument, runs the matching abstract method and writes an empty reply, so no call returns data
 * directly.
 */
package cn.norvavio.yun.meetingsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from the chat clients into ChatImServerService; written in the form the aidl tool
 * generates for IChatIMServer.aidl. Results come back through the registered IChatIMClient.
 */
public interface IChatIMServer extends IInterface {
    void registerCallback(IChatIMClient callback) throws RemoteException;

    void unregisterCallback(IChatIMClient callback) throws RemoteException;

    void init(String appKey, boolean isBridge) throws RemoteException;

    void config(String roomInfo) throws RemoteException;

    void sendMessage(String content) throws RemoteException;

    void clearAllUnRead(long time) throws RemoteException;

    void getUnReadCount() throws RemoteException;

    void getHistoryMessages(long lastMessageTime) throws RemoteException;

    abstract class Stub extends Binder implements IChatIMServer {
        /**
         * Every Proxy call writes this as the interface token and onTransact checks it with
         * enforceInterface, so both ends must carry the same string.
         */
        private static final String DESCRIPTOR = "cn.norvavio.yun.meetingsdk.aidl.IChatIMServer";
        /**
         * The codes are consecutive and in this order on purpose. onTransact rejects codes outside
         * the first-to-last range, and Proxy.call picks the argument type by comparing against
         * unregisterCallback and sendMessage, so inserting or reordering a code changes how its
         * argument is written.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_config = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_clearAllUnRead = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getUnReadCount = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getHistoryMessages = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IChatIMServer asInterface(IBinder obj) {
            if (obj == null) return null;
            // In the same process the local Stub comes back and calls run directly without
            // parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IChatIMServer) return (IChatIMServer) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This request carries no token, so it is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder's default handling, which lets the switch leave
            // getHistoryMessages to its default branch.
            if (code < TRANSACTION_registerCallback || code > TRANSACTION_getHistoryMessages) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerCallback: registerCallback(IChatIMClient.Stub.asInterface(data.readStrongBinder())); break;
                case TRANSACTION_unregisterCallback: unregisterCallback(IChatIMClient.Stub.asInterface(data.readStrongBinder())); break;
                // Reads the string and then the int that call writes for init, so 1 becomes true
                // and 0 becomes false.
                case TRANSACTION_init: init(data.readString(), data.readInt() != 0); break;
                case TRANSACTION_config: config(data.readString()); break;
                case TRANSACTION_sendMessage: sendMessage(data.readString()); break;
                case TRANSACTION_clearAllUnRead: clearAllUnRead(data.readLong()); break;
                case TRANSACTION_getUnReadCount: getUnReadCount(); break;
                default: getHistoryMessages(data.readLong()); break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IChatIMServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call with its single argument (or none) and waits for the reply. */
            private void call(int code, Object arg, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: init("k", true) uses FIRST_CALL_TRANSACTION + 2, so it fails the
                    // first test, passes the second, and writes "k" and then 1. config and
                    // sendMessage write only their string.
                    if (code <= TRANSACTION_unregisterCallback) {
                        data.writeStrongBinder(arg != null ? ((IChatIMClient) arg).asBinder() : null);
                    } else if (code <= TRANSACTION_sendMessage) {
                        data.writeString((String) arg);
                        if (code == TRANSACTION_init) data.writeInt(flag ? 1 : 0);
                    } else if (arg != null) {
                        data.writeLong((Long) arg);
                    }
                    // Flags 0 makes this a blocking two-way call that waits until the server's
                    // onTransact finishes.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows on this side any exception the server wrote into the reply.
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IChatIMClient callback) throws RemoteException {
                call(TRANSACTION_registerCallback, callback, false);
            }

            @Override
            public void unregisterCallback(IChatIMClient callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, callback, false);
            }

            @Override
            public void init(String appKey, boolean isBridge) throws RemoteException {
                call(TRANSACTION_init, appKey, isBridge);
            }

            @Override
            public void config(String roomInfo) throws RemoteException {
                call(TRANSACTION_config, roomInfo, false);
            }

            @Override
            public void sendMessage(String content) throws RemoteException {
                call(TRANSACTION_sendMessage, content, false);
            }

            @Override
            public void clearAllUnRead(long time) throws RemoteException {
                call(TRANSACTION_clearAllUnRead, time, false);
            }

            @Override
            public void getUnReadCount() throws RemoteException {
                call(TRANSACTION_getUnReadCount, null, false);
            }

            @Override
            public void getHistoryMessages(long lastMessageTime) throws RemoteException {
                call(TRANSACTION_getHistoryMessages, lastMessageTime, false);
            }
        }
    }
}
