/*
 * Lets a RecyclerView reorder rows by vertical drag through an ItemTouchHelper, forwarding each
 * move to an OnItemMoveListener and tinting the held row light gray until the interaction is
 * cleared. The isDragging flag links successive onSelectedChanged calls so the listener's
 * onEndDrag fires once, when a drag returns to idle.
 */
package com.app.cmrl.qz.back;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.qz.interfaces.OnItemMoveListener;

/**
 * Vertical drag to reorder, started by the caller (startDrag); swiping is off and moves go to the
 * listener.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    /**
     * Set on entering the drag state and reset at idle, so idle transitions not preceded by a drag
     * do not call onEndDrag.
     */
    private boolean isDragging = false;
    private final OnItemMoveListener moveListener;
    public ItemMoveCallback(OnItemMoveListener moveListener){
        this.moveListener = moveListener;
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false; // 拖拽由排序模式下的长按通过 startDrag 开启
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 设置拖拽方向
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN ;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true makes ItemTouchHelper treat every move as done; moving the data itself is
        // left to the listener.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 不处理滑动删除
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            isDragging = true; // 开始拖拽
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && isDragging) {
            // ItemTouchHelper may pass a null holder along with the idle state, so the listener
            // can receive null here.
            moveListener.onEndDrag(viewHolder);
            isDragging = false;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the interaction ends, removing the gray tint; the row ends up white whatever
        // its earlier background was.
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }
}
