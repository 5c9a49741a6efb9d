// Stand-in for SpaceNavigationView's SpaceItem (com.irfaan008.irbottomnavigation, which no registry
// serves): one navigation item, d(name, icon) as MainActivity builds it.
package com.irfaan008.irbottomnavigation;

public class d {
    final String name;
    final int icon;

    public d(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
