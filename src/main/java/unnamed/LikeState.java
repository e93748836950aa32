/*
 * Mutable holder for one Rating row. Its package-private constructor lets only this package create
 * it.
 */
package unnamed;

/**
 * One row of the Rating table: a wallpaper the user likes.
 */
public final class LikeState {
    /** Row id. */
    public int ratingId;

    /** Wallpaper id. */
    public int linkId;

    public boolean selected;

    LikeState(int id, int linkId, boolean selected) {
        this.ratingId = id;
        this.linkId = linkId;
        this.selected = selected;
    }
}
