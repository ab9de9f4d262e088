package app.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import analytics.EventCollector;
import common.ImageOptions;
import images.ImageLoader;
import images.ImageRequest;
import requests.RequestSettings;
import source.PlayableSource;
import source.SourceEventListener;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;

/**
 * Kind 0 rotates the slideshow background, and any other kind forwards a period-created event. In
 * that case urls holds the listener and counter holds the period id.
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
                BackgroundSlideshow a = (BackgroundSlideshow) target;
                URL[] urls = (URL[]) this.urls;
                int[] c = (int[]) (this.counter);

                Objects.requireNonNull(a);

                Log.d("background", "setting new image");


                // counter is a one-element array shared across runs, and the modulo wraps it. For
                // example, 5 URLs and count 7 pick index 2.
                URL imageUrl = urls[c[0] % urls.length];
                Bitmap bitmap = null;
                try {
                    // An IOException is logged and bitmap stays null, and the drawable is still
                    // built from it.
                    bitmap = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();

                }
                BitmapDrawable bd = new BitmapDrawable(a.activity.getResources(), bitmap);
                // Load the new image into the hidden view of the flipper, then flip to it.
                if (a.activity.backgroundFlipper.getDisplayedChild() == 0) {
                    ImageRequest request = ImageLoader.with(a.activity.getApplicationContext()).asDrawable();
                    request.model = bd;
                    request.isModelSet = true;
                    ((ImageRequest) request.apply(RequestSettings.ofCacheStrategy(ImageOptions.DRAWABLE_STRATEGY)).cacheStrategy(ImageOptions.BACKGROUND_STRATEGY)).into(a.activity.backgroundImage2);
                    a.activity.backgroundFlipper.showNext();
                } else {
                    ImageRequest request = ImageLoader.with(a.activity.getApplicationContext()).asDrawable();
                    request.model = bd;
                    request.isModelSet = true;
                    ((ImageRequest) request.apply(RequestSettings.ofCacheStrategy(ImageOptions.DRAWABLE_STRATEGY)).cacheStrategy(ImageOptions.BACKGROUND_STRATEGY)).into(a.activity.backgroundImage1);
                    a.activity.backgroundFlipper.showPrevious();
                }


                // Incremented after the flip, so the next run takes the next URL.
                c[0]++;
                break;
            }

            default: {
                SourceEventListener.Dispatcher a = (SourceEventListener.Dispatcher) target;
                SourceEventListener c = (SourceEventListener) this.urls;
                PlayableSource.PeriodId j = (PlayableSource.PeriodId) (this.counter);

                int i = a.windowIndex;

                ((EventCollector) c).onPeriodCreated(i, j);
                break;
            }
        }
    }
}
