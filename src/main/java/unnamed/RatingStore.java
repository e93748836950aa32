/*
 * Static access to the Rating table of the Wallpapers database through WallpapersDbHelper:
 * loadRatings reads every row into AppConstants.ratings as LikeState objects, addRating inserts a
 * rating for a link, and removeRating deletes one by its row id. Each call opens and closes its
 * own connection and returns whether it finished without an exception, printing any exception it
 * catches.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class RatingStore {
	private static String[] columns = new String[] { "id", "link_id", "rat" };
	
	public static boolean loadRatings(Context context) {
		
		boolean result = false;
		
		try {
			WallpapersDbHelper dbHelper = new WallpapersDbHelper(context);
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			
			Cursor cursor = database.query("Rating", 
					columns, null, null, null, null, null);
			
			List<LikeState> likes = new ArrayList<LikeState>();
			
			while (cursor.moveToNext()) {
				LikeState like = null;
				
				// A row whose id or link_id does not parse as an int, including a null link_id, is
				// skipped rather than failing the whole load.
				try {
					int id = Integer.parseInt(cursor.getString(0));
					int linkId = Integer.parseInt(cursor.getString(1)); 
					// Any nonzero rat counts as selected.
					boolean selected = cursor.getInt(2) != 0;
					
					like =  new LikeState(id, linkId, selected);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (like != null) likes.add(like);
			}
			
			cursor.close();
			database.close();
			
			// Replaced only after every row was read; on any failure the old list stays.
			AppConstants.ratings = likes;
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Stores linkId as link_id with rat set to true, and autoincrement assigns id. A null linkId
	 * returns false without opening the database.
	 */
	public static boolean addRating(Integer linkId, Context context) {
		
		boolean result = false;
		
		if (linkId == null) 
			return false;
		
		try {
			WallpapersDbHelper dbHelper = new WallpapersDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put("link_id", linkId);
			// SQLite has no boolean type and keeps this as 1, which loadRatings reads back as
			// selected.
			cv.put("rat", true);
			db.insert("Rating", null, cv);
			
			db.close();
			dbHelper.close();
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Takes the row id kept in LikeState, not the link id; a null id returns false without opening
	 * the database.
	 */
	public static boolean removeRating(Integer ratingId, Context context) {
		
		boolean result = false;
		
		if (ratingId == null) 
			return false;
		
		try {
			WallpapersDbHelper dbHelper = new WallpapersDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			// The quoted value is compared with the integer id column as a number because of the
			// column's integer affinity.
			String whereClause = "id='"+ratingId+"'";
			db.delete("Rating", whereClause, null);
			
			db.close();
			dbHelper.close();
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
