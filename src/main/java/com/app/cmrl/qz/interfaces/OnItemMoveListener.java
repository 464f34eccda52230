/*
 * Drag-reorder callbacks; ItemMoveCallback reports each move as from/to positions and calls
 * onEndDrag when dragging stops.
 */
package com.app.cmrl.qz.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
    void onEndDrag(RecyclerView.ViewHolder viewHolder);
}
