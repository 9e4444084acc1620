package com.tct.privacymode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import tct.util.privacymode.ITctPrivacyModeResult;
import tct.util.privacymode.ITctPrivacyModeService;

/**
 * Stand-in for the device's privacy mode service, which lives in another app: it keeps the
 * requested mode and answers 0, done.
 */
public class PrivacyModeService extends Service {

	/** The mode last asked for; true is in privacy mode. */
	public boolean mIsPrivacyMode;

	@Override
	public IBinder onBind(Intent intent) {
		return new ITctPrivacyModeService.Stub() {

			@Override
			public void enterPrivacyMode(boolean enter, IBinder listener) throws RemoteException {
				mIsPrivacyMode = enter;
				ITctPrivacyModeResult.Stub.asInterface(listener).onResult(0);
			}
		};
	}
}
