package com.norlatia.dispatch;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务，具有一个唯一标识id，响应指定消息码.
 * <ul>
 * <li>每个服务对应一个模块.
 * <li>维护了一个消息码（int）和消息处理者的注册表.
 * </ul>
 * 
 * <h3>服务实例</h3> 构造时注册到{@link MessageCenter}
 * <ul>
 * <li>服务必须实现{@link #getServiceId()},提供一个唯一的ID，消息码的高位即为服务ID.
 * </ul>
 * 
 * <h3>消息订阅</h3>
 * <ul>
 * <li>通过 {@link MessageCenter#addListener(int, MessageListener)} 注册
 * <li>当发送时要求可停止传播，只要 {@link MessageListener#onMessage} 返回 true
 * 事件就会停止向后传播（即优先级低的监听者都不会被通知到）
 * </ul>
 */
public abstract class BaseService implements MessageCenter.ServiceIdProvider {

	protected Context context;

	/**
	 * 消息监听者注册表.
	 * 
	 * @see #addListenerWithPriority(int, int, MessageListener)
	 * @see #removeListener(int, MessageListener)
	 * @see #removeListenerFromAll(MessageListener)
	 * @see #dispatchInRange(int, Object, int, int,boolean)
	 */
	private Map<Integer, List<ListenerEntry>> listenersById;
	/**
	 * 传值注册表. 用于处理sticky消息
	 * 
	 * @see #addListenerWithPriority(int, int, MessageListener)
	 */
	private Map<Integer, Object> stickyData;

	public String tag = BaseService.class.getSimpleName();

	public static final int MIN_PRIORITY = 0;
	public static final int MAX_PRIORITY = 1000;

	public BaseService(Context context) {
		this.context = context;

		// Fields must exist before registration, because once registered the service can receive
		// listeners and messages from other threads.
		initFields();
		// 统一注册到Map
		MessageCenter.register(this);
	}

	/**
	 * 初始化内部成员变量
	 */
	private void initFields() {
		// 默认为Service的类名
		tag = getClass().getSimpleName();
		listenersById = Collections
				.synchronizedMap(new LinkedHashMap<Integer, List<ListenerEntry>>()); // 采用SynchronizedMap保持同步
		stickyData = Collections
				.synchronizedMap(new LinkedHashMap<Integer, Object>()); // 采用SynchronizedMap保持同步
	}

	/**
	 * Registers at priority 0, the lowest, so these listeners are notified after any
	 * higher-priority ones.
	 */
	void addListener(int msgId, MessageListener listener) {
		this.addListenerWithPriority(msgId, MIN_PRIORITY, listener);
	}

	/**
	 * 注册一个消息响应者，每个唯一消息ID可以注册多个响应者.
	 * <ul>
	 * <li>null的listener会被忽略
	 * <li>当监听者被注册时，同时会触发sticky消息的传递
	 * <li>当一个消息有多个监听响应者订阅时，由priority决定注册监听者的优先级
	 * </ul>
	 * 
	 * @param priority
	 *            为0到{@link #MAX_PRIORITY}，优先级高的先收到消息
	 */
	void addListenerWithPriority(int msgId, int priority,
			MessageListener listener) {
		if (listener != null) {
			synchronized (listenersById) {
				//获取MsgId的监听者列表，第一次需要创建列表
				List<ListenerEntry> listeners = listenersById.get(msgId);
				if (null == listeners) {
					listeners = new ArrayList<ListenerEntry>();
					listenersById.put(msgId, listeners);
				}
				boolean isAdded = false;
				for (ListenerEntry le : listeners) {
					// The same listener is never added twice for one msgId; a second call keeps
					// the original priority.
					if (le.listener.equals(listener)) {
						isAdded = true;
						break;
					}
				}
				if (!isAdded) {
					listeners.add(new ListenerEntry(priority, listener));
					// Sorting after every insert keeps the list in descending priority, which
					// dispatch relies on for notification order.
					Collections.sort(listeners);
				}
				// 针对于sticky msg
				Object obj = stickyData.get(msgId);
				if (obj != null) {
					listener.onMessage(msgId, obj);
				}
			}
		}
	}

	/**
	 * 通知所有的任务需要处理当前消息. <br>
	 * {@link #dispatchInRange(int, Object, int, int,boolean)}
	 */
	void dispatch(int msgId, Object msgObject) {
		dispatchInRange(msgId, msgObject, MIN_PRIORITY, MAX_PRIORITY, true);
	}

	/** 通知满足优先级的任务需要处理当前消息. <br>
	 * {@link #dispatchInRange(int, Object, int, int,boolean)}
	 */
	void dispatchWithPriority(int msgId, Object msgObject, int minPriority) {
		dispatchInRange(msgId, msgObject, minPriority, MAX_PRIORITY, true);
	}

	/**
	 * Listeners outside the priority range are skipped. When stoppable is true, the first listener
	 * returning true stops delivery to those after it. An exception from a listener is logged and
	 * counts as not handled.
	 */
	void dispatchInRange(int msgId, Object msgObject, int minPriority,
			int maxPriority, boolean stoppable) {
		Log.i(tag, "MsgArrival msgID: 0x" + Integer.toHexString(msgId)
				+ "  msgData: " + msgObject);
		// Listeners run while the map lock is held, so a listener that adds or removes listeners
		// from another thread and waits for it will deadlock.
		synchronized (listenersById) {
			List<ListenerEntry> listeners = listenersById.get(msgId);
			if (listeners != null) {
				boolean ok = false;
				// A copy is walked, so a listener may add or remove listeners in onMessage.
				for (ListenerEntry entry : new ArrayList<ListenerEntry>(listeners)) {
					if (entry.priority >= minPriority
							&& entry.priority <= maxPriority) {
						try {
							ok = entry.listener.onMessage(msgId, msgObject);
						} catch (Exception e) {
							Log.e(tag, "" + e);
						}
						if (stoppable && ok) { // Stop broadcast.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 从所有消息中删除此监听者.
	 * 
	 * @param listener
	 *            监听者
	 */
	void removeListenerFromAll(MessageListener listener) {
		if (listener != null) {
			synchronized (listenersById) {
				for (Integer msgId : listenersById.keySet()) {
					List<ListenerEntry> ls = listenersById.get(msgId);
					ListenerEntry en = null;
					for (Iterator<ListenerEntry> it = ls.iterator(); it
							.hasNext();) {
						en = it.next();
						if (en.listener.equals(listener)) {
							break;
						}
						// Cleared so that ls.remove(null) is a no-op when this list has no entry
						// for the listener.
						en = null;
					}
					ls.remove(en);
				}
			}
		}
	}

	/**
	 * 解除对于服务的消息订阅，服务会从对应的listenersById集合中删除对这个消息的订阅.
	 */
	void removeListener(int msgId, MessageListener listener) {
		synchronized (listenersById) {
			if (listener == null) {
				return;
			}

			if (listenersById.containsKey(msgId)) {
				List<ListenerEntry> ls = listenersById.get(msgId);
				ListenerEntry en = null;
				for (Iterator<ListenerEntry> it = ls.iterator(); it.hasNext();) {
					en = it.next();
					if (en.listener.equals(listener)) {
						break;
					}
					en = null;
				}
				ls.remove(en);
			}
		}
	}

	/**
	 * Unregistration and clearing share the listener lock, so no dispatch runs midway.
	 */
	public void unregisterAll() {
		synchronized (listenersById) {
			MessageCenter.unregister(this);
			listenersById.clear();
		}
	}

	public abstract void onStart();

	public abstract void onStop();

	/** 优先级实体类. */
	private static class ListenerEntry implements Comparable {
		private int priority = 0;
		public MessageListener listener;

		@Override
		public int compareTo(Object o) {
			return comparePriority((ListenerEntry) o);
		}

		/**
		 * @param priority
		 *            优先级范围为0~{@link BaseService#MAX_PRIORITY}
		 */
		public ListenerEntry(int priority, MessageListener listener) {
			if (priority < MIN_PRIORITY) {
				priority = MIN_PRIORITY;
			} else if (priority > MAX_PRIORITY) {
				priority = BaseService.MAX_PRIORITY;
			}
			this.priority = priority;
			this.listener = listener;
		}

		/**
		 * Orders higher priority first: a lower-priority other sorts after this. A null argument
		 * gives -1, placing this first.
		 */
		public int comparePriority(ListenerEntry another) {
			int result = -1;
			if (another != null) {
				if (another.priority > this.priority) {
					result = 1;
				} else if (another.priority >= this.priority) {
					result = 0;
				}
			}
			return result;
		}
	}

}
