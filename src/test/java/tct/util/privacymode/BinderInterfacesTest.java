/*
 * Checks that both Binder interfaces carry their arguments intact through parcels. Each stub is
 * wrapped in a binder that has no local interface, so asInterface returns a Proxy, and the test
 * asserts that the values reach the stub's implementation.
 */
package tct.util.privacymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {

	/**
	 * The stubs below set these fields; mResult starts at -1, so an onResult that never arrives
	 * cannot pass as 7.
	 */
	private boolean mEnter;
	private IBinder mListener;
	private int mResult = -1;

	/** A binder from another process: no local interface, its calls reach the stub parceled. */
	private static IBinder remote(final Binder stub) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				// Forwarding through transact, instead of calling the stub's method directly,
				// sends the parcel through the stub's onTransact.
				return stub.transact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void callsCrossProcessesIntact() throws RemoteException {
		ITctPrivacyModeService.Stub service = new ITctPrivacyModeService.Stub() {
			@Override
			public void enterPrivacyMode(boolean enter, IBinder listener) {
				mEnter = enter;
				mListener = listener;
			}
		};
		ITctPrivacyModeResult.Stub result = new ITctPrivacyModeResult.Stub() {
			@Override
			public void onResult(int code) {
				mResult = code;
			}
		};

		ITctPrivacyModeService serviceProxy = ITctPrivacyModeService.Stub.asInterface(remote(service));
		// A different object shows that asInterface took the Proxy path.
		assertNotSame(service, serviceProxy);
		serviceProxy.enterPrivacyMode(true, result);
		assertTrue(mEnter);
		assertSame(result, mListener);

		ITctPrivacyModeResult resultProxy = ITctPrivacyModeResult.Stub.asInterface(remote(result));
		// Holds for the same reason as the service check above: the wrapper hides the local
		// interface.
		assertNotSame(result, resultProxy);
		resultProxy.onResult(7);
		assertEquals(7, mResult);
	}
}
