package com.ex.huigou.util.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 生成 API 中 GlideRequests 用到的选项类型
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
