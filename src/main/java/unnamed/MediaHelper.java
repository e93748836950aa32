package unnamed;

/**
 * Created by WallpaperDownloadTask before it saves an image; it holds nothing.
 */
public final class MediaHelper {
}
