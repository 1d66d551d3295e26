package cellshape;

/**
 * Shape settings of one cell, passed through to ShapeRenderer.drawShape; it carries no values.
 */
public final class CellShape {
}
