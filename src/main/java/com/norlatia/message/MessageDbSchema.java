/*
 * Holds the database name, version, flag values, column names and the create and drop statements
 * for the message table.
 */
package com.norlatia.message;

public interface MessageDbSchema {
	public static final String DB_NAME = "norlatia.db";
	
	public static final String TABLE_NAME = "messagelist";
	
	/**
	 * Raising this makes MessageDbHelper's onUpgrade drop and recreate the table on existing
	 * installs.
	 */
	public static final int DB_VERSION = 2;
	
	/**
	 * FLAG_ON and FLAG_OFF are the read and unread values stored in isread.
	 */
	public static final int FLAG_ON = 1;
	
	public static final int FLAG_OFF = 0;
	
	public static final int FLAG_TRUE = 1;
	
	/**
	 * The column order here fixes the cursor indexes MessageDao reads, from _id at 0 to account at
	 * 8, and isread defaults to FLAG_OFF.
	 */
	public static final String CREATE_TABLE_SQL = "create table "+TABLE_NAME+"(" +
			MessageDbSchema.COLUMN_ID+" integer primary key autoincrement," +
					MessageDbSchema.COLUMN_ISREAD+" integer DEFAULT "+FLAG_OFF+"," +
							MessageDbSchema.COLUMN_NEEDNTFY+" integer," +
									MessageDbSchema.COLUMN_SUBTYPE+" integer," +
											MessageDbSchema.COLUMN_TYPE+" integer," +
													MessageDbSchema.COLUMN_TITLE+" text," +
															MessageDbSchema.COLUMN_PUBTIME+" text," +
																	MessageDbSchema.COLUMN_SUBDATA+" text," +
																			MessageDbSchema.COLUMN_ACCOUNT+" text"+
																	")";
	public static final String DROP_TABLE_SQL = "drop table "+TABLE_NAME;
	
	
	public static final String COLUMN_NEEDNTFY = "needntfy";
	
	public static final String COLUMN_ISREAD = "isread";
	
	public static final String COLUMN_ID ="_id";
	
	public static final String COLUMN_SUBTYPE="subtype";
	
	public static final String COLUMN_TYPE = "type";
	
	public static final String COLUMN_PUBTIME = "pubtime";
	
	public static final String COLUMN_SUBDATA = "subdata";
	
	public static final String COLUMN_TITLE= "title";
	
	public static final String COLUMN_ACCOUNT= "account";

	
}
