// Stand-in for the ConvenientBanner library's page holder (the real library is not in any registry).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * One banner page. The constructor calls initView; updateUI shows the page's data.
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
