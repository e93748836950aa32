/*
 * Reports whether a non-null list holds an Integer equal to linkId, comparing with equals; a null
 * linkId gives false.
 */
package unnamed;

import java.util.List;

public final class IdLists {

	public static boolean containsId(Integer linkId, List<Integer> arrayList) {
		if ( null == linkId ) return false;
		
		for ( Integer id: arrayList ) {
			if ( id.equals(linkId) ) return true;
		}
		return false;
	}

}
