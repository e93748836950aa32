/*
 * Finds the LikeState in AppConstants.ratings whose linkId matches, or returns null when the id or
 * the ratings list is null.
 */
package unnamed;

import java.util.List;

public final class ItemLookup {

	public static LikeState findEntryById(final Integer linkId) {
		if ( null == linkId ) return null;
		if ( null == AppConstants.ratings ) return null;
		for ( LikeState entry: (List<LikeState>) AppConstants.ratings ){
			if ( entry.linkId == linkId ) return entry;
		}
		return null;
	}

}
