/*
 * Orders LinkItem records by titleRu when AppConstants.languageIndex is 1 and by titleEn
 * otherwise, using String.compareTo, so ordering is case-sensitive.
 */
package unnamed;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    final TagListLoader loader;

    TitleComparator(TagListLoader loader) {
        this.loader = loader;
    }

    public final int compare(Object obj, Object obj1) {
        LinkItem rec1 = (LinkItem) obj;
        LinkItem rec2 = (LinkItem) obj1;
        return (AppConstants.languageIndex == 1) ? rec1.titleRu.compareTo(rec2.titleRu) : rec1.titleEn.compareTo(rec2.titleEn);
    }
}
