/*
 * Connects a MediaScannerConnection to the file just saved by WallpaperDownloadTask. Once
 * connected, it asks the owner's scanner to scan that path, and after the scan it disconnects the
 * scanner.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final String filePath;
    final WallpaperDownloadTask owner;

    MediaScanListener(final WallpaperDownloadTask task, final String path) {
        owner = task;
        filePath = path;
    }

    @Override
    public final void onMediaScannerConnected() {
        if(owner.scanner != null) owner.scanner.scanFile(filePath, null);
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        if(owner.scanner != null) owner.scanner.disconnect();
    }

}
