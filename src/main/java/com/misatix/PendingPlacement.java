package com.misatix;

import com.misatix.PageView.CellLayoutParams;

import app.launcher.CellView;

/**
 * Holds a cell view together with the layout params of its cell.
 */
public final class PendingPlacement {
  /**
   * The view to place, paired with slot, the layout params of its cell.
   */
  public CellView target;
  public CellLayoutParams slot;

  public PendingPlacement(CellView target, CellLayoutParams slot) {
    this.target = target;
    this.slot = slot;
  }
}
