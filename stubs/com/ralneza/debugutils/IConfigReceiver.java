// Stand-in for com.ralneza.debugutils (the maker's debug-tools app, not served): its AIDL interface
// through which the tools app sends the switch configs to a bound service.
package com.ralneza.debugutils;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IConfigReceiver extends IInterface {

    void sendConfig(List<AppSwitchConfig> configs) throws RemoteException;

    abstract class Stub extends Binder implements IConfigReceiver {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** In-process only: the binder the service returned, as the interface. */
        public static IConfigReceiver asInterface(IBinder binder) {
            return (IConfigReceiver) binder;
        }
    }
}
