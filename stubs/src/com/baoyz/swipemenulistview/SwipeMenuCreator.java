// Stand-in for baoyz's SwipeMenuListView library; the real one is not served by any package
// registry. Fills the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
