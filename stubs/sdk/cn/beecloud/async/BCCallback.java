// Stand-in for the BeeCloud SDK's BCCallback (BeeCloud is not served by any registry this build can use).
package cn.beecloud.async;

/**
 * Called once a request has finished, on a worker thread.
 */
public interface BCCallback {

	void done(BCResult result);
}
