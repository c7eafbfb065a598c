/*
 * Downloads images over HTTP or HTTPS, decodes them and shows them in ImageViews. Decoded results
 * go into two process-wide caches keyed by URL: bitmapCache holds still images and movieCache
 * holds GIFs. showImage and showImageOpt check those caches on the calling thread. On a miss they
 * submit a job to a three-thread pool that fetches bytes with downloadBytes, checks the GIF header
 * with isGif, decodes and caches the image, then posts the view update to the main thread through
 * mainHandler. loadBitmap runs the same fetch-and-cache path synchronously. Other helpers download
 * without caching, scale an image to a fixed size, copy an asset to the cache directory, or save a
 * Bitmap to the gallery or to external storage.
 */
package com.lorlenix.core;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ImageLoader {

    // 图片缓存（键：url，值：Bitmap）
    private static final ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    // GIF 缓存（键：url，值：Movie）
    private static final ConcurrentHashMap<String, Movie> movieCache = new ConcurrentHashMap<>();

    // 固定大小线程池
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    // 主线程Handler，用于在UI线程更新ImageView
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each check is handed to the platform's default X509 trust manager, so certificates are
     * judged as the system trust store would judge them; a new factory is built on every call.
     */
    final static X509TrustManager trustAllManager =
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                    platformTrustManager().checkClientTrusted(x509Certificates, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                    platformTrustManager().checkServerTrusted(x509Certificates, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager().getAcceptedIssuers();
                }
            };

    /**
     * Initialising the factory with a null KeyStore makes it use the system's installed CA
     * certificates, and the first X509TrustManager it offers is returned. If the factory cannot be
     * built or offers no such manager, an IllegalStateException is thrown, and it propagates out
     * of whichever check called this method.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    private static void cacheBitmap(String url, Bitmap bitmap) {
        // Eviction starts only at 50 or more entries and removes up to 12 keys in the map's
        // iteration order, which is neither insertion order nor access order. For example, with 50
        // entries, 12 are removed and the new put makes 39. Threads running at the same time can
        // both pass this check, so the limit is approximate.
        if (bitmapCache.size() >= 50) {
            // 缓存已满时，移除迭代顺序中的前12个键（Bitmap可能仍在视图中显示，交由GC回收）
            Iterator<String> it = bitmapCache.keySet().iterator();
            int count = 0;
            while (it.hasNext() && count < 12) {
                String key = it.next();
                bitmapCache.remove(key);
                count++;
            }
        }
        bitmapCache.put(url, bitmap);
    }

    /**
     * 将assets目录下的文件复制到缓存目录下的 share_1.png（优先外部缓存目录）
     * @param fileName assets目录下文件名
     * @return 复制后的文件绝对路径，失败返回null
     */
    public static String copyAssetToCache(String fileName) {
        // Returns null unless the whole copy finished.
        String cacheDirPath = null;
        AssetManager assets = AppUtils.getAppContext().getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = assets.open(fileName);
            // 优先使用外部缓存目录
            File cacheDir = AppUtils.getAppContext().getExternalCacheDir();
            if (cacheDir == null) {
                // 若外部缓存不可用，回退到内部缓存目录
                cacheDir = AppUtils.getAppContext().getCacheDir();
            }
            // The name is fixed, so every call overwrites the previous copy whatever the asset
            // was.
            File destFile = new File(cacheDir, "share_1.png");
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            // Set only after the loop completes, so an IOException anywhere above leaves the
            // result null.
            cacheDirPath = destFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so a stream that was opened gets closed.
            try {
                if (is!=null)
                is.close();
                if (os!=null)
                    os.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return cacheDirPath;
    }

    /**
     * Downloads with the same steps as downloadBitmap, then resizes the result to 198×198 through
     * scaleBitmap. Any failure gives null, because scaleBitmap passes null through. Network I/O
     * runs on the calling thread, so it must not run on the main thread.
     */
    public static Bitmap downloadScaledBitmap( String imageUrl) {
        InputStream inputStream = null;
        Bitmap bmp = null;
        URL url = null;
        HttpsURLConnection httpURLConnection = null;
        HttpURLConnection httpURLConnection2=null;
        try {
            url = new URL(imageUrl);
            // The scheme is chosen by a substring test on the whole URL. A ClassCastException from
            // the HttpsURLConnection cast is caught below like any other failure and gives null.
            // Only the connect timeout of 6 s is set.
            if(imageUrl.contains("https://")){
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection.setDoInput(true);                  //打开输入流
                httpURLConnection.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection.getInputStream();        //获取输入流
                 bmp = BitmapFactory.decodeStream(inputStream);
            }else {
                httpURLConnection2 = (HttpURLConnection) url.openConnection();
                httpURLConnection2.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection2.setDoInput(true);                  //打开输入流
                httpURLConnection2.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection2.getInputStream();        //获取输入流
                 bmp = BitmapFactory.decodeStream(inputStream);
            }

            // Any exception in this block, such as a malformed URL, a refused connection or an
            // HTTP error status thrown by getInputStream, is printed and leaves bmp null.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaleBitmap(bmp);

    }


  /**
   * Unscaled download. It returns the decoded Bitmap, or null when the download fails or
   * decodeStream cannot decode the data.
   */
  public static Bitmap downloadBitmap( String imageUrl) {
        InputStream inputStream = null;
        Bitmap bmp = null;
        URL url = null;
        HttpsURLConnection httpURLConnection = null;
        HttpURLConnection httpURLConnection2=null;
        try {
            url = new URL(imageUrl);
            if(imageUrl.contains("https://")){
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection.setDoInput(true);                  //打开输入流
                httpURLConnection.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection.getInputStream();        //获取输入流
                 bmp = BitmapFactory.decodeStream(inputStream);
            }else {
                httpURLConnection2 = (HttpURLConnection) url.openConnection();
                httpURLConnection2.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection2.setDoInput(true);                  //打开输入流
                httpURLConnection2.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection2.getInputStream();        //获取输入流
                 bmp = BitmapFactory.decodeStream(inputStream);
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Reads the whole response body into memory without decoding it, so callers can look at the
     * header bytes before choosing a decoder. It returns null on any failure, and an empty array
     * for an empty body.
     */
    public static byte[] downloadBytes( String imageUrl) {
        InputStream inputStream = null;
        URL url = null;
        byte[] bmp =null;
        HttpsURLConnection httpURLConnection = null;
        HttpURLConnection httpURLConnection2 = null;
        try {
            url = new URL(imageUrl);
            if(imageUrl.contains("https://")){
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection.setDoInput(true);                  //打开输入流
                httpURLConnection.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection.getInputStream();        //获取输入流
                bmp= readAllBytes(inputStream);
            }else {
                httpURLConnection2 = (HttpURLConnection) url.openConnection();
                httpURLConnection2.setConnectTimeout(6000);     // 设置连接超时时间
                httpURLConnection2.setDoInput(true);                  //打开输入流
                httpURLConnection2.setUseCaches(false);               //禁止缓存
                inputStream = httpURLConnection2.getInputStream();        //获取输入流
                bmp= readAllBytes(inputStream);
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }






    /**
     * Blocks while it downloads, so it must not be called on the main thread. A GIF is drawn into
     * a still Bitmap and stored in bitmapCache rather than movieCache. Because showImage checks
     * bitmapCache first, a later showImage for the same URL shows that still first frame instead
     * of the animation.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // 检查缓存
        Bitmap cached = bitmapCache.get(url);
        // A recycled Bitmap counts as a miss and is replaced by a fresh download.
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        byte[] data = downloadBytes(url);
        if (data == null) {
            return null;
        }
        if (isGif(data)) {
            // GIF 这里简单返回第一帧
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            if (movie != null) {
                // 创建一个Bitmap来绘制GIF第一帧
                Bitmap gifBitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(gifBitmap);
                // Time 0 selects the first frame, which is drawn at the canvas origin.
                movie.setTime(0);
                movie.draw(canvas, 0, 0);
                cacheBitmap(url, gifBitmap);
                return gifBitmap;
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                cacheBitmap(url, bitmap);
                return bitmap;
            }
        }
        // Reached when the GIF or the still image fails to decode; nothing is cached.
        return null;
    }

    /**
     * 异步显示图片（支持GIF和普通图片）
     * @param url 图片地址
     * @param view 需要显示图片的ImageView
     */
    public static void showImage(final String url, final ImageView view) {
        // With a null view, or a null or empty URL, nothing happens and the view keeps its current
        // content.
        if (view == null || url == null || url.isEmpty()) {
            return;
        }

        // 1. 检查缓存中是否有Bitmap
        Bitmap cachedBitmap = bitmapCache.get(url);
        // A cache hit is handled directly on the caller's thread, so this method must be called on
        // the UI thread. The view's width and height are set to the image's pixel size, but only
        // when the view already has layout params.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            // 根据图片实际宽高调整ImageView尺寸
            int imageWidth = cachedBitmap.getWidth();
            int imageHeight = cachedBitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                view.setLayoutParams(layoutParams);
            }

            view.setImageBitmap(cachedBitmap);
            return;
        }

        // 2. 检查缓存中是否有Movie（GIF）
        Movie cachedMovie = movieCache.get(url);
        // A cached GIF is animated by playMovie, with the same resizing as a still image.
        if (cachedMovie != null) {
            // GIF动画，直接播放
            // 根据图片实际宽高调整ImageView尺寸
            int imageWidth = cachedMovie.width();
            int imageHeight = cachedMovie.height();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                view.setLayoutParams(layoutParams);
            }
            playMovie(view, cachedMovie);
            return;
        }

        // 3. 如果缓存中都没有，提交异步任务下载
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = downloadBytes(url);
                    // A failed download, or data that cannot be decoded, leaves the view
                    // unchanged; no placeholder is set.
                    if (data == null) {
                        return;
                    }
                    // 判断是否是GIF
                    if (isGif(data)) {
                        // 解析GIF
                        final Movie movie = Movie.decodeByteArray(data, 0, data.length);
                        if (movie == null) {
                            return;
                        }
                        // 缓存Movie
                        movieCache.put(url, movie);
                        // 在主线程中更新UI
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 根据图片实际宽高调整ImageView尺寸
                                int imageWidth = movie.width();
                                int imageHeight = movie.height();
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.width = imageWidth;
                                    layoutParams.height = imageHeight;
                                    view.setLayoutParams(layoutParams);
                                }
                                playMovie(view, movie);
                            }
                        });
                    } else {
                        // 普通图片（PNG, JPG, WebP等）
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            return;
                        }
                        // 缓存Bitmap
                        cacheBitmap(url, bitmap);
                        // 在主线程中更新UI
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 根据图片实际宽高调整ImageView尺寸
                                int imageWidth = bitmap.getWidth();
                                int imageHeight = bitmap.getHeight();
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.width = imageWidth;
                                    layoutParams.height = imageHeight;
                                    view.setLayoutParams(layoutParams);
                                }

                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cache-first form of showImageOpt. Unlike showImage, it never changes the view's layout
     * params.
     */
    public static void showImageUsingCache(String url, ImageView imageView) {
        showImageOpt(url, imageView, false);
    }

    /**
     * When skipCache is true, the image is always downloaded again and the fresh result overwrites
     * the cached entry. The view's size is never adjusted.
     */
    public static void showImageOpt(final String url, final ImageView imageView, boolean skipCache) {
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }

        if (!skipCache) {
            // 1. 检查缓存中是否有Bitmap
            Bitmap cachedBitmap = bitmapCache.get(url);
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }

            // 2. 检查缓存中是否有Movie（GIF）
            Movie cachedMovie = movieCache.get(url);
            if (cachedMovie != null) {
                // GIF动画，直接播放
                playMovie(imageView, cachedMovie);
                return;
            }
        }

        // 3. 如果缓存中都没有，提交异步任务下载
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = downloadBytes(url);
                    if (data == null) {
                        return;
                    }
                    // 判断是否是GIF
                    if (isGif(data)) {
                        // 解析GIF
                        final Movie movie = Movie.decodeByteArray(data, 0, data.length);
                        if (movie == null) {
                            return;
                        }
                        // 缓存Movie
                        movieCache.put(url, movie);
                        // 在主线程中更新UI
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playMovie(imageView, movie);
                            }
                        });
                    } else {
                        // 普通图片（PNG, JPG, WebP等）
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            return;
                        }
                        // 缓存Bitmap
                        cacheBitmap(url, bitmap);
                        // 在主线程中更新UI
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断字节数组是否为GIF格式（通过文件头判断）
     */
    private static boolean isGif(byte[] data) {
        // The first six bytes must be the ASCII header of GIF87a or GIF89a: G, I, F, 8, then 7 or
        // 9, then a. Null data or fewer than six bytes count as not GIF.
        if (data == null || data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F' || data[3] != '8') {
            return false;
        }
        // 检查第五个字符是 '7' 或 '9' (GIF87a 或 GIF89a)
        if (data[4] != '7' && data[4] != '9') {
            return false;
        }
        // 第六个字符必须是 'a'
        if (data[5] != 'a') {
            return false;
        }
        return true;
    }

    /**
     * 兼容方式读取输入流的所有字节
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // The buffer grows until read returns -1, so the whole stream is held in memory. Closing
        // the stream is left to the caller.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int len;
        while ((len = inputStream.read(temp)) != -1) {
            buffer.write(temp, 0, len);
        }
        return buffer.toByteArray();
    }


    /**
     * Writes a PNG through MediaStore into a subfolder of Pictures, named with the current time in
     * milliseconds. The RELATIVE_PATH column exists only from Android 10 (API 29). It returns
     * false when the row or the output stream cannot be obtained, or when writing throws.
     */
    public static boolean saveToGallery(Bitmap bitmap) {
        String fileName = "screenshot_" + System.currentTimeMillis() + ".png";

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // 使用相册的自定义路径
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/xxgame");
        // Inserting the row creates the gallery entry; its content is written through the stream
        // opened next.
        Uri uri = AppUtils.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = AppUtils.getAppContext().getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean saveToFile(Bitmap bitmap) {
        // The folder sits at the root of external storage and its name comes from the string
        // resource wy_file_name; the file name comes from wy_user_info_screenshot_name.
        String path = Environment.getExternalStorageDirectory()+ File.separator + AppUtils.getStringById(AppUtils.getResourceId("wy_file_name", "string"));
        File appDir = new File(path);
        if (!appDir.exists()) {
            // mkdir creates only the last level, and its result is not checked; a failure surfaces
            // as an IOException when the file is opened.
            appDir.mkdir();
        }
        String fileName = AppUtils.getStringById(AppUtils.getResourceId("wy_user_info_screenshot_name", "string"));

        File file = new File(appDir, fileName);
        boolean isSuccess=false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //存在即覆盖
            isSuccess=bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // 最后通知 gallery 更新
            Uri uri = Uri.fromFile(file);
            // The media scan broadcast asks the gallery to index the file; it is sent whether or
            // not compress succeeded.
            AppUtils.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if(isSuccess){
            return true;
        }else {
            return false;
        }

    }

    /**
     * 播放GIF动画（通过Drawable方式）
     */
    private static void playMovie(final ImageView view, final Movie movie) {
        // Animates the GIF with a Drawable that requests its own next frame each time it draws, so
        // the animation runs while the view keeps drawing.
        if (view == null || movie == null) {
            return;
        }
        // 创建一个Drawable来绘制Movie
        Drawable drawable = new Drawable() {
            private int frame = 0;
            private long startTime = System.currentTimeMillis();
            private boolean playing = true;

            @Override
            public void draw(Canvas canvas) {
                if (movie == null || !playing) return;

                long now = System.currentTimeMillis();
                int duration = movie.duration();
                // A duration of 0 is replaced by 1000 ms, so the modulo never divides by zero. For
                // example, 2500 ms elapsed with a 1000 ms duration gives setTime(500).
                if (duration == 0) duration = 1000; // 默认1秒
                long time = (now - startTime) % duration;
                movie.setTime((int) time);

                Rect bounds = getBounds();
                // The movie is drawn at its own pixel size at the top-left of the bounds, or at
                // the origin when the bounds are empty; it is not scaled to fit.
                if (bounds.isEmpty()) {
                    movie.draw(canvas, 0, 0);
                } else {
                    movie.draw(canvas, bounds.left, bounds.top);
                }

                // 持续绘制下一帧
                view.invalidate();
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                // Reported as translucent because GIF pixels may be transparent; the alpha and
                // colour-filter setters do nothing.
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public int getIntrinsicWidth() {
                // The intrinsic size is the movie's size, so the ImageView measures and scales the
                // drawable against the real GIF dimensions.
                return movie != null ? movie.width() : -1;
            }

            @Override
            public int getIntrinsicHeight() {
                return movie != null ? movie.height() : -1;
            }
        };
        view.setImageDrawable(drawable);
        view.invalidate();
    }



    /**
     * Stretches the image to exactly 198×198 pixels whatever its aspect ratio. For example,
     * 396×198 gives scale factors of 0.5 and 1.0. Null in gives null out, and filtering is on for
     * smoother resampling.
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap) {
        if (null != originalBitmap) {
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();
            // 计算缩放比例
            float targetWidth = 198f;
            float targetHeight = 198f;
            float scaleWidth = targetWidth / originalWidth;
            float scaleHeight = targetHeight / originalHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 创建新的缩放后的Bitmap
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        } else {
            return null;
        }
    }



}
