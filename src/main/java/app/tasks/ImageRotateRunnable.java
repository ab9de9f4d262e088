package app.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.net.URL;

/**
 * Kind 0 rotates the slideshow background; it is the only kind.
 */
public final class ImageRotateRunnable implements Runnable {
    public final Object urls;
    public final Object target;
    public final Object counter;
    public final int kind;

    public ImageRotateRunnable(Object target, Object urls, Object counter, int kind) {
        this.kind = kind;
        this.target = target;
        this.urls = urls;
        this.counter = counter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VersionCheckTask a = (VersionCheckTask) target;
                URL[] urls = (URL[]) this.urls;
                int[] c = (int[]) this.counter;

                Log.d("background", "setting new image");


                // counter is a one-element array shared across runs, and the modulo wraps it. For
                // example, 5 URLs and count 7 pick index 2.
                URL imageUrl = urls[c[0] % urls.length];
                Bitmap bitmap = null;
                try {
                    // An IOException is logged and bitmap stays null; then the shown image stays
                    // and the next run tries this URL again.
                    bitmap = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();

                }
                if (bitmap == null) break;
                BitmapDrawable bd = new BitmapDrawable(a.activity.getResources(), bitmap);
                // Load the new image into the hidden view of the flipper, then flip to it.
                if (a.activity.switcher.getDisplayedChild() == 0) {
                    Glide.with(a.activity.getApplicationContext()).load(bd).diskCacheStrategy(DiskCacheStrategy.NONE).into(a.activity.bgOverlay2);
                    a.activity.switcher.showNext();
                } else {
                    Glide.with(a.activity.getApplicationContext()).load(bd).diskCacheStrategy(DiskCacheStrategy.NONE).into(a.activity.bgOverlay);
                    a.activity.switcher.showPrevious();
                }


                // Incremented after the flip, so the next run takes the next URL.
                c[0]++;
                break;
            }
        }
    }
}
