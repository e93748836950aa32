/*
 * Downloads one image from a list of mirror base URLs, saves it as a JPEG and has the media
 * scanner index it. It then applies the image by action: 1 sets it as the wallpaper, 2 opens it in
 * a viewer with a crop extra, 3 shares it, and other values only save it. downloadBitmap returns
 * the decoded bitmap or null. onPostExecute then clicks retry while mirrors remain, failed once
 * the mirror round ends, and done when a bitmap came back. resultCode records a low-memory
 * refusal, and stopped records that every mirror was tried.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WallpaperDownloadTask extends AsyncTask {

    private Activity activity;
    /**
     * File part of the image URL, appended to each mirror base.
     */
    private String urlSuffix = null;
    private int action;
    private int resultCode;

    /**
     * 0 means no mirror has been tried yet. Otherwise it is the next index to try, wrapped to 0 at
     * the end of the list.
     */
    private int mirrorIndex;
    private boolean stopped = false;

    private Button doneButton;
    private Button failedButton;
    private Button outOfMemoryButton;
    private Button retryButton;

    /**
     * Package-private so MediaScanListener can scan the saved file through it and disconnect when
     * done.
     */
    MediaScannerConnection scanner;

    private File imageFile;
    private final String folderName = "Wallpapers";

    public WallpaperDownloadTask(final Activity activity, final String remote_img_file, final int action, final Button doneButton, final Button failedButton, final Button outOfMemoryButton, final Button retryButton) {
        this.activity = activity;
        urlSuffix = remote_img_file;
        this.action = action;
        this.doneButton = doneButton;
        this.failedButton = failedButton;
        this.outOfMemoryButton = outOfMemoryButton;
        this.retryButton = retryButton;
    }

    // Do the long-running work in here
    @Override
    public final Object doInBackground(final Object[] params) {
        return downloadBitmap();
    }

    private Bitmap downloadBitmap() {
        InputStream is = null;
        HttpURLConnection conn = null;
        Bitmap bmp = null;
        try {
            String url = null;
            // ## pick the next mirror, stop after a full round
            if(mirrorIndex == 0) {
                mirrorIndex = AppConstants.selectedServerIndex;
                url = AppConstants.imageBaseUrls[mirrorIndex++] + urlSuffix; // <base><pic>
            } else {
                if(mirrorIndex < 0) mirrorIndex = 0;
                if(mirrorIndex >= AppConstants.imageBaseUrls.length) mirrorIndex = 0;
                if(mirrorIndex == AppConstants.selectedServerIndex) {
                    stopped = true;
                    url = null;
                } else {
                    url = AppConstants.imageBaseUrls[mirrorIndex++] + urlSuffix; // <base><pic>
                }
            }
            if(url == null) return null;
            conn = (HttpURLConnection) new URL( url ).openConnection();
            conn.setAllowUserInteraction( false );
            conn.setInstanceFollowRedirects( true );
            conn.setRequestMethod("GET");
            // Connect times out after 7 seconds and read after 9 seconds. A timeout throws and the
            // method returns null.
            conn.setConnectTimeout( 7 * 1000 );
            conn.setReadTimeout( 9 * 1000 );
            conn.connect();
            // Any status other than 200 saves nothing and returns null, which onPostExecute treats
            // as a retry while not stopped.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                BitmapFactory.Options options = null;

                // ## Get available memory
                final long maxMemory = Runtime.getRuntime().maxMemory();
                final long maxFree = Runtime.getRuntime().freeMemory();
                // This is the heap the runtime can still grow into, less a 1 MB margin: with a 256
                // MB maximum and 100 MB already allocated it gives 155 MB.
                final long javaHeap = maxMemory - Runtime.getRuntime().totalMemory() - 1048576L; // ## 1M+
                // Both the free part of the current heap and the growth room must be under 8 MB to
                // refuse. The download then ends with resultCode 1 and a null bitmap.
                if((maxFree < 8388608L) && (javaHeap < 8388608L)) { // ## 8 MB
                    resultCode = 1;
                    return null;
                }
                // Above 10 MB in either measure, for actions 0 to 3, the bitmap is decoded with
                // default options. Otherwise a 16 KB temporary buffer is supplied for decoding.
                if(((maxFree > 10485760L) || (javaHeap > 10485760L)) && ((action == 1) || (action == 2) || (action == 0) || (action == 3))) {
                    // ## more than 10 MB and a known user action
                    options = null;
                } else {
                    options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                }
                // If the stream does not decode, bmp is null and the compress call below throws,
                // so the method ends in the catch and returns null.
                bmp = BitmapFactory.decodeStream(is, null, options);
                // ## save to external storage
                final MediaHelper mh = new MediaHelper();
                boolean externalStorageAvailable = true;
                final String extStorageState = Environment.getExternalStorageState();
                // Read-only media cannot take the file, so the app folder is used; any state not
                // listed here keeps the default of true.
                if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
                    externalStorageAvailable = true;
                } else if (extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    externalStorageAvailable = false;
                } else if (extStorageState.equals(Environment.MEDIA_NOFS) ||
                        extStorageState.equals(Environment.MEDIA_REMOVED) ||
                        extStorageState.equals(Environment.MEDIA_SHARED) ||
                        extStorageState.equals(Environment.MEDIA_UNMOUNTABLE) ||
                        extStorageState.equals(Environment.MEDIA_UNMOUNTED)) {
                    externalStorageAvailable = false;
                }
                // ## Save image:
                File folderHandler = null;
                try {
                    if(externalStorageAvailable) {
                        // Images go to a Wallpapers folder at the top of external storage, created
                        // if missing.
                        final File fold = new File(Environment.getExternalStorageDirectory().toString() + "/" + folderName);
                        folderHandler = fold;
                        if (!fold.exists()) fold.mkdirs();
                    } else {
                        // ## use app folder
                        final File fold = activity.getDir(folderName, Context.MODE_PRIVATE);
                        folderHandler = fold;
                        if (!fold.exists()) fold.mkdirs();
                    }
                }
                catch(final Exception e) {
                    e.printStackTrace();
                    folderHandler = null;
                }
                // ## keep only the file name of the url
                String remote_short = url;
                while(true) {
                    int p = remote_short.indexOf("/");
                    if(p < 0) p = remote_short.indexOf("\"");
                    if(p < 0) break;
                    remote_short = remote_short.substring(p + 1, remote_short.length());
                }
                imageFile = new File(folderHandler, remote_short);
                // An existing file with the same name is overwritten.
                final FileOutputStream fos = new FileOutputStream(imageFile);
                // The image is saved as JPEG at quality 100, whatever the downloaded format.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // Before KitKat, a media-mounted broadcast asks the system to rescan storage. The
                // scanner connection below is used on every version.
                if(Utils.getSdkVersion() < Build.VERSION_CODES.KITKAT) activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                // ## Scan updated directory
                final String imageFileName = imageFile.getAbsolutePath();
                try {
                    // A failed scanner connection is only printed, and the action still runs.
                    scanner = new MediaScannerConnection(activity, new MediaScanListener(this, imageFileName));
                    scanner.connect();
                }
                catch(final Exception e) {
                    e.printStackTrace();
                }
                if(action == 1) {
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
                    // The image is centered on a blank canvas of the desired size only when both
                    // sides are smaller than that size. With a 1080x1920 target and an 800x1200
                    // image the offsets are 140 and 360. If just one side is smaller, the bitmap
                    // is set as it is.
                    if((wallpaperManager.getDesiredMinimumWidth() > bmp.getWidth()) && (wallpaperManager.getDesiredMinimumHeight() > bmp.getHeight())) {
                        // the image width and height are smaller than desired size for WallpaperManager
                        final int left = Math.abs(wallpaperManager.getDesiredMinimumWidth() - bmp.getWidth());
                        final int top = Math.abs(wallpaperManager.getDesiredMinimumHeight() - bmp.getHeight());
                        final Bitmap canvasBitmap = Bitmap.createBitmap(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight(), Bitmap.Config.ARGB_8888);
                        // getPixels and setPixels copy the image row by row with a stride of its
                        // own width.
                        final int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
                        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                        canvasBitmap.setPixels(pixels, 0, bmp.getWidth(), Math.max(0, left) / 2, Math.max(0, top) / 2, bmp.getWidth(), bmp.getHeight());

                        wallpaperManager.setBitmap(canvasBitmap);
                    } else {
                        // the image width and height are greater than or equals desired size
                        wallpaperManager.setBitmap(bmp);
                    }
                } else if(action == 2) {
                    final Uri photo_uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N a content URI from FileProvider is needed to share the
                        // file, and its authority is the package name plus ".provider". Older
                        // versions use a file URI.
                        photo_uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imageFile);
                    } else {
                        photo_uri = Uri.parse("file://" + Uri.fromFile(imageFile).getPath());
                    }
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(photo_uri , "image/*");
                    intent.putExtra("crop", "true");
                    // Request code 1 returns to the activity's onActivityResult.
                    activity.startActivityForResult(intent, 1);
                } else if(action == 3) {
                    final Uri photo_uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photo_uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imageFile);
                    } else {
                        photo_uri = Uri.parse("file://" + Uri.fromFile(imageFile).getPath());
                    }
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, photo_uri);
                    intent.setType("image/jpeg");
                    activity.startActivity(intent);
                }
                fos.flush();
                fos.close();
                if(is != null) is.close();
            }
            if(conn != null) conn.disconnect();
        } catch (final Exception e) {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    @Override
    protected final void onCancelled() {
        // A cancelled download clicks retry, the same as a failed mirror.
        if(retryButton != null) retryButton.performClick();
    }

    @Override
    public final void onPostExecute(final Object result_obj) {
        final Bitmap result = (Bitmap) result_obj;
        // The tag is set before the early return, so the button carries it even when only retry
        // is clicked.
        if((resultCode == 1) && (failedButton != null)) {
            // ## - Not enough memory
            failedButton.setTag(1);
        }
        // A null bitmap while mirrors remain, including the low-memory return, clicks retry and
        // ends here.
        if((result == null) && !stopped) {
            if((result == null) && (retryButton != null)) retryButton.performClick();
            return;
        }
        if(resultCode == 1) {
            // ## - Not enough memory
            if(outOfMemoryButton != null) outOfMemoryButton.performClick();
        } else if(stopped && (failedButton != null)) {
            // ## all mirrors tried
            failedButton.performClick();
        }
        // ## finish
        if(!stopped && (doneButton != null)) doneButton.performClick();
        // Done was clicked just above only for a returned bitmap, since a null result while not
        // stopped returned earlier. The bitmap is then recycled to free its pixel memory.
        if(result != null) result.recycle();
    }

    @Override
    public final void onPreExecute() {
    }
}
