package com.norlatia.dispatch;

import android.util.Log;

import java.util.HashMap;

/**
 * 消息调度中心，模块和服务的统一管理机构.
 * <ul>
 * <li>采用了静态化设计，服务只需要调用本类中的API即可发送消息，等待接收消息
 * <li>集中管理服务，服务实现了 {@link MessageCenter.ServiceIdProvider} 接口，
 * {@link #register(BaseService)}方法将会管理服务Map.
 * </ul>
 */
public class MessageCenter implements MessageConstants {
	private static final String TAG = "MsgManager";

	/** 服务注册表. */
	private static HashMap<Integer, BaseService> services = new HashMap<Integer, BaseService>();
	/** 服务接口. */
	public interface ServiceIdProvider {
		int getServiceId();
	}

	private MessageCenter() {
	}

	public static void init() {
	}

	/**
	 * Clear registered service map.
	 */
	@Deprecated
	public static void clearServices() {
		// Replaces the map without unregistering anything; services created earlier stop receiving
		// messages sent through this class.
		services = new HashMap<Integer, BaseService>();
	}

	/** 在 {@link BaseService} 构造时调用. */
	static synchronized void register(BaseService s) {
		if (s == null) {
			throw new NullPointerException("Cannot register null service.");
		}

		int id = s.getServiceId();
		BaseService exists = services.get(id);
		// Re-registering the same class replaces the old instance; a different class with the same
		// id is rejected.
		if (exists != null) {
			Class<?> c0 = exists.getClass();
			Class<?> c1 = s.getClass();
			if (!c0.equals(c1)) {
				throw new RuntimeException("service id: 0x"
						+ Integer.toHexString(id) + " Cannot bind two service:"
						+ c0.getName() + " and " + c1.getName());
			}
		}
		services.put(id, s);
		Log.d(TAG, "service id: 0x" + Integer.toHexString(id) + " bind " + s.getClass().getSimpleName());
	}

	/** Call in {@link BaseService#unregisterAll()} */
	static synchronized void unregister(BaseService s) {
		// 只删除仍然注册着的同一个实例
		if (s != null && services.get(s.getServiceId()) == s) {
			services.remove(s.getServiceId());
		}
	}

	/**
	 * 添加事件监听/订阅者.
	 * <ul>
	 * <li>通过消息ID中的服务ID定位到目标服务实例
	 * </ul>
	 * 
	 * @see BaseService#addListenerWithPriority(int, int, MessageListener)
	 * @see #sendWithPriority(int, Object, int)
	 */
	public static void addListener(int msgId, MessageListener listener) {
		addListenerWithPriority(msgId, BaseService.MIN_PRIORITY, listener);
	}

	/**
	 * 不负责检查服务是否存在，如果找不到服务，则不会注册监听.
	 * <ul>
	 * <li>列表会判断listener是否已经存在，如果是，则不重复添加
	 * </ul>
	 */
	public static void addListenerWithPriority(int msgId, int priority,
			MessageListener listener) {
		// The listener only attaches if the owning service is already registered; otherwise it is
		// dropped and only logged.
		int serviceId = msgId >> MessageConstants.MODULE_ID_SHIFT;
		BaseService ms = services.get(serviceId);
		if (ms != null) {
			ms.addListenerWithPriority(msgId, priority, listener);
		} else {
			Log.e(TAG, msgId + " is registed~~!");
		}
	}

	/**
	 * 解注册消息订阅监听器，从监听器表里面删除指定监听者.
	 * 
	 * @see BaseService#removeListener(int, MessageListener)
	 */
	public static void removeListener(int msgId, MessageListener listener) {
		int serviceId = msgId >> MessageConstants.MODULE_ID_SHIFT;
		BaseService ms = services.get(serviceId);
		if (ms != null) {
			ms.removeListener(msgId, listener);
		}
	}

	/** Remove all message listener of this listener. */
	public static void removeListenerFromAll(MessageListener listener) {
		for (BaseService bs : services.values()) {
			bs.removeListenerFromAll(listener);
		}
	}

	/** @see #sendInRange(int, Object, int, int, boolean) */
	public static void send(int msgId, Object msgObject) {
		// With stoppable true, a listener returning true stops delivery to lower-priority listeners.
		sendInRange(msgId, msgObject, BaseService.MIN_PRIORITY,
				BaseService.MAX_PRIORITY, true);
	}

	/** @see #sendInRange(int, Object, int, int, boolean) */
	public static void sendStoppable(int msgId, Object msgObject,
			boolean stoppable) {
		sendInRange(msgId, msgObject, BaseService.MIN_PRIORITY,
				BaseService.MAX_PRIORITY, stoppable);
	}

	/** @see #sendInRange(int, Object, int, int, boolean) */
	public static void sendWithPriority(int msgId, Object msgObject,
			int minPriority) {
		sendInRange(msgId, msgObject, minPriority, BaseService.MAX_PRIORITY,
				true);
	}

	public static void sendInRange(int msgId, Object msgObject,
			int minPriority, int maxPriority, boolean stoppable) {
		int serviceId = msgId >> MessageConstants.MODULE_ID_SHIFT; // 2^16
		BaseService ms = services.get(serviceId);
		if (ms != null)
			ms.dispatchInRange(msgId, msgObject, minPriority, maxPriority,
					stoppable);
		else {
			Log.e(TAG, "BaseService is null " + msgId + " send failed!");
		}
	}

	/**
	 * Make real message key.
	 * 
	 * @param moduleId
	 *            0x1 to 0xFFF
	 * @param msgId
	 *            0x0000 to 0xFFFF
	 */
	public static int makeMessageId(int moduleId, int msgId) {
		if (moduleId < 0x001 || moduleId > 0xFFF) {
			throw new IllegalArgumentException("moduleId: 0x"
					+ Integer.toHexString(moduleId) + " must range [0x001, 0xFFF].");
		} else if (msgId > 0xFFFF) {
			throw new IllegalArgumentException("msgId: 0x"
					+ Integer.toHexString(msgId) + " must range [0x0000, 0xFFFF].");
		} else {
			// Example: module 0x12 and message 0x34 give 0x00120034. A negative msgId is not
			// rejected and would borrow from the module bits.
			return (moduleId << MODULE_ID_SHIFT) + msgId; // 2^16
		}
	}

	/**
	 * 消息码的硬性要求：需要落在0x10000~0xFFFFFFF之间.
	 * 
	 * @return true 如果消息码在{@value #MIN_MSG_ID}到{@value #MAX_MSG_ID}之间
	 */
	public static boolean isValidMessageId(int msgId) {
		// Module ids 0x1 to 0xFFF shifted by 16 give exactly this range.
		return (msgId <= MAX_MSG_ID && msgId >= MIN_MSG_ID);
	}

}
