/*
 * Attaches an ItemTouchHelper in the constructor. Its callback allows dragging in all four
 * directions and no swiping, and only when the adapter is a DragDropAdapter. Each step is
 * forwarded to the adapter: onItemSelected then onDragStarted when a drag begins, onItemMove for
 * each position swap, and onItemClear then onDragEnded when the item is released.
 */
package com.zentelin.bouncy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose items can be reordered: a long press picks an item up and its adapter, a
 * {@link DragDropAdapter}, is told of each step of the drag.
 */
public class BouncyRecyclerView extends RecyclerView {
    public abstract static class DragDropAdapter<VH extends ViewHolder> extends Adapter<VH> {
        public abstract void onItemMove(int fromPosition, int toPosition);

        public abstract void onItemSelected(ViewHolder viewHolder);

        public abstract void onItemClear(ViewHolder viewHolder);

        public abstract void onDragStarted(ViewHolder viewHolder, int position);

        public abstract void onDragEnded(ViewHolder viewHolder, int position);
    }

    private final ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Any other adapter gets no movement flags, so its items can't be dragged; the casts
            // further down rely on this.
            return getAdapter() instanceof DragDropAdapter ? makeMovementFlags(drag, 0) : 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            ((DragDropAdapter<?>) getAdapter()).onItemMove(from.getAbsoluteAdapterPosition(), to.getAbsoluteAdapterPosition());
            // Returning true tells the helper the move took place; the list's data changes only
            // through the adapter's onItemMove.
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The helper also calls this with a null holder when the drag ends, which this check
            // skips; the end is handled in clearView.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                DragDropAdapter<?> adapter = (DragDropAdapter<?>) getAdapter();
                adapter.onItemSelected(viewHolder);
                adapter.onDragStarted(viewHolder, viewHolder.getAbsoluteAdapterPosition());
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            DragDropAdapter<?> adapter = (DragDropAdapter<?>) getAdapter();
            adapter.onItemClear(viewHolder);
            // The position is read after the helper's own cleanup and reflects the moves made
            // during the drag.
            adapter.onDragEnded(viewHolder, viewHolder.getAbsoluteAdapterPosition());
        }
    };

    public BouncyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(this);
    }

    /** The helper's callback, through which drags reach the adapter. */
    public ItemTouchHelper.Callback getDragCallback() {
        return dragCallback;
    }
}
