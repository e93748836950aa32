/*
 * Opens the database named Wallpapers at schema version 3, which holds three tables: Rating,
 * Person and Settings. A new database gets all three created, and an upgrade adds the tables its
 * old version lacked.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WallpapersDbHelper extends SQLiteOpenHelper {
	
	public WallpapersDbHelper(Context context) {
		super(context, "Wallpapers", null, 3);
	}

	public final void onCreate(SQLiteDatabase database) {
		database.execSQL("create table Rating ( id integer primary key autoincrement, link_id integer, rat boolean)");
		database.execSQL("create table Person ( id integer primary key autoincrement, log text, pas text)");
		database.execSQL("create table Settings ( id integer primary key autoincrement, value integer, kind_id integer)");
	}

	/**
	 * Handles only the steps 1 to 2, 2 to 3 and 1 to 3; any other version pair changes nothing.
	 * Example: from 1 to 3 both Person and Settings are created, from 2 to 3 only Settings.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String s = "create table Person ( id integer primary key autoincrement, log text, pas text)";
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL(s);
		} else {
			s = "create table Settings ( id integer primary key autoincrement, value integer, kind_id integer)";
			if (oldVersion == 2 && newVersion == 3) {
				db.execSQL(s);
			} else if (oldVersion == 1 && newVersion == 3) {
				db.execSQL("create table Person ( id integer primary key autoincrement, log text, pas text)");
				db.execSQL("create table Settings ( id integer primary key autoincrement, value integer, kind_id integer)");
			}
		}
	}
}
