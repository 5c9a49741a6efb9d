// Stand-in for SpaceNavigationView's SpaceItem (com.irfaan008.irbottomnavigation, which no registry
// serves): one navigation item, SpaceItem(name, icon) as MainActivity builds it.
package com.irfaan008.irbottomnavigation;

public class SpaceItem {
    final String name;
    final int icon;

    public SpaceItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
