/*
 * Fixed table of languages. Each constant carries a numeric code, a second ordering number, a flag
 * drawable, a two-letter ISO language code and the language's own name for itself. Languages looks
 * constants up by code or by ISO code and takes the first match, so both must stay unique. Codes
 * run from 0 to 27 in declaration order, and the ordering numbers also use each value from 0 to 27
 * exactly once.
 */
package unnamed;

import app1.boas.R;

public enum Language {

    /**
     * Arguments are code, ordering number, flag drawable, ISO code and native name; the
     * constructor takes the flag before the ISO code.
     */
    EN(0, 2, R.drawable.flag_great_britain, "en", "English"),

    RU(1, 12, R.drawable.flag_russia, "ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"),

    FR(2, 5, R.drawable.flag_france, "fr", "Fran\u00e7ais"),

    IT(3, 8, R.drawable.flag_italy, "it", "Italiana"),

    MS(4, 9, R.drawable.flag_malaysia, "ms", "Melayu"),

    PT(5, 11, R.drawable.flag_portugal, "pt", "Portugu\u00eas"),

    CS(6, 0, R.drawable.flag_czech_republic, "cs", "\u010cesk\u00e1"),

    PL(7, 10, R.drawable.flag_poland, "pl", "Polski"),

    DE(8, 1, R.drawable.flag_germany, "de", "Deutsch"),

    ES(9, 3, R.drawable.flag_spain, "es", "Espa\u00f1oles"),

    EL(10, 4, R.drawable.flag_greece, "el", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ae"),

    HU(11, 6, R.drawable.flag_hungary, "hu", "Magyar"),

    ZH(12, 14, R.drawable.flag_china, "zh", "\u4e2d\u56fd\u7684"),

    TR(13, 13, R.drawable.flag_turkey, "tr", "T\u00fcrk"),
    /**
     * The ISO field is "iw", the older ISO 639 form that Java's Locale reports, so lookups must
     * use that form, not the newer one.
     */
    IW(14, 7, R.drawable.flag_israel, "iw", "\u05e2\u05d1\u05e8\u05d9\u05ea"),

    JA(15, 15, R.drawable.flag_japan, "ja", "\u65e5\u672c\u4eba"),

    AR(16, 16, R.drawable.z_flag_aed, "ar", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"),

    AZ(17, 17, R.drawable.z_flag_azn, "az", "Az\u0259rbaycan"),

    DA(18, 18, R.drawable.z_flag_dkk, "da", "Dansk"),
    ET(19, 19, R.drawable.z_flag_eek, "et", "Eesti"),
    FI(20, 20, R.drawable.z_flag_fim, "fi", "Suomi"),

    KO(21, 21, R.drawable.z_flag_krw, "ko", "\ud55c\uad6d\uc5b4"),

    MK(22, 22, R.drawable.z_flag_mkd, "mk", "\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438"),

    NL(23, 23, R.drawable.z_flag_nlg, "nl", "Nederlandse"),

    NO(24, 24, R.drawable.z_flag_nok, "no", "Norsk"),

    SV(25, 25, R.drawable.z_flag_sek, "sv", "Svensk"),
    TH(26, 26, R.drawable.z_flag_thb, "th", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22"),

    VI(27, 27, R.drawable.z_flag_vnd, "vi", "Ng\u00f4n ng\u1eef Vi\u1ec7t Nam");


    /**
     * Boxed key that findLanguage compares with equals and that codeOf returns; it is
     * package-private and read directly.
     */
    Integer code;
    private Integer sortOrder;
    /**
     * Matched case-insensitively by codeOf.
     */
    String isoCode;
    String nativeName;
    Integer flagResource;

    private Language(Integer code, Integer sortOrder, Integer flagResource, String isoCode, String nativeName) {
        this.code = code;
        this.sortOrder = sortOrder;
        this.isoCode = isoCode;
        this.nativeName = nativeName;
        this.flagResource = flagResource;
    }
}
