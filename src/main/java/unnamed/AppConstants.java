/*
 * Every field is a plain mutable static with no synchronization, so a value one screen writes,
 * such as listKind or columnCount, is what every later reader sees. The String arrays are tables
 * indexed by the selection fields. Each holds one entry, so index 0 is the only valid index. For
 * example, the default itemSpacing of 25 gives a page of 150 items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the app. The sizes and screen flags are filled at run time by Utils; the
 * server hosts and paths point at this machine.
 */
public final class AppConstants {

    /**
     * Sizes in pixels, N dp times the display density. They stay 0 until Utils.initDimensions
     * runs.
     */
    public static int dp1;
    /**
     * dp2 through dp100 follow dp1's rule. At a density of 1.5, dp10 is 15.
     */
    public static int dp2;
    public static int dp5;
    public static int dp10;
    public static int dp15;
    public static int dp20;
    public static int dp30;
    public static int dp40;
    public static int dp50;
    public static int dp100;

    /** Unit of the toolbar button padding (three of them above and below). */
    public static int paddingUnit;

    /** Added to and taken from a toolbar button's y to place its help label. */
    public static int hintShiftDown;
    public static int hintShiftUp;

    /** Screen size in pixels for the current orientation. */
    public static int screenWidth;
    public static int screenHeight;

    /** Screen classes, exactly one of them true: S3H, H, M and L images. */
    public static boolean isTabletXLarge;
    public static boolean isTabletLarge;
    public static boolean isTabletSmall;
    public static boolean isPhoneSmall;

    /** The enlarged single-column view. */
    public static boolean enlargedView = false;

    /** List kind: 0 newest, 1 popular, 2 tag, 3 favourites. */
    public static int listKind = 0;

    /** Period of the popular list: 1 = 24 h, 2 = 7 d, 3 = 30 d, 4 = 366 d, other = all. */
    public static int ratingPeriod = 0;

    /** Items per column group; six times this is the page size. */
    public static int itemSpacing = 25;

    /** Number of columns; never 0. */
    public static int columnCount = 1;

    /** Language.code of the chosen language, saved as SETT_LANGUAGE. */
    public static int languageIndex = 0;

    /** Index into serverHosts and serverHostsHttps. */
    public static int selectedPhpServerIndex = 0;

    /** Index into imageBaseUrls where each mirror walk starts. */
    public static int selectedServerIndex = 0;

    /** 0 is the Play build, 4 a build without billing. */
    public static int storeType = 0;

    /** CounterItems of the loaded list, in server order. */
    public static List loadedWallpapers = new ArrayList();

    /** The tag list (LinkItems), loaded by TagListLoader. */
    public static List loadedTags = new ArrayList();

    /** LikeStates of the local Rating table, replaced by RatingStore.loadRatings. */
    public static List ratings;

    /** Ids sent as list_avoid_id; empty sends nothing. */
    public static int[] avoidIds = new int[0];

    /**
     * Indexed by selectedPhpServerIndex. With one entry, only index 0 is in range.
     */
    public static String[] serverHosts = { "http://localhost:8526/" };

    /** Port 8526 is rewritten to 8426 by QueryLinksTask. */
    public static String[] serverHostsHttps = { "https://localhost:8526/" };

    /**
     * Indexed from selectedServerIndex. With one entry, every walk has a single base to try.
     */
    public static String[] imageBaseUrls = { "http://localhost:8526/img/" };

    /** Path of each load mode 0-7. */
    public static String[] defaultLinks = { "list/new", "list/new", "list/top", "list/top",
            "list/fav", "list/fav", "list/tag", "list/tag" };

    public static String[] getLinkPaths = { "link" };

    public static String[] tagRecordPaths = { "tags" };

    /** Like, then unlike. */
    public static String[] ratingUpdatePaths = { "like", "unlike" };

    /**
     * Opened through an ACTION_VIEW intent by InstallClickListener.
     */
    public static String storeUrl = "market://details?id=app1.boas";

    /** Holds no licence key, so no purchase signature can be verified. */
    public static String[] publicKeys = { "" };

    /** Background of the left toolbar and the period panel. */
    public static int overlayColor = 0x99000000;

    /** Radius, dx and dy of the shadow under white text. */
    public static float shadowRadius = 2f;
    public static float shadowDx = 1f;
    public static float shadowDy = 1f;

    /** Colour of the shadow under white text. */
    public static int transparentBlack = 0xAA000000;
}
