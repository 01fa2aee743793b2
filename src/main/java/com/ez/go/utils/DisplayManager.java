/*
 * Loads images into views with Picasso. A null or empty url sets the holder resource directly
 * without calling Picasso. Otherwise Picasso shows holder while loading and again if the load
 * fails. One overload reports the outcome to a Picasso Callback. Local files are loaded by path
 * with no placeholder.
 */
package com.ez.go.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.widget.CircleImageView;

import java.io.File;

public class DisplayManager {

    public static void loadImg(ImageView image, String url, int holder) {
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(holder);
        } else {
            Picasso.with(image.getContext())
                    .load(url)
                    .error(holder)
                    .placeholder(holder)
                    .into(image);
        }
    }

    public static void loadImg(CircleImageView image, String url, int holder) {
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(holder);
        } else {
            Picasso.with(image.getContext())
                    .load(url)
                    .error(holder)
                    .placeholder(holder)
                    .into(image);
        }
    }

    public static void loadImg(ImageView image, String url, int holder, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(holder);
        } else {
            // The callback is only used when a url is present. With an empty url it is never
            // invoked.
            Picasso.with(image.getContext())
                    .load(url)
                    .error(holder)
                    .placeholder(holder)
                    .into(image, callback);
        }
    }

    /**
     * No empty check is made: new File(path) throws on a null path, and no placeholder or error
     * image is set.
     */
    public static void loadLocalImg(ImageView image, String path) {
        Picasso.with(image.getContext())
                .load(new File(path))
                .into(image);
    }


}
