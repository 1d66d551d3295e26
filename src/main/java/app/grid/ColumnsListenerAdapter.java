/*
 * Listener with no methods of its own that carries the GridPreviewView the column slider resizes
 * after each change.
 */
package app.grid;

public final class ColumnsListenerAdapter implements GridColumnsSlider.GridColumnsListener {

    public final GridPreviewView preview;

    public ColumnsListenerAdapter(GridPreviewView gridPreviewView) {
        this.preview = gridPreviewView;
    }
}
