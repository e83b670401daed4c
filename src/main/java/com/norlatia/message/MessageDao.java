/*
 * Stores push messages in the SQLite table described by MessageDbSchema and reads them back as
 * MsgContentItem lists. Each method gets a database from the shared MessageDbHelper, goes on only
 * if it is open, and closes it when done. The SubData object is Java-serialized to a byte array
 * for the subdata column on save and deserialized on read. Both read methods filter by subtype and
 * account, and getMessages also orders rows by descending id.
 */
package com.norlatia.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlatia.jpush.MsgContentItem;
import com.norlatia.jpush.SubData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MessageDao {
	private MessageDbHelper dbHelper;

	public MessageDao(Context c) {
		dbHelper = MessageDbHelper.getInstance(c);
	}

	public void saveMessage(int type, int subtype, int needntfy, String pubtime,
			SubData data, String title, String account) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues c = new ContentValues();
		if (db.isOpen()) {
			try {
				ByteArrayOutputStream dest = new ByteArrayOutputStream();

				ObjectOutputStream oos = new ObjectOutputStream(dest);
				oos.writeObject(data);
				oos.flush();

				// The bytes are taken after flush so that data still buffered in the object stream
				// is included.
				byte[] bytes = dest.toByteArray();
				oos.close();
				dest.close();
				c.put(MessageDbSchema.COLUMN_SUBDATA, bytes);
				c.put(MessageDbSchema.COLUMN_TYPE, type);
				c.put(MessageDbSchema.COLUMN_SUBTYPE, subtype);
				c.put(MessageDbSchema.COLUMN_NEEDNTFY, needntfy);
				c.put(MessageDbSchema.COLUMN_PUBTIME, pubtime);
				c.put(MessageDbSchema.COLUMN_TITLE, title);
				c.put(MessageDbSchema.COLUMN_ACCOUNT, account);
				// isread is not set, so the column default FLAG_OFF applies and every saved
				// message starts unread.
				db.insert(MessageDbSchema.TABLE_NAME, null, c);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteMessage(int _id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The id is bound as a string selection argument, and an id with no row deletes
			// nothing.
			db.delete(MessageDbSchema.TABLE_NAME, MessageDbSchema.COLUMN_ID
					+ "=?", new String[] { _id + "" });
			db.close();
		}
	}

	public void markAsRead(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Sets isread to FLAG_ON for the row whose _id matches, using bound arguments.
			db.execSQL("update " + MessageDbSchema.TABLE_NAME + " set "
					+ MessageDbSchema.COLUMN_ISREAD + " = ? where "
					+ MessageDbSchema.COLUMN_ID + " = ?", new String[] {
					MessageDbSchema.FLAG_ON + "", id + "" });
			db.close();
		}
	}

	public ArrayList<MsgContentItem> getUnreadMessages(int subtype, String account) {
		ArrayList<MsgContentItem> items = new ArrayList<MsgContentItem>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Selects all columns of rows whose isread is FLAG_OFF for the given subtype and
			// account, with no ordering requested.
			Cursor c = db.query(MessageDbSchema.TABLE_NAME,
					new String[] { "*" }, MessageDbSchema.COLUMN_SUBTYPE
							+ "=? and " + MessageDbSchema.COLUMN_ISREAD
							+ "=? and "+ MessageDbSchema.COLUMN_ACCOUNT + "=?",
					new String[] { subtype+"",
							MessageDbSchema.FLAG_OFF + "",account }, null, null, null);
			while (c.moveToNext()) {
				MsgContentItem item = new MsgContentItem();
				// The indexes follow the column order in CREATE_TABLE_SQL, so "*" yields _id at 0
				// through subdata at 7, and the account column at 8 is not read. Reordering the
				// schema breaks these reads.
				int _id = c.getInt(0);
				int isread = c.getInt(1);
				int needntfy = c.getInt(2);
				int subtypes = c.getInt(3);
				int types = c.getInt(4);
				String title = c.getString(5);
				String pubtime = c.getString(6);
				byte[] data = c.getBlob(7);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				SubData subData = null;
				// If deserialization fails, the exception is printed, subData stays null and the
				// item is still added.
				try {
					ObjectInputStream ois = new ObjectInputStream(bais);

					subData = (SubData) ois.readObject();
					ois.close();
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Row values go into these setters as they stand: _id as level, isread as
				// sendState, needntfy as msgId and pubtime as content.
				item.setLevel(_id);
				item.setTitle(title);
				item.setSendState(isread);
				item.setMsgId(needntfy);
				item.setContent(pubtime);
				item.setSubType(subtypes);
				item.setType(types);
				item.setSubData(subData);

				items.add(item);
			}
			c.close();
			db.close();
		}

		return items;
	}

	public ArrayList<MsgContentItem> getMessages(int subtype, String account) {
		ArrayList<MsgContentItem> items = new ArrayList<MsgContentItem>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.query(MessageDbSchema.TABLE_NAME,
					new String[] { "*" }, MessageDbSchema.COLUMN_SUBTYPE
							+ "=? and "+ MessageDbSchema.COLUMN_ACCOUNT + "=?", new String[] { subtype+"",account },
					null, null, MessageDbSchema.COLUMN_ID + " desc");
			while (c.moveToNext()) {
				MsgContentItem item = new MsgContentItem();
				int _id = c.getInt(0);
				int isread = c.getInt(1);
				int needntfy = c.getInt(2);
				int subtypes = c.getInt(3);
				int types = c.getInt(4);
				String title = c.getString(5);
				String pubtime = c.getString(6);
				byte[] data = c.getBlob(7);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				SubData subData = null;
				try {
					ObjectInputStream ois = new ObjectInputStream(bais);

					subData = (SubData) ois.readObject();
					ois.close();
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				item.setLevel(_id);
				item.setTitle(title);
				item.setSendState(isread);
				item.setMsgId(needntfy);
				item.setContent(pubtime);
				item.setSubType(subtypes);
				item.setType(types);
				item.setSubData(subData);

				items.add(item);
			}
			c.close();
			db.close();
		}

		return items;
	}

}
