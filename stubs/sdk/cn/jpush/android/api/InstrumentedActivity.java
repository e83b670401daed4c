// Stand-in for the JPush Android SDK's InstrumentedActivity (the SDK itself is not served by any registry this
// build can use). Holds only what the app calls.
package cn.jpush.android.api;

import android.app.Activity;

/**
 * An Activity that reports its resume and pause to JPush by itself.
 */
public class InstrumentedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
