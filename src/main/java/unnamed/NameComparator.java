/*
 * Orders tag items by title in the current language. It uses Russian titles when
 * AppConstants.languageIndex is 1 and English titles otherwise, comparing them with
 * String.compareTo.
 */
package unnamed;

import java.util.Comparator;

import wallpapers.backgrounds.lite.TagsActivity;

public final class NameComparator implements Comparator {
    final TagsActivity activity;

    public NameComparator(TagsActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object obj1, Object obj2) {
        LinkItem item1 = (LinkItem)obj1;
        LinkItem item2 = (LinkItem)obj2;
        String title1;
        String title2;
        if (AppConstants.languageIndex == 1) {
            if (item1.titleRu == null) {
                // A null title on either side makes the pair compare as equal, returning 0.
                return 0;
            }
            if (item2.titleRu == null) {
                return 0;
            }
            title1 = item1.titleRu;
            title2 = item2.titleRu;
        } else {
            if (item1.titleEn == null) {
                return 0;
            }
            if (item2.titleEn == null) {
                return 0;
            }
            title1 = item1.titleEn;
            title2 = item2.titleEn;
        }
        // compareTo is case-sensitive by character value; for example, "Zoo" sorts before "apple".
        return title1.compareTo(title2);
    }
}
