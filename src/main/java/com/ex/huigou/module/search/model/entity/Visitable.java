/*
 * Lets a list item report its view type by asking a TypeFactory.
 */
package com.ex.huigou.module.search.model.entity;

import com.ex.huigou.module.search.TypeFactory;

public interface Visitable {

    //定义返回的条目类型
    int type(TypeFactory typeFactory);

}
