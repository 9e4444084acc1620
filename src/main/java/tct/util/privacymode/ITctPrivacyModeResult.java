/*
 * Defines a Binder callback that carries one int result between processes. Stub is the receiving
 * side: onTransact unpacks a call and passes the int to the subclass's onResult. asInterface
 * returns the local object when the binder is in this process, and otherwise wraps the binder in
 * Proxy. Proxy writes the descriptor token and the int into a parcel and sends it under the same
 * transaction code, so both sides must agree on DESCRIPTOR and TRANSACTION_onResult.
 */
package tct.util.privacymode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITctPrivacyModeResult extends IInterface {
	void onResult(int result) throws RemoteException;

	abstract class Stub extends Binder implements ITctPrivacyModeResult {
        private static final String DESCRIPTOR = "tct.util.privacymode.ITctPrivacyModeResult";
        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, so asInterface in the same process hands it back without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITctPrivacyModeResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITctPrivacyModeResult))) {
                return (ITctPrivacyModeResult) iin;
            }
            // A binder with no matching local interface belongs to another process, so each call
            // must travel as a parcel.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // The read order must mirror Proxy.onResult's write order: the token first,
                    // then the int.
                    data.enforceInterface(DESCRIPTOR);
                    int result = data.readInt();
                    this.onResult(result);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITctPrivacyModeResult {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public void onResult(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    // Flags 0 makes a two-way call, so the caller waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows in the caller an exception that the remote onResult wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
