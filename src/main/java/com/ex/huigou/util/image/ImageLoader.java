/*
 * Static entry points for loading images into an ImageView with Glide. Each takes its context from
 * the view and passes the work to one of three private builders: glideWithMain for plain,
 * circle-cropped or error-backed loads, glideWithCorners for all corners rounded, and
 * glideWithCornersTop for top-only rounding with a placeholder. The URL builders skip the load
 * when the URL or context is empty, and they catch exceptions, logging all except those about a
 * destroyed activity. clearCache empties Glide's disk cache on a background AsyncTask.
 */
package com.ex.huigou.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ex.huigou.R;
import com.ex.huigou.util.LogUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ViewUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 加载图片的工具类
 */
public class ImageLoader {
    /**
     * 加载图片
     *
     * @param url       网址
     * @param imageView 对应 imageview
     */
    public static void load(String url, ImageView imageView) {
        // isHead false and no error image: the image is loaded without a crop, and Glide's default
        // disk caching applies.
        glideWithMain(imageView.getContext(), url, imageView, false);
    }

    /**
     * 加载本地图片
     *
     * @param drawableResId 本地图片地址
     * @param imageView     对应 imageview
     */
    public static void loadFromLocal(@DrawableRes int drawableResId, ImageView imageView) {
        glideWithMain(imageView.getContext(), drawableResId, imageView);
    }

    /**
     * 加载头像
     *
     * @param url       头像的URL
     * @param imageView 对应 imageview
     */
    public static void loadHeadImageCircleCrop(String url, ImageView imageView) {
        // -1 is the value the builders read as "no error image".
        glideWithMain(imageView.getContext(), url, imageView, true, -1);
    }

    /**
     * 加载头像
     *
     * @param url           头像的URL
     * @param imageView     对应 imageview
     * @param drawableResId 本地图片地址
     */
    public static void loadHeadImageCircleCrop(String url, ImageView imageView, @DrawableRes int drawableResId) {
        glideWithMain(imageView.getContext(), url, imageView, true, drawableResId);
    }

    /**
     * 加载图片
     *
     * @param url         图片的URL
     * @param imageView   对应 imageview
     * @param radiusTotal 圆角大小
     */
    public static void loadImageRoundedCorners(String url, ImageView imageView, float radiusTotal) {
        glideWithCorners(imageView.getContext(), url, imageView, radiusTotal, -1);
    }

    /**
     * 加载顶部圆角图片
     *
     * @param url         图片的URL
     * @param imageView   对应 imageview
     * @param radiusTotal 圆角大小
     */
    public static void loadImageRoundedTopCorners(String url, ImageView imageView, float radiusTotal) {
        glideWithCornersTop(imageView.getContext(), url, imageView, radiusTotal, -1);
    }


    private static void glideWithCorners(Context context, String url, ImageView imageView, float radiusTotal, int errorId) {
        // A null or empty URL makes the call return before into, so the view keeps whatever it
        // already shows.
        if (ValidateUtil.isEmpty(context) || ValidateUtil.isEmpty(url)) {
            return;
        }
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            // The radius is given in dp and converted to pixels with ViewUtil.dpToPx; the second
            // argument is the transformation's margin, here zero.
            requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ViewUtil.dpToPx(radiusTotal, context), 0)));
            if (-1 != errorId) {
                requestBuilder.apply(new RequestOptions().error(errorId));
            }
            // RGB_565 uses two bytes per pixel instead of four but drops alpha.
            // DiskCacheStrategy.RESOURCE stores the transformed result rather than the downloaded
            // source.
            requestBuilder.apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
            requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            requestBuilder.into(imageView);
        } catch (Exception e) {
            // Failures whose message mentions a load for a destroyed activity are dropped
            // silently; any other failure is logged.
            if (-1 == e.getMessage().indexOf("load for a destroyed activity")) {
                LogUtil.e("图片加载异常" + e.getMessage());
            }
        }

    }

    private static void glideWithCornersTop(Context context, String url, ImageView imageView, float radiusTotal, int errorId) {
        if (ValidateUtil.isEmpty(context) || ValidateUtil.isEmpty(url)) {
            return;
        }
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            // CornerType.TOP rounds only the two upper corners and leaves the bottom ones square.
            requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ViewUtil.dpToPx(radiusTotal, context), 0, RoundedCornersTransformation.CornerType.TOP)));
            // The bg_white_r5 drawable shows in the view until the image arrives.
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.bg_white_r5));
            if (-1 != errorId) {
                requestBuilder.apply(new RequestOptions().error(errorId));
            }
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_RGB_565);
            requestBuilder.apply(options).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            requestBuilder.into(imageView);
        } catch (Exception e) {
            if (-1 == e.getMessage().indexOf("load for a destroyed activity")) {
                LogUtil.e("图片加载异常" + e.getMessage());
            }
        }

    }


    /**
     * 加载圆形图片，失败时显示指定图片
     *
     * @param url         图片的URL
     * @param imageView   对应 imageview
     * @param errorPicRes 加载失败显示图片
     */
    public static void load(String url, ImageView imageView, @DrawableRes int errorPicRes) {
        // Unlike the two-argument load, this overload passes isHead true, so the image is
        // circle-cropped and errorPicRes is shown on failure.
        glideWithMain(imageView.getContext(), url, imageView, true, errorPicRes);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param isHead
     */
    private static void glideWithMain(Context context, String url, ImageView imageView, boolean isHead) {
        glideWithMain(context, url, imageView, isHead, -1);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url         url
     * @param imageView
     * @param isHead      是否加载头像
     * @param errorPicRes 加载失败图片显示
     */
    private static void glideWithMain(Context context, String url, ImageView imageView, boolean isHead, @DrawableRes int errorPicRes) {
        if (ValidateUtil.isEmpty(context) || ValidateUtil.isEmpty(url)) {
            return;
        }
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            if (isHead) {
                // CircleCrop cuts the decoded bitmap to a circle before it is shown.
                requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            if (-1 != errorPicRes) {
                // RESOURCE disk caching and the error drawable are set only when an error image is
                // supplied; otherwise Glide's default disk strategy applies.
                requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(new RequestOptions().error(errorPicRes));
            }
            // A DrawableTransitionOptions with no transition configured is applied before the
            // request starts into the view.
            requestBuilder.transition(new DrawableTransitionOptions()).into(imageView);
        } catch (Exception e) {
            if (-1 == e.getMessage().indexOf("load for a destroyed activity")) {
                LogUtil.e("图片加载异常" + e.getMessage());
            }
        }

    }

    /**
     * 加载图片
     *
     * @param context
     * @param drawId    图id
     * @param imageView
     */
    private static void glideWithMain(Context context, @DrawableRes int drawId, ImageView imageView) {
        // Unlike the URL builders, this one checks nothing, applies no options and lets exceptions
        // reach the caller.
        Glide.with(context).load(drawId).into(imageView);
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clearCache(final Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread, so the work goes into
            // doInBackground.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                        return true;
                    } catch (Exception e) {
                        // A failure inside the task is printed and reported as false rather than
                        // thrown.
                        e.printStackTrace();
                        return false;
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
