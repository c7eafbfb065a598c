/*
 * Downloads images over HTTP or HTTPS and turns them into Bitmap or animated Movie objects, using
 * two static in-memory caches keyed by URL string and shared by every caller. The asynchronous
 * loaders check the caches on the calling thread, download on a three-thread pool through
 * downloadBytes, tell GIF data apart by its header bytes, store the result, then post the view
 * update to the main thread through mainHandler. loadBitmap does the same work synchronously and
 * flattens GIFs to their first frame. Other helpers rescale bitmaps to a fixed square and write
 * bitmaps as PNG to external storage or the media store.
 */
package com.lorlenix.sdk.utils;

import android.content.ContentValues;
import android.content.Intent;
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
import android.os.Build;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ImageLoader {

    //  缓存
    private static final ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<>(); // 最大缓存50个
    /**
     * GIF results are put here directly with no size limit, unlike bitmapCache, which cacheBitmap
     * trims.
     */
    private static final ConcurrentHashMap<String, Movie> movieCache = new ConcurrentHashMap<>();

    //  线程池
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper so that Runnables posted from pool threads touch the ImageView only
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //下载bitmap
    public static Bitmap downloadBitmap(String url) {
        // Stays null if the connection or the decode throws; scaleBitmap then passes null straight
        // back, so callers get null on any failure.
        Bitmap bitmap = null;
        try {
            URL urlTemp = new URL(url);
            InputStream is = null;
            if( url.contains("https://")){
                HttpsURLConnection conn = (HttpsURLConnection) urlTemp.openConnection();
                // Only the connect timeout is set, at 6000 ms; reading the body has no timeout
                // here.
                conn.setConnectTimeout(6000);
                // On API level 19 and below the connection gets a TlsSocketFactory built with
                // trustAllManager; later levels keep the platform's default socket factory.
                if(Build.VERSION.SDK_INT<=19) {
                    TlsSocketFactory ssl = new TlsSocketFactory(trustAllManager);
                    conn.setSSLSocketFactory(ssl);
                }
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }else {
                HttpURLConnection conn = (HttpURLConnection) urlTemp.openConnection();
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }
            // decodeStream returns null when the bytes are not a decodable image, without
            // throwing.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always resized to 198x198 whatever the source size.
        bitmap = scaleBitmap(bitmap);
        return bitmap;
    }

    //读取输入流的全部字节
    private static byte[] readStream(InputStream inStream) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; the caller owns the stream and closes
        // it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    /**
     * Same connection steps as downloadBitmap, but returns the decoded bitmap at its original
     * size, or null on any exception.
     */
    public static Bitmap downloadRawBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL urlTemp = new URL(url);
            InputStream is = null;
            if( url.contains("https://")){
                HttpsURLConnection conn = (HttpsURLConnection) urlTemp.openConnection();
                conn.setConnectTimeout(6000);
                if(Build.VERSION.SDK_INT<=19) {
                    TlsSocketFactory ssl = new TlsSocketFactory(trustAllManager);
                    conn.setSSLSocketFactory(ssl);
                }
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }else {
                HttpURLConnection conn = (HttpURLConnection) urlTemp.openConnection();
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 支持 GIF 和 普通图片：
     * 网络异步加载：只有没加载才加载
     * 优先从内存中读取
     * 会把ImageView大小调整为图片原始尺寸
     */
    public static void loadImage(final String url, final ImageView imageView) {
        // Cache hits below update the view on the calling thread, so this method must be called on
        // the main thread.
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }
        Bitmap cachedBitmap = bitmapCache.get(url);
        // A recycled bitmap in the cache counts as a miss and falls through to the GIF cache and
        // then to a fresh download.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            // 调整ImageView大小以匹配图片原始尺寸
            final int width = cachedBitmap.getWidth();
            final int height = cachedBitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                // The layout size is set to the image's pixel size, with no density scaling; for
                // example, a 120x80 bitmap makes the view 120x80 px.
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
            imageView.setImageBitmap(cachedBitmap);
            return;
        }
        // 检查是否在缓存中
        Movie cachedMovie = movieCache.get(url);
        if (cachedMovie != null) {
            // 调整ImageView大小以匹配GIF原始尺寸
            final int width = cachedMovie.width();
            final int height = cachedMovie.height();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
            showMovie(imageView, cachedMovie);
            return;
        }
        // 异步加载
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载内容
                    byte[] data = downloadBytes(url);
                    // downloadBytes returns null on a network failure, and the view is then left
                    // unchanged.
                    if (data == null) {
                        return;
                    }
                    // 判断是否是GIF
                    if (isGif(data)) {
                        // 将byte数组转成Movie对象
                        final Movie movie = Movie.decodeByteArray(data, 0, data.length);
                        if (movie == null) {
                            return;
                        }
                        // 缓存
                        movieCache.put(url, movie);
                        // The view is touched only inside this posted Runnable, which runs on the
                        // main thread after the pool thread has cached the Movie.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 调整ImageView大小以匹配GIF原始尺寸
                                final int width = movie.width();
                                final int height = movie.height();
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    imageView.setLayoutParams(layoutParams);
                                }
                                showMovie(imageView, movie);
                            }
                        });
                    } else {
                        // 将byte数组转成Bitmap对象
                        final Bitmap  bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if(bitmap == null) {
                            return;
                        }
                        // 缓存
                        cacheBitmap(url,bitmap);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 调整ImageView大小以匹配图片原始尺寸
                                final int width = bitmap.getWidth();
                                final int height = bitmap.getHeight();
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    imageView.setLayoutParams(layoutParams);
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the view keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * option为true时跳过内存缓存，重新下载
     */
    public static void loadImageOption(final String url, final ImageView imageView, boolean option) {
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }
        // With option true, the cached entry is replaced by the fresh result. Unlike loadImage,
        // this method leaves the view's layout size as it is.
        if(!option) {
            Bitmap cachedBitmap = bitmapCache.get(url);
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
            // 检查是否在缓存中
            Movie cachedMovie = movieCache.get(url);
            if (cachedMovie != null) {
                showMovie(imageView, cachedMovie);
                return;
            }
        }
        // 异步加载
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载内容
                    byte[] data = downloadBytes(url);
                    if (data == null) {
                        return;
                    }
                    // 判断是否是GIF
                    if (isGif(data)) {
                        // 将byte数组转成Movie对象
                        final Movie movie = Movie.decodeByteArray(data, 0, data.length);
                        if (movie == null) {
                            return;
                        }
                        // 缓存
                        movieCache.put(url,movie);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMovie(imageView, movie);
                            }
                        });
                    } else {
                        // 将byte数组转成Bitmap对象
                        final Bitmap  bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if(bitmap == null) {
                            return;
                        }
                        // 缓存
                        cacheBitmap(url,bitmap);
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
     * 下载图片内容
     */
    public static byte[] downloadBytes(String url) {
        // Returns the whole response body, or null if any step throws, including responses of
        // status 400 and above, where getInputStream throws an IOException.
        byte[] bytes = null;
        try {
            URL urlTemp = new URL(url);
            InputStream is = null;

            if( url.contains("https://")){
                HttpsURLConnection conn = (HttpsURLConnection) urlTemp.openConnection();
                conn.setConnectTimeout(6000);
                if(Build.VERSION.SDK_INT<=19) {
                    TlsSocketFactory ssl = new TlsSocketFactory(ImageLoader.trustAllManager);
                    conn.setSSLSocketFactory(ssl);
                }
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }else {
                HttpURLConnection conn = (HttpURLConnection) urlTemp.openConnection();
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                is =conn.getInputStream();
            }
            // The full body is read into memory before decoding, so isGif can inspect the header
            // and the same bytes can feed either decoder.
            bytes = readStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bytes;
    }

    /**
     * 同步加载图片，GIF取第一帧
     */
    public static Bitmap loadBitmap(final String url) {
        // Downloads on the calling thread, so it must not be called on the main thread.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Only bitmapCache is consulted; a URL that the async loaders cached as a Movie is
        // downloaded again here.
        Bitmap cachedBitmap = bitmapCache.get(url);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }
        // 下载内容
        byte[] data = downloadBytes(url);
        if (data == null) {
            return null;
        }
        // 判断是否是GIF
        if (isGif(data)) {
            // 将byte数组转成Movie对象
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            if (movie == null) {
                return null;
            }
            // 绘制到Bitmap
            Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            movie.setTime(0); // 设置第一帧
            movie.draw(canvas, 0, 0);
            // 缓存
            cacheBitmap(url,bitmap);
            return bitmap;
        } else {
            // 将byte数组转成Bitmap对象
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if(bitmap == null) {
                return null;
            }
            // 缓存
            cacheBitmap(url,bitmap);
            return bitmap;
        }
    }

    /**
     * 把 Movie 绘制到 ImageView 中
     */
    private static void showMovie(final ImageView imageView, final Movie movie) {
        if (imageView == null || movie == null) {
            return;
        }

        // 创建一个Drawable来包装Movie对象
        Drawable drawable = new Drawable() {
            // Captured when the drawable is created, so the animation restarts from frame time 0
            // each time showMovie is called.
            private long startTime = System.currentTimeMillis();
            private boolean visible = true;

            @Override
            public void draw(Canvas canvas) {
                if (movie == null || !visible) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                int duration = movie.duration();
                // Elapsed time wraps modulo the duration; for example, a duration of 800 ms with
                // 2000 ms elapsed gives frame time 400. A duration of 0 wraps at 1000 ms instead,
                // which avoids a modulo by zero.
                int currentFrameTime = (int) ((currentTime - startTime) % (duration == 0 ? 1000 : duration));
                movie.setTime(currentFrameTime);
                Rect bounds = getBounds();
                // With empty bounds the movie is drawn at the canvas origin; otherwise its
                // top-left corner goes to the bounds' top-left, with no scaling to fit.
                if (bounds.isEmpty()) {
                    movie.draw(canvas, 0, 0);
                } else {
                    movie.draw(canvas, bounds.left, bounds.top);
                }
                // 使用imageView.invalidate()来安排下一次绘制
                imageView.invalidate();
            }

            // Image alpha and color filter requests made through this drawable are ignored, so the
            // frames are drawn unchanged.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            // The intrinsic size reports the movie's pixel size, which ImageView uses when
            // measuring and when applying its scale type.
            @Override
            public int getIntrinsicWidth() {
                return movie != null ? movie.width() : -1;
            }

            @Override
            public int getIntrinsicHeight() {
                return movie != null ? movie.height() : -1;
            }

            // Reported as TRANSLUCENT because GIF frames can contain transparent pixels.
            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        // 设置绘制逻辑
        imageView.setImageDrawable(drawable);
        // 触发第一次绘制
        imageView.invalidate();
    }

    /**
     * 缓存一般图片
     */
    private static void cacheBitmap(String url,Bitmap bitmap) {
        // Once the map holds 50 entries, up to 12 keys are removed in the map's iteration order,
        // which is neither insertion nor access order; for a new URL, 50 entries drop to 38 and
        // the put brings the count to 39.
        if (bitmapCache.size() >= 50) {
            int removeCount = 0;
            // Removing entries while iterating keySet is allowed for ConcurrentHashMap, whose
            // iterators are weakly consistent and do not throw ConcurrentModificationException.
            for (String key : bitmapCache.keySet()) {
                if (removeCount >= 12) {
                    break;
                }
                // Evicted bitmaps may still be shown or held by callers, so they are left to the GC.
                bitmapCache.remove(key);
                removeCount++;
            }
        }
        bitmapCache.put(url, bitmap);
    }

    /**
     * 使用系统默认信任库校验证书
     */
    static final X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            systemTrustManager().checkClientTrusted(x509Certificates, s);
        }
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            systemTrustManager().checkServerTrusted(x509Certificates, s);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Builds a TrustManagerFactory of the default algorithm on every call; init with a null
     * KeyStore loads the system's default trust store.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers. If there is none, or setup
            // fails, a CertificateException is thrown, which keeps to the checker methods'
            // declared exception type.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    // bitmap 加载都在这里(gif也行)
    public static void displayImage(String url, final ImageView iv)
    {
        // Same as loadImageOption with the cache enabled, so the view's layout size is not
        // changed.
        loadImageOption(url,iv,false);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap) {
        // The directory and file names come from CommonUtils using the resource names passed here,
        // and the directory sits under the external storage root.
        String dir = Environment.getExternalStorageDirectory() + File.separator + CommonUtils.getText(CommonUtils.getIdentifier("wy_file_name", "string"));
        File appDir = new File(dir);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level; if it fails, opening the stream below
            // throws and the method returns false.
            appDir.mkdir();
        }
        String fileName = CommonUtils.getText(CommonUtils.getIdentifier("wy_user_info_screenshot_name", "string"));
        // The file name is fixed, so each save overwrites the previous file.
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The value of compress is what the method returns, after the stream is closed and a
            // media scan broadcast is sent for the file.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            CommonUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));  // 通知媒体库扫描

            return isSuccess ? true : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 判断是否是gif图片,底层标准
    private static boolean isGif(byte[] bytes) {
        // Matches the six-byte GIF signature, the ASCII letters GIF followed by 87a or 89a; null
        // or shorter input is not treated as a GIF.
        return bytes != null && bytes.length >= 6 &&
                bytes[0] == 0x47 && bytes[1] == 0x49 && bytes[2] == 0x46 &&
                bytes[3] == 0x38 && (bytes[4] == 0x37 || bytes[4] == 0x39) && bytes[5] == 0x61;
    }

    //缩放到198x198
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Each axis is scaled to 198 px on its own, so the aspect ratio is not kept; for example,
        // 99x396 gets factors 2.0 and 0.5. createBitmap with filter set to true smooths the
        // result.
        if(bitmap !=null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            int target = 198;
            int targetWidth = target;
            int targetHeight = target;
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) targetWidth) / originalWidth;
            float scaleHeight = ((float) targetHeight) / originalHeight;
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            return newbitmap;
        }else {
            return null;
        }
    }

    public static boolean saveToMediaStore(Bitmap bitmap) {
        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        String filename = "screenshot_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Puts the file under Pictures/xxgame; the RELATIVE_PATH column exists from API level 29.
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/xxgame");

        Uri uri = CommonUtils.getContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        // insert returns null when the resolver cannot create the row, and in that case nothing is
        // written.
        if (uri == null) return false;
        try (OutputStream fos = CommonUtils.getContext().getContentResolver().openOutputStream(uri)) {
            if (fos == null) return false;

            // true is returned once compress returns without throwing; try-with-resources closes
            // the stream in every case.
            bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    fos
            );
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
