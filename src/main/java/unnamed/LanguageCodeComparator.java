/*
 * Sorts Languages by isoCode with String.compareTo, which is case-sensitive, so "de" sorts before
 * "en" but "EN" before "de".
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders languages by ISO code, not display name. A null code compares equal to anything.
 */
final class LanguageCodeComparator implements Comparator<Language> {
    final LanguageDialogClickListener owner;

    LanguageCodeComparator(final LanguageDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Language a, Language b) {
        if (a.isoCode == null || b.isoCode == null) {
            return 0;
        }

        return a.isoCode.compareTo(b.isoCode);
    }
}
