/*
 * Stores and reads the last link id as an int in the private WALLPAPERS_SETTINGS preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class LastLinkPrefs {
	
	public static Integer getLastLinkId(final Context activity)
	{
		// -1 is the default when the key is absent. Any negative value reads back as null, so
		// storing a negative id behaves like clearing it.
		int lastId = activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE).getInt("SETT_LINK_ID_LAST", -1);
		if(lastId < 0) return null;
		return lastId;
	}

	public static void setLastLinkId(final Context activity, final Integer linkId) {
		final SharedPreferences.Editor editor = activity.getSharedPreferences("WALLPAPERS_SETTINGS", 
				Context.MODE_PRIVATE).edit();
		if(null == linkId) editor.remove("SETT_LINK_ID_LAST");
		else editor.putInt("SETT_LINK_ID_LAST", linkId);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
}
