/*
 * Binder client for a remote app-update service. Stub.asInterface turns an IBinder into this
 * interface, either as the object in the same process or as a Proxy. Each Proxy method writes the
 * interface token, the package name, any launch parameters and a callback into a parcel, then
 * calls the binder with a fixed transaction code. The reply carries only a possible exception, so
 * result data has to come back through the callback object.
 */
package ru.rustore.sdk.appupdate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes used by the proxy: requestUpdateInfo 1, startUpdateFlow 2, requestInstallState
 * 3, completeUpdate 4. The receiving side must use the same numbering.
 */
public interface AppUpdateProvider extends IInterface {

    void completeUpdate(
            String packageName,
            n1$a callback
    ) throws RemoteException;

    void startUpdateFlow(
            String packageName,
            p1$a callback
    ) throws RemoteException;

    void requestInstallState(
            String packageName,
            q0$a callback
    ) throws RemoteException;

    void requestUpdateInfo(
            String packageName,
            Bundle launchParameters,
            s0$a callback
    ) throws RemoteException;

    abstract class Stub extends Binder implements AppUpdateProvider {

        /**
         * A null binder gives null. A binder from the same process whose local interface
         * implements this type is returned as is, so no marshalling happens. Any other binder is
         * wrapped in a Proxy.
         */
        public static AppUpdateProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the one the service registered with attachInterface, or
            // the lookup falls through to a Proxy.
            IInterface iInterface = binder.queryLocalInterface("ru.vk.store.provider.appupdate.AppUpdateProvider");
            if (iInterface != null && (iInterface instanceof AppUpdateProvider)) {
                return (AppUpdateProvider) iInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Wraps the remote binder. Every call obtains a data parcel and a reply parcel, transacts,
         * checks the reply for an exception and then recycles both parcels.
         */
        public static final class Proxy implements AppUpdateProvider {
            public final IBinder binder;

            public Proxy(
                    IBinder binder
            ) {
                this.binder = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.binder;
            }

            @Override
            public final void completeUpdate(String packageName, n1$a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so that enforceInterface on the receiving side can
                    // reject a call meant for a different interface.
                    _data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider");
                    _data.writeString(packageName);
                    // Writes the callback's binder, so the remote side can call back into this
                    // process.
                    _data.writeStrongInterface(callback);
                    // Flags 0 make a two-way call, which blocks until the remote method returns.
                    binder.transact(4, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; without
                    // this call, remote failures would pass silently.
                    _reply.readException();
                } finally {
                    // Recycling happens in finally, so both parcels go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void startUpdateFlow(String packageName, p1$a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider");
                    _data.writeString(packageName);
                    _data.writeStrongInterface(callback);
                    // Code 2 selects startUpdateFlow on the remote side.
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void requestInstallState(String packageName, q0$a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider");
                    _data.writeString(packageName);
                    _data.writeStrongInterface(callback);
                    // Code 3 selects requestInstallState on the remote side.
                    binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void requestUpdateInfo(String packageName, Bundle launchParameters, s0$a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider");
                    _data.writeString(packageName);
                    // Writes a presence marker before the bundle: 1 followed by the bundle's
                    // contents, or 0 alone for null. The receiver reads the int first to learn
                    // whether a bundle follows.
                    if (launchParameters != null) {
                        _data.writeInt(1);
                        launchParameters.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The callback follows the optional bundle, and the receiver has to read the
                    // fields in this same order.
                    _data.writeStrongInterface(callback);
                    // Code 1 selects requestUpdateInfo on the remote side.
                    binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
