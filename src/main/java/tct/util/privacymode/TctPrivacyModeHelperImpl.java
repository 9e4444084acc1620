/*
 * Binds to a fixed external service component and, once connected, sends the requested
 * privacy-mode state along with a callback binder. The service reports back through
 * mResultListenerStub, which forwards the code to the caller's listener and then posts an unbind
 * to a shared background thread. If the remote call throws, the listener receives 1 and the
 * connection is dropped at once. Each enterPrivacyMode call overwrites the stored flag and
 * listener and starts a new bind.
 */
package tct.util.privacymode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class TctPrivacyModeHelperImpl {

	private Context mContext;
	private ITctPrivacyModeService mService;
	private TctPrivacyModeHelper.OnResultListener mResultListener = null;

	// Parameters
	boolean mIsPrivacyMode;
	
	/**
	 * singleton an unique thread to unbind service
	 */
	private static Handler mHandler = null;
	private static HandlerThread mHandlerThread = null;
	
	/**
	 * The remote service calls this over Binder. The finally block ensures the unbind is scheduled
	 * even if the caller's listener throws.
	 */
	private ITctPrivacyModeResult.Stub mResultListenerStub = new ITctPrivacyModeResult.Stub() {

		@Override
		public void onResult(int result) throws RemoteException {
			try {
				if (mResultListener != null) {
					mResultListener.onResult(result);
				}
			} finally {
				getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						unbindService();
					}
				});
				
			}
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ITctPrivacyModeService.Stub.asInterface(service);
			try {
				// mIsPrivacyMode and mResultListener are read only now, so they hold whatever the
				// most recent enterPrivacyMode call stored.
				mService.enterPrivacyMode(mIsPrivacyMode, mResultListenerStub);
			} catch (RemoteException e) {
				if (mResultListener != null) {
					mResultListener.onResult(1);
					Log.i("==Test==", "onResult failed");
				}
				unbindService();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public TctPrivacyModeHelperImpl(Context context) {
		mContext = context;
	}

	public void enterPrivacyMode(boolean isPrivacyMode,TctPrivacyModeHelper.OnResultListener listener) {
		mIsPrivacyMode = isPrivacyMode;
		mResultListener = listener;
		bindService();
	}

	private void bindService() {
		Intent bindIntent = new Intent();
		bindIntent.setClassName("com.tct.privacymode",
				"com.tct.privacymode.PrivacyModeService");
		mContext.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindService() {
		// Any exception from unbindService, such as one raised for a connection that is not
		// currently bound, is swallowed.
		try {
			mContext.unbindService(mConnection);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Lazily creates one HandlerThread and Handler shared by all instances. It is synchronized so
	 * that concurrent first calls still create only one thread.
	 */
	private static synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandlerThread = new HandlerThread("Unbind Thread");
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
		} 
		return mHandler;
	}
}
