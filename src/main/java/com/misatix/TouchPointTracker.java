/*
 * Records touch points for one cell view in the order they are added, and exposes the live list
 * and the latest point.
 */
package com.misatix;

import android.graphics.Point;

import app.launcher.CellView;

import java.util.ArrayList;

public final class TouchPointTracker {

  public final CellView owner;

  public final ArrayList<Point> points = new ArrayList<>();

  public TouchPointTracker(CellView owner) {
    this.owner = owner;
  }

  public final void addPoint(int x, int y) {
    points.add(new Point(x, y));
  }

  public final CellView getOwner() {
    return owner;
  }

  public final Point getLastPoint() {
    // Throws IndexOutOfBoundsException when no point has been added yet.
    return points.get(points.size() - 1);
  }

  public final ArrayList<Point> getPoints() {
    return points;
  }
}
