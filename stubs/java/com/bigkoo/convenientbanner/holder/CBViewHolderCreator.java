// Stand-in for the ConvenientBanner library's holder factory (the real library is not in any registry).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Gives the page layout and makes a Holder for each inflated page.
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
