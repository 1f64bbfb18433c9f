/*
 * Wraps a Glide RequestManager, tied to the context's lifecycle, with one held set of
 * RequestOptions. Each applyDefault overload builds a fresh set and replaces the held one. load
 * applies whatever set is held at that moment, so applyDefault must come before load to take
 * effect.
 */
package com.ixleno.talk.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide with the app's image defaults: init(context).applyDefault(...).load(model).into(view).
 * The shape "circle" crops the image to a circle; placeholder and error are drawable ids, 0 for none.
 */
public class GlideLoader {
    private final RequestManager requestManager;
    /**
     * Empty until applyDefault is called, so load alone applies no placeholder, error image or
     * crop.
     */
    private RequestOptions options = new RequestOptions();

    private GlideLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static GlideLoader init(Context context) {
        return new GlideLoader(Glide.with(context));
    }

    public GlideLoader applyDefault() {
        return applyDefault(0, 0, "");
    }

    public GlideLoader applyDefault(String shape) {
        return applyDefault(0, 0, shape);
    }

    public GlideLoader applyDefault(int placeholder) {
        // One drawable serves as both the placeholder and the error image.
        return applyDefault(placeholder, placeholder, "");
    }

    public GlideLoader applyDefault(int placeholder, int error, String shape) {
        RequestOptions requestOptions = new RequestOptions();
        if (placeholder != 0) {
            requestOptions = requestOptions.placeholder(placeholder);
        }
        if (error != 0) {
            requestOptions = requestOptions.error(error);
        }
        if ("circle".equals(shape)) {
            requestOptions = requestOptions.circleCrop();
        }
        // Replaces the earlier options instead of merging with them: applyDefault("circle")
        // followed by applyDefault(id) leaves no circle crop.
        options = requestOptions;
        return this;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return requestManager.load(model).apply(options);
    }
}
