/*
 * A Binder interface that carries account result codes and device mark info from one process to
 * another. Stub is the receiving side: onTransact reads each transaction's parcel and calls the
 * matching abstract method. asInterface gives callers either the local Stub itself or a Proxy that
 * writes the same parcel layout and sends it through transact. Both sides must agree on the
 * descriptor, the transaction codes, and the order in which fields are written and read.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode;
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DeviceMarkInfo;

/**
 * 用户信息变化回调（跨进程，AIDL 形式）
 */
public interface IUserInfoChangeLintener extends IInterface {

    void onUserInfoChanger(AccountResultCode code, boolean hasCallback) throws RemoteException;

    void onUserMarkChanger(DeviceMarkInfo deviceMarkinfo) throws RemoteException;

    abstract class Stub extends Binder implements IUserInfoChangeLintener {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * which throws SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "cn.ralneza.jaltetro.android.client.feat.account.core.storage.IUserInfoChangeLintener";
        /**
         * Codes start at FIRST_CALL_TRANSACTION (1), so onUserMarkChanger is 2; reordering them
         * would route a Proxy call to the wrong method on an unchanged Stub.
         */
        static final int TRANSACTION_onUserInfoChanger = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onUserMarkChanger = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserInfoChangeLintener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the owning process the Binder is this Stub, so calls go straight to it with no
            // parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUserInfoChangeLintener) {
                return (IUserInfoChangeLintener) local;
            }
            // A remote Binder gets a new Proxy on each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query for this Binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUserInfoChanger: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int marks null: 0 means null, nonzero means an AccountResultCode
                    // follows; the boolean is read after it, matching Proxy's write order.
                    AccountResultCode resultCode = data.readInt() != 0 ? AccountResultCode.CREATOR.createFromParcel(data) : null;
                    onUserInfoChanger(resultCode, data.readInt() != 0);
                    // Writes the no-exception header that Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUserMarkChanger: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceMarkInfo markInfo = data.readInt() != 0 ? DeviceMarkInfo.CREATOR.createFromParcel(data) : null;
                    onUserMarkChanger(markInfo);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserInfoChangeLintener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote Binder rather than the proxy, so asInterface on it builds a
                // Proxy again.
                return remote;
            }

            @Override
            public void onUserInfoChanger(AccountResultCode code, boolean hasCallback) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code != null) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent as 1 or 0; the Stub reads any nonzero value as true.
                    data.writeInt(hasCallback ? 1 : 0);
                    // Flags 0 makes the call block until the Stub returns; readException then
                    // rethrows any exception the remote side wrote.
                    remote.transact(TRANSACTION_onUserInfoChanger, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUserMarkChanger(DeviceMarkInfo deviceMarkinfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same null-marker layout as onUserInfoChanger, so a null mark reaches the
                    // Stub as null.
                    if (deviceMarkinfo != null) {
                        data.writeInt(1);
                        deviceMarkinfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onUserMarkChanger, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
