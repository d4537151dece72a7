/*
 * Stub receives binder transactions and dispatches each code to the matching callback, while Proxy
 * turns the same calls on the sending side into one-way transactions. Each callback has a fixed
 * code counted up from FIRST_CALL_TRANSACTION, and both sides must write and read its arguments in
 * the same order. asInterface returns the local object when caller and implementation share a
 * process and a Proxy otherwise.
 */
package cn.norvavio.yun.meetingsdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callbacks from ChatImServerService to its clients; written in the form the aidl tool generates
 * for a oneway interface (IChatIMClient.aidl).
 */
public interface IChatIMClient extends IInterface {
    void onConnectStatus(int status) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onReceived(ChatMessage message) throws RemoteException;

    void onSendStatus(int status) throws RemoteException;

    void onTokenWillExpire() throws RemoteException;

    void onReceivedMessages(List<ChatMessage> messages, int remainingCount) throws RemoteException;

    void onSendSuccess(ChatMessage message) throws RemoteException;

    void onStatus(int status) throws RemoteException;

    void clearUnreadCountSuccess() throws RemoteException;

    void receiveUnReadCount(int count) throws RemoteException;

    abstract class Stub extends Binder implements IChatIMClient {
        /**
         * Written first in every transaction and checked by the receiver, so only callers of this
         * interface are accepted.
         */
        private static final String DESCRIPTOR = "cn.norvavio.yun.meetingsdk.aidl.IChatIMClient";
        /**
         * The ten codes are consecutive, which lets onTransact test one range; a new callback has
         * to take the next number after receiveUnReadCount and widen that range.
         */
        static final int TRANSACTION_onConnectStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReceived = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSendStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onTokenWillExpire = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceivedMessages = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onSendSuccess = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_clearUnreadCountSuccess = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_receiveUnReadCount = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Registering the descriptor lets queryLocalInterface find this object within its own
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChatIMClient asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy.
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the implementation is returned directly, so calls skip parceling
            // and run synchronously.
            if (iin instanceof IChatIMClient) return (IChatIMClient) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query, which carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface go to Binder's own handling.
            if (code < TRANSACTION_onConnectStatus || code > TRANSACTION_receiveUnReadCount) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token written by the sender does not match.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onConnectStatus: onConnectStatus(data.readInt()); break;
                case TRANSACTION_onError: onError(data.readInt()); break;
                // A leading int says whether a message follows: 0 gives null, and any other value
                // means the message fields are read next.
                case TRANSACTION_onReceived: onReceived(data.readInt() != 0 ? ChatMessage.CREATOR.createFromParcel(data) : null); break;
                case TRANSACTION_onSendStatus: onSendStatus(data.readInt()); break;
                case TRANSACTION_onTokenWillExpire: onTokenWillExpire(); break;
                case TRANSACTION_onReceivedMessages:
                    // The list is read before remainingCount because Proxy writes it first.
                    List<ChatMessage> messages = data.createTypedArrayList(ChatMessage.CREATOR);
                    onReceivedMessages(messages, data.readInt());
                    break;
                case TRANSACTION_onSendSuccess: onSendSuccess(data.readInt() != 0 ? ChatMessage.CREATOR.createFromParcel(data) : null); break;
                case TRANSACTION_onStatus: onStatus(data.readInt()); break;
                case TRANSACTION_clearUnreadCountSuccess: clearUnreadCountSuccess(); break;
                // Only receiveUnReadCount can reach the default, since the range check above has
                // already filtered out every other code.
                default: receiveUnReadCount(data.readInt()); break;
            }
            // True reports the code as handled; no reply is written because every call is one-way.
            return true;
        }

        /**
         * Sending side: each method packs its arguments and sends them without waiting for the
         * receiving process.
         */
        private static class Proxy implements IChatIMClient {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** oneway: the caller does not wait for the client. */
            private void send(int code, Integer value, ChatMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the two message callbacks carry the presence flag and message; other
                    // codes send at most the int value.
                    if (code == TRANSACTION_onReceived || code == TRANSACTION_onSendSuccess) {
                        if (message != null) {
                            data.writeInt(1);
                            message.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // A null value writes nothing, matching the callbacks that take no int
                    // argument.
                    if (value != null) data.writeInt(value);
                    // With FLAG_ONEWAY there is no reply parcel, and transact returns once the
                    // data has been sent.
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onConnectStatus(int status) throws RemoteException {
                send(TRANSACTION_onConnectStatus, status, null);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                send(TRANSACTION_onError, errorCode, null);
            }

            @Override
            public void onReceived(ChatMessage message) throws RemoteException {
                send(TRANSACTION_onReceived, null, message);
            }

            @Override
            public void onSendStatus(int status) throws RemoteException {
                send(TRANSACTION_onSendStatus, status, null);
            }

            @Override
            public void onTokenWillExpire() throws RemoteException {
                send(TRANSACTION_onTokenWillExpire, null, null);
            }

            @Override
            public void onReceivedMessages(List<ChatMessage> messages, int remainingCount) throws RemoteException {
                // Handled apart from send because its arguments are a list plus an int rather than
                // a single value or message.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the list size and then each message through
                    // writeToParcel, or -1 for a null list; createTypedArrayList on the receiving
                    // side reads it back.
                    data.writeTypedList(messages);
                    data.writeInt(remainingCount);
                    mRemote.transact(TRANSACTION_onReceivedMessages, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSendSuccess(ChatMessage message) throws RemoteException {
                send(TRANSACTION_onSendSuccess, null, message);
            }

            @Override
            public void onStatus(int status) throws RemoteException {
                send(TRANSACTION_onStatus, status, null);
            }

            @Override
            public void clearUnreadCountSuccess() throws RemoteException {
                send(TRANSACTION_clearUnreadCountSuccess, null, null);
            }

            @Override
            public void receiveUnReadCount(int count) throws RemoteException {
                send(TRANSACTION_receiveUnReadCount, count, null);
            }
        }
    }
}
