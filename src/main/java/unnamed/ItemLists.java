/*
 * Static helpers over LinkItem lists: lookup by id, copying, and selecting the children of a
 * folder. Each returns null for a null list and skips null elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemLists {

	public static LinkItem findById(final Integer linkId, final List<LinkItem> list) {
		if ( null == list ) return null;
		if ( null == linkId ) return null;
		
		for ( LinkItem item: list ) {
			if ( null == item ) continue;
			// Ids of zero or below are never matched, even if linkId has that value.
			if ( item.id<=0 ) continue;
			if ( item.id == linkId ) return item;
		}
		return null;
	}

	public static List<LinkItem> copyItems(final List<LinkItem> listItems) {
		if ( null == listItems ) return null;
		
		ArrayList<LinkItem> copies = new ArrayList<LinkItem>();
		
		for ( LinkItem item: listItems ) {
			if ( null == item ) continue;
			copies.add(item.copy());
		}
		
		return copies;
	}

	public static List<LinkItem> filterByFolder(final Integer parentId, final List<LinkItem> listItems) {
		if ( null == listItems ) return null;
		
		ArrayList<LinkItem> children = new ArrayList<LinkItem>();
		
		for ( LinkItem item: listItems ) {
			if ( null == item ) continue;
			// A non-null parentId selects items with that positive parentId, so passing 0 selects
			// nothing. A null parentId selects root items whose parentId is 0.
			if ( ( (null != parentId) && (item.parentId>0) && (item.parentId == parentId) )
				|| ( (null == parentId) && (item.parentId == 0) )
			) {
				children.add(item);
			}
		}
		
		return children;
	}

}
