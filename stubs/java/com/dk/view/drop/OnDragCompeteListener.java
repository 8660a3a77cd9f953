// Small working replacement for WaterDrop (com.dk.view.drop), which no public registry
// serves: told when the badge is dragged away and dropped (the library nests it in DropCover,
// its cover view, which here is CoverManager's own).
package com.dk.view.drop;

public interface OnDragCompeteListener {
    void onDrag();
}
