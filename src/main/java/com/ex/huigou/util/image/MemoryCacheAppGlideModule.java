/*
 * A Glide configuration module that replaces the default memory cache with an LRU resource cache
 * capped at 30 MiB (31,457,280 bytes).
 */
package com.ex.huigou.util.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class MemoryCacheAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 手动调整Glide全局的内存缓存大小
        builder.setMemoryCache(new LruResourceCache(30 * 1024 * 1024));
    }
}
