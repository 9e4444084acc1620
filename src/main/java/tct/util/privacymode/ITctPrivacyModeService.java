/*
 * Defines a Binder IPC contract with one call, which asks another process to enter or leave
 * privacy mode and passes a callback binder for the result. Stub is the service side. Its
 * asInterface returns the local object when caller and service share a process, and otherwise
 * wraps the binder in Proxy. Proxy marshals the flag as an int and the listener as a strong
 * binder, sends the transaction, and reads back any reported exception. onTransact unmarshals in
 * the same order and calls the implementation.
 */
package tct.util.privacymode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITctPrivacyModeService extends IInterface {
	void enterPrivacyMode(boolean enter, IBinder listener) throws RemoteException;
	
	abstract class Stub extends Binder implements ITctPrivacyModeService {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use the identical string or the call is rejected.
         */
        private static final String DESCRIPTOR = "tct.util.privacymode.ITctPrivacyModeService";
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITctPrivacyModeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder created in this process with
            // attachInterface, so in-process callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITctPrivacyModeService))) {
                return (ITctPrivacyModeService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Proxy and onTransact must agree on this code. */
        static final int TRANSACTION_enterPrivacyMode = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's query for which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_enterPrivacyMode: {
                    // Reads must follow the exact write order used by Proxy: token, int flag, then
                    // binder.
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int decodes as true, while Proxy only ever sends 1 or 0.
                    boolean enter = (0 != data.readInt());
                    IBinder listener = data.readStrongBinder();
                    this.enterPrivacyMode(enter, listener);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITctPrivacyModeService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            public void enterPrivacyMode(boolean enter, IBinder listener) throws RemoteException {
            	 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 try {
                	 _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(enter ? 1 : 0);
                     _data.writeStrongBinder(listener);
                     mRemote.transact(Stub.TRANSACTION_enterPrivacyMode, _data, _reply, 0);
                     // If the service side reported an exception instead of writing no exception,
                     // it is rethrown here in the caller.
                     _reply.readException();
                 } finally {
                     // Parcels come from a pool, and recycling them in finally returns them even
                     // when transact throws.
                     _reply.recycle();
                     _data.recycle();
                 }
            }
        }
    }
}
