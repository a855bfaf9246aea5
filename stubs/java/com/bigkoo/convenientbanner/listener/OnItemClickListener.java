// Stand-in for the ConvenientBanner library's page click listener (the real library is not in any registry).
package com.bigkoo.convenientbanner.listener;

/**
 * Reports the position of a tapped banner page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
