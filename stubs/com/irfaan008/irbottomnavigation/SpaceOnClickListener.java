// Stand-in for SpaceNavigationView's SpaceOnClickListener.
package com.irfaan008.irbottomnavigation;

/**
 * Callbacks SpaceNavigationView makes for a centre button tap, a new item tap, and a selected
 * item's re-tap.
 */
public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
