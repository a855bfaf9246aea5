package com.ex.huigou.module.search.model;

import com.ex.huigou.module.search.TypeFactory;
import com.ex.huigou.module.search.model.entity.Visitable;

/**
 * 搜索结果里的分隔行（为你推荐）
 */
public class Category implements Visitable {
    public String name;

    public Category(String name) {
        this.name = name;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
