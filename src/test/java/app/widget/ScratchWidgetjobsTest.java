package app.widget;

import android.view.View;
import android.view.ViewGroup;
import com.misatix.Host;
import com.misatix.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Wallpapers.class)
public class ScratchWidgetjobsTest {
    @Test
    public void scratch() {
        Launcher launcher = Host.start().get();
        System.out.println("desktopItems " + launcher.desktopItems.size());
        for (app.data.ItemInfo i : launcher.desktopItems) System.out.println(" item " + i.order + " " + i.offsetX + "," + i.offsetY + " " + i.width + "x" + i.height);
        dump(launcher.desktopView, "  ");
        System.out.println("cols " + launcher.getColCount() + " rows " + launcher.desktopView.rowCount);
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getName() + " " + v.getWidth() + "x" + v.getHeight() + " att=" + v.isAttachedToWindow());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
