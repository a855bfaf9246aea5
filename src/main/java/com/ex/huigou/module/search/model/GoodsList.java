package com.ex.huigou.module.search.model;

import com.ex.huigou.module.search.TypeFactory;
import com.ex.huigou.module.search.model.entity.GoodsResponse;
import com.ex.huigou.module.search.model.entity.Visitable;

import java.util.List;

/**
 * 搜索结果里的一页商品
 */
public class GoodsList implements Visitable {
    public List<GoodsResponse.ListBean> products;

    public GoodsList(List<GoodsResponse.ListBean> products) {
        this.products = products;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
