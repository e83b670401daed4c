/*
 * Opens the message database through a lazily created single helper, creating the table on first
 * open and rebuilding it on upgrade.
 */
package com.norlatia.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {
	
	private static MessageDbHelper instance = null;
	
	
	public static MessageDbHelper getInstance(Context c){
		if(instance==null){
			instance = new MessageDbHelper(c);
		}
		return instance;
	}
	
	private MessageDbHelper(Context context ) {
		super(context, MessageDbSchema.DB_NAME, null, MessageDbSchema.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MessageDbSchema.CREATE_TABLE_SQL);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a newVersion equal to DB_VERSION matches. That case drops and recreates the table,
		// losing stored messages, then falls through to break.
		switch (newVersion) {
		case MessageDbSchema.DB_VERSION:
			db.execSQL(MessageDbSchema.DROP_TABLE_SQL);
			db.execSQL(MessageDbSchema.CREATE_TABLE_SQL);
		default:
			break;
		}
		
	}

}
