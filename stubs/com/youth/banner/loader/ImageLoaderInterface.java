/*
 * Stand-in for com.youth.banner: a small working replacement of the banner library, written from the
 * app's callers. Makes the view of one banner page and shows one item of Banner.setImages in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
