/*
 * Declares OnResultListener, a plain Java callback that takes an int result.
 */
package tct.util.privacymode;

public class TctPrivacyModeHelper {

	public interface OnResultListener {
		void onResult(int result);
	}
}
