package com.norlatia.dispatch;

/**
 * Returning true stops delivery to later listeners only when the message is sent with stoppable true.
 */
public interface MessageListener {
	/**
	 * @param msgId Message ID.
	 * @param msgObject 传递的数据
	 * @return True to stop broadcast
	 */
	boolean onMessage(int msgId, Object msgObject);
}
