/*
 * Receiving side of a binder callback for the update flow. The Stub registers its descriptor and
 * routes incoming transactions: code 1 to onUpdateStarted, code 2 to onUpdateFailed with an int
 * and a string read from the parcel. Other codes go to Binder's default handling.
 */
package ru.rustore.sdk.appupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StartUpdateFlowCallback extends IInterface {

    void onUpdateFailed(int code, String message);

    void onUpdateStarted();

    abstract class Stub extends Binder implements StartUpdateFlowCallback {

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it directly.
         */
        public Stub() {
            attachInterface(this, "ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            // Codes 1 through 16777215 are user call transactions, and each must carry the
            // matching interface token, or enforceInterface throws.
            if (1 <= code && code < 16777216) {
                data.enforceInterface("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
            }
            // Matches IBinder.INTERFACE_TRANSACTION, which asks which interface this binder
            // implements; the answer is the descriptor.
            if (code == 1598968902) {
                reply.writeString("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
                return true;
            }
            switch (code) {
                case 1:
                    onUpdateStarted();
                    reply.writeNoException();
                    _result = true;
                    break;
                case 2:
                    // The int is read before the string, matching the order the sender wrote them
                    // in.
                    int errorCode = data.readInt();
                    String message = data.readString();
                    onUpdateFailed(errorCode, message);
                    reply.writeNoException();
                    _result = true;
                    break;
                default:
                    // Unrecognized codes fall back to Binder, which handles the standard system
                    // transactions.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
