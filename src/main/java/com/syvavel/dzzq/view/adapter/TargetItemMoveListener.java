/*
 * Declares one callback for moving a list item from one position to another, with a boolean
 * result.
 */
package com.syvavel.dzzq.view.adapter;

public interface TargetItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
