/*
 * Orders Integer ids by the title of the matching LinkItem, looked up in a copy of
 * AppConstants.loadedTags taken when the comparator is built.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ItemIdComparator implements Comparator {
    ItemLists helper = new ItemLists();
    List items = ItemLists.copyItems(AppConstants.loadedTags);
    Map order;

    public ItemIdComparator(Map order) {
        this.order = order;
    }

    public final int compare(Object obj, Object obj1) {
        Integer id1 = (Integer) obj;
        Integer id2 = (Integer) obj1;
        LinkItem rec1 = ItemLists.findById(id1, items);
        LinkItem rec2 = ItemLists.findById(id2, items);
        // An id with no matching item compares equal to every other id.
        if (rec1 == null || rec2 == null) return 0;
        return (AppConstants.languageIndex == 1) ? rec1.titleRu.compareTo(rec2.titleRu) : rec1.titleEn.compareTo(rec2.titleEn);
    }
}
