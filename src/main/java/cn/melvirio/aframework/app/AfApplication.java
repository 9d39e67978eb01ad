package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Base of the app's Application: keeps the application context for code that has no other, and
 * the image loader every screen uses.
 */
public class AfApplication extends Application {

    public static Context appContext;

    public static final ImageLoader imageLoader = new ImageLoader();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Loads pictures from a URL (or file path) into image views with Glide.
     */
    public static class ImageLoader {

        public void loadImage(String url, ImageView imageView) {
            Glide.with(imageView).load(url).into(imageView);
        }

        /**
         * defaultRes shows while loading and when the picture cannot be had.
         */
        public void loadImage(String url, ImageView imageView, int defaultRes) {
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes).fallback(defaultRes))
                    .into(imageView);
        }
    }
}
