/*
 * Mutable record. The constructor sets only id, url and extension. count and listedCount start at
 * 0, s3hFlag starts null, and the tag ids start at 0.
 */
package unnamed;

/**
 * One wallpaper of AppConstants.loadedWallpapers, as the list request returns it. FetchLinkTask
 * later fills in its tags.
 */
public final class CounterItem {
    public int id;

    /** Image path prefix; the size and the extension are appended. */
    public String url;

    /** File extension. */
    public String extension;

    /** Like count. */
    public int count;

    /**
     * Like count as the list request returned it, before any like on the device. The next page
     * request sends it back as its cursor.
     */
    public int listedCount;

    /** 0 when the S3H images exist. */
    public Integer s3hFlag;

    /** Set on the last item of a page shorter than the page size. */
    public Boolean lastPage = Boolean.FALSE;

    /** Tag ids, 0 when unset. */
    public int tagId1;
    /**
     * tagId2 to tagId6 follow tagId1: 0 means that slot has no tag.
     */
    public int tagId2;
    public int tagId3;
    public int tagId4;
    public int tagId5;
    public int tagId6;

    public CounterItem(int id, String url, String extension) {
        this.id = id;
        this.url = url;
        this.extension = extension;
    }
}
