/*
 * Loads images into ImageViews off the UI thread. displayImage records the url last asked for each
 * view and shows a bitmap already in the memory cache at once; otherwise it queues a PhotosLoader
 * on a five-thread pool. That task reads the file cache or downloads into it, stores the decoded
 * bitmap in memory, and posts a BitmapDisplayer through the handler. The imageViews map is checked
 * before loading, after loading and before display, so a view that has been asked for another url
 * never receives the old image.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.putv.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    public MemoryCache memoryCache = new MemoryCache();
    public FileCache storage;
    /**
     * Holds the latest url asked for each view. Weak keys let entries vanish once a view is
     * garbage collected. The synchronized wrapper is needed because the UI thread writes the map
     * while pool threads read it.
     */
    public Map<ImageView, String> imageViews = Collections.synchronizedMap(
            new WeakHashMap<ImageView, String>());
    public ExecutorService executor;
    /**
     * Created with no Looper argument, so it posts to the thread that built the loader.
     * BitmapDisplayer touches views, so that thread needs to be the UI thread.
     */
    public Handler handler = new Handler();
     
    public ImageLoader(Context context){
        storage = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
    }
     
    public final void displayImage(String url, ImageView imageView)
    {
        // Recorded before any lookup, so a later call for the same view makes every older pending
        // task for it stale.
        imageViews.put(imageView, url);
        Bitmap bitmap;
        try {
            if (memoryCache.cache.containsKey(url))
                bitmap = memoryCache.cache.get(url);
            else
                bitmap = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            bitmap = null;
        }
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
        {
            PhotoToLoad p=new PhotoToLoad(url, imageView);
            executor.submit(new PhotosLoader(p));
        }
    }
         
    public static Bitmap getBitmap(ImageLoader loader, String url) {
        File f= new File(loader.storage.cacheDir, String.valueOf(url.hashCode()));
         
        //from file cache
        Bitmap b = loader.decodeFile(f);
        if(b!=null)
            return b;

        //from web
        try {
            Bitmap bitmap=null;
            URL imageUrl = new URL(url);
            HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
            // 30000 ms gives connecting and reading a limit of 30 seconds each.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is=conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            try {
                byte[] bytes = new byte[1024];
                while (true) {
                    int count = is.read(bytes, 0, 1024);
                    if (count == -1)
                        break;
                    os.write(bytes, 0, count);
                }
            } catch (Exception e) {
                // A broken download is not kept in the cache.
                os.close();
                f.delete();
                return null;
            }
            os.close();
            conn.disconnect();
            // The image is decoded from the saved file, so fresh downloads and cache hits go
            // through the same decodeFile.
            bitmap = loader.decodeFile(f);
            return bitmap;
        } catch (Throwable ex){

            ex.printStackTrace();
            // On OutOfMemoryError the in-memory bitmaps are dropped and the tracked size is reset
            // to 0 to free heap; null is still returned.
            if(ex instanceof OutOfMemoryError) {
                try {
                    loader.memoryCache.cache.clear();
                    loader.memoryCache.size = 0L;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
     
    //decodes image from file
    public final Bitmap decodeFile(File f){
        // Opens the file twice: first with inJustDecodeBounds, which reads only the image bounds,
        // then for the full bitmap. A missing file or a read error gives null, as does data that
        // BitmapFactory cannot decode.
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();
             
            //decode image
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            FileInputStream stream2=new FileInputStream(f);
            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
     
    //Task for the queue
    public final class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
         
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
     
    public final class PhotosLoader implements Runnable {
        public PhotoToLoad photoToLoad;
         
        public PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }
         
        @Override
        public final void run() {
            try {
                // Skips the work before any network access if the view has since been asked for
                // another url.
                if(isViewReused(photoToLoad))
                    return;
                Bitmap bmp = getBitmap(ImageLoader.this, photoToLoad.url);
                memoryCache.put(photoToLoad.url, bmp);
                if(isViewReused(photoToLoad))
                    return;

                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                handler.post(bd);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
     
    /**
     * Returns true when the view's latest requested url differs from the task's url, or when no
     * entry remains. Example: a view is asked for A, then for B; the task for A finds tag B and
     * reports the view reused.
     */
    public final boolean isViewReused(PhotoToLoad photoToLoad) {
        String tag = imageViews.get(photoToLoad.imageView);
        if(tag == null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
     
    //Used to display bitmap in the UI thread
    public final class BitmapDisplayer implements Runnable {
        public Bitmap bitmap;
        public PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }
         
        @Override
        public final void run() {
            // Checked again on the UI thread, because displayImage may have run for this view
            // after the post.
            if( isViewReused(photoToLoad))
                return;
            if( bitmap != null )
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageResource(R.drawable.placeholder);
        }
    }

}
