/*
 * Lookup helpers over Language. One maps a numeric code to its constant; the other maps an ISO
 * code string to the numeric code. Each does a linear scan of Language.values() and stops at the
 * first match.
 */
package unnamed;

import app1.boas.R;

public final class Languages {

    public static int flagIcons[] = {
            R.drawable.flag_germany, R.drawable.flag_russia
    };

    public static Language findLanguage(Integer languageCode) {
        Language result = null;
        Language languages[] = Language.values();
        if (languageCode == null)
            return null;
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].code.equals(languageCode)) {
                result = languages[i];
                break;
            }
        }
        // An unknown code yields null; for example, 28 matches no constant.
        return result;
    }


    public static Integer codeOf(String languageCode) {
        if (languageCode == null) {
            return null;
        } else {
            Language languages[] = Language.values();
            Language result = null;
            for (int i = 0; i < languages.length; i++) {
                // Case is ignored, so "EN" and "en" both give 0.
                if (languages[i].isoCode.equalsIgnoreCase(languageCode)) {
                    result = languages[i];
                    break;
                }
            }
            if (result == null) {
                return null;
            }
            return result.code;
        }
    }
}
