// Stand-in for the BeeCloud SDK's BCResult (BeeCloud is not served by any registry this build can use).
package cn.beecloud.async;

/**
 * What a BeeCloud request hands to its callback; a payment hands a BCPayResult.
 */
public interface BCResult {
}
