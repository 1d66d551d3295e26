package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class BottomBarFabListener extends com.google.android.material.floatingactionbutton.FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int offset;


    public BottomBarFabListener(BottomAppBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }


    /**
     * Shifts the button horizontally by whatever bar.g returns for offset. It then passes m a
     * nested listener whose b only null-checks the bar.
     */
    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bar.g(offset));
        fab.m(new com.google.android.material.floatingactionbutton.FloatingActionButton.a_2() {
            @Override
            public void b() {
                BottomAppBar appBar = BottomBarFabListener.this.bar;
                int ignored = BottomAppBar.o;
                Objects.requireNonNull(appBar);
            }
        }, true);
    }
}
