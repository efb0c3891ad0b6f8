package com.peltevex.singleclass;

import android.view.View;

/**
 * Where a dragged item comes from, and what is being dragged.
 */
public interface DragSource {
    class DragObject {
        /** The item being dragged. */
        public ItemInfo dragInfo;
        /** The view following the finger. */
        public View dragView;
    }
}
