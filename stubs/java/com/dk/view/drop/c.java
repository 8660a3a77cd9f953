// Small working replacement for WaterDrop (com.dk.view.drop, shrunk names), which no public
// registry serves: told when the badge is dragged away and dropped.
package com.dk.view.drop;

public interface c {
    void a();
}
