package com.norlatia.dispatch;

/**
 * 消息ID规划
 * <ul>
 * <li>消息ID的高位为模块ID（左移{@value #MODULE_ID_SHIFT}位），低16位为模块内的消息号.
 * </ul>
 */
public interface MessageConstants {

	/** {@value} */
	public static final int MIN_MSG_ID = 0x00010000;
	/** {@value} */
	public static final int MAX_MSG_ID = 0x0FFFFFFF;
	/**
	 * Module id = msgId >> 16; for example 0x00020003 belongs to module 2, message 3.
	 */
	public static final int MODULE_ID_SHIFT = 16;

	/**
	 * Module 0x0101; a service with that id must be registered for these to be delivered.
	 */
	public static final int MSG_0101_0101 = 16843009;
	public static final int MSG_0101_0102 = 16843010;
	public static final int MSG_0101_0201 = 16843265;
	/**
	 * 17891842 is 0x01110202: module 0x0111, message 0x0202, matching the name.
	 */
	public static final int MSG_0111_0202 = 17891842;
	public static final int MSG_0111_0203 = 17891843;
	public static final int MSG_0111_0204 = 17891844;
	public static final int MSG_0111_0205 = 17891845;
	public static final int MSG_0111_0206 = 17891846;
	public static final int MSG_0111_0301 = 17892097;
	public static final int MSG_0111_0401 = 17892353;
	public static final int MSG_0111_0501 = 17892609;
	public static final int MSG_0111_0502 = 17892610;
	public static final int MSG_0111_0503 = 17892611;
	public static final int MSG_0111_0601 = 17892865;
	public static final int MSG_0111_0602 = 17892866;
	
}
