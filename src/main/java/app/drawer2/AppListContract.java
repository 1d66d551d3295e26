package app.drawer2;

import java.util.List;

import app.data.ItemInfo;

/**
 * A page that shows the launcher's app list; AppLoader results are handed to it.
 */
public interface AppListContract
{
    void setItems(List<ItemInfo> items);
}
