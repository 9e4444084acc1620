/*
 * Calls enterPrivacyMode on TctPrivacyModeHelperImpl against a binder registered in Robolectric's
 * shadow application for mIntent. The tests then check the mode the service holds, the codes sent
 * to the listener and the number of unbound connections. Each test registers its binder before it
 * calls enter. enter then runs the main looper and the looper of any thread named Unbind Thread,
 * so the queued bind and unbind work is done before the asserts.
 */
package tct.util.privacymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tct.privacymode.PrivacyModeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TctPrivacyModeHelperImplTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final Intent mIntent = new Intent().setClassName("com.tct.privacymode",
			"com.tct.privacymode.PrivacyModeService");
	private final List<Integer> mCodes = new ArrayList<>();
	/**
	 * Each reported code is appended, so the list records both the order and the number of
	 * callbacks.
	 */
	private final TctPrivacyModeHelper.OnResultListener mListener = mCodes::add;

	private PrivacyModeService bindStandIn() {
		PrivacyModeService service = Robolectric.setupService(PrivacyModeService.class);
		// Calling onBind directly means the binder is backed by the same service object that the
		// test inspects afterwards.
		bind(service.onBind(mIntent));
		return service;
	}

	private void bind(IBinder binder) {
		// Any later bindService call for mIntent gets this binder, without resolving a real
		// package.
		shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(mIntent,
				mIntent.getComponent(), binder);
	}

	/** Makes the call as an app does, then lets the bind and the posted unbind run. */
	private void enter(boolean enter, TctPrivacyModeHelper.OnResultListener listener) {
		new TctPrivacyModeHelperImpl(mApp).enterPrivacyMode(enter, listener);
		shadowOf(Looper.getMainLooper()).idle();
		// The thread is looked up by name among all live threads; if none has that name, only the
		// main looper is run.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Unbind Thread")) {
				shadowOf(((HandlerThread) thread).getLooper()).idle();
			}
		}
	}

	private int unbound() {
		// The count builds up over a test, so the second call in one test expects 2.
		return shadowOf(mApp).getUnboundServiceConnections().size();
	}

	@Test
	public void entersThenLeavesPrivacyMode() {
		PrivacyModeService service = bindStandIn();
		enter(true, mListener);
		assertTrue(service.mIsPrivacyMode);
		assertEquals(1, unbound());
		enter(false, mListener);
		assertFalse(service.mIsPrivacyMode);
		assertEquals(2, unbound());
		// Two calls, each answered 0 by the service, give the list [0, 0].
		assertEquals(Arrays.asList(0, 0), mCodes);
	}

	@Test
	public void failedServiceCallReportsOne() {
		bind(new ITctPrivacyModeService.Stub() {
			@Override
			public void enterPrivacyMode(boolean enter, IBinder listener) throws RemoteException {
				throw new RemoteException();
			}
		});
		enter(true, mListener);
		// The listener gets 1 when the service call throws, and the connection is still unbound.
		assertEquals(Arrays.asList(1), mCodes);
		assertEquals(1, unbound());
	}

	@Test
	public void withoutListenerStillCallsAndUnbinds() {
		PrivacyModeService service = bindStandIn();
		// A null listener must not stop either the service call or the unbind.
		enter(true, null);
		assertTrue(service.mIsPrivacyMode);
		assertEquals(1, unbound());
	}
}
