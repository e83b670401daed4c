// Stand-in for the JPush Android SDK's TagAliasCallback (the SDK itself is not served by any registry this
// build can use). Holds only what the app calls.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of JPushInterface.setAlias / setAliasAndTags; code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
