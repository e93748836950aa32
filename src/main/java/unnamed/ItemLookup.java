package unnamed;

import java.util.List;

public final class ItemLookup {

	public static LikeState findEntryById(final Integer linkId) {
		if ( null == linkId ) return null;
		if ( null == AppConstants.likeStates ) return null;
		for ( LikeState entry: (List<LikeState>) AppConstants.likeStates ){
			if ( entry.linkId == linkId ) return entry;
		}
		return null;
	}

}
