/*
 * Reacts to an activity result for the launcher's pending item. On RESULT_OK with a pending item
 * whose spanX is nonzero, it removes that item's view with animation from the current app page or
 * the widget view. It then closes an animating folder view and sweeps every app page, then the
 * widget view, in two phases per container: collect matching icons, then act on them. Matching
 * single icons are removed, while folders lose the entry and are reloaded, replaced by a single
 * icon or removed. The desktop is saved once at the end; any other result code clears pendingItem.
 */
package com.misatix;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.desktop.FolderView;
import flags.FlagUtils;

import java.util.ArrayList;

/***
 * Handles the activity result for the launcher's pending item: on success, icons and folder entries
 * with the pending item's component name are removed from all pages and from the widget view.
 */
public final class DropResultHandler implements ActivityResultCallback {
  /**
   * Supplies pendingItem, appPager and widgetView, all read on each result.
   */
  public final Launcher launcher;

  public DropResultHandler(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void onActivityResult(Object o) {
    ActivityResult result = (ActivityResult) o;
    if (result.getResultCode() == Activity.RESULT_OK) {
      // A null pending item or a spanX of 0 skips every removal and the final save.
      if(launcher.pendingItem != null && launcher.pendingItem.spanX != 0){
        // spanX doubles as the location: flag 2 finds the view at the item's offset cell on the
        // current app page, and flag 1 finds it in the widget view.
        if(FlagUtils.matches(launcher.pendingItem.spanX, 2)) {
          View tmp = launcher.appPager.getCurrentPageView().getChildAtCell(launcher.pendingItem.offsetX, launcher.pendingItem.offsetY);
          launcher.appPager.removeItemWithAnimation(tmp, launcher.pendingItem, true);
        }
        else if(FlagUtils.matches(launcher.pendingItem.spanX, 1)){
          View tmp = launcher.widgetView.getChildAtCell(launcher.pendingItem.offsetX, launcher.pendingItem.offsetY);
          launcher.widgetView.removeWithAnimation(tmp, launcher.pendingItem, true);
        }

        String componentName = launcher.pendingItem.componentName;
        FolderView DS = Launcher.instance.folderView;
        // Closes an animating folder view before any folder's children are rewritten below.
        if (DS.animating) {
          DS.closeFolder();
        }
        // Holds the icons to act on for one container and is cleared per page. Removal waits until
        // the child scan ends so that indices j and the cached count cc stay valid during the
        // scan.
        ArrayList<AppIconView> origin = new ArrayList<>();
        for (int i = 0; i < launcher.appPager.getPageViewList().size(); i++) {
          PageView page = (PageView) launcher.appPager.getPageViewList().get(i);
          int cc = page.getChildCount();
          origin.clear();
          for (int j = 0; j < cc; j++) {
            if (page.getChildAt(j) instanceof AppIconView) {
              AppIconView child = (AppIconView) page.getChildAt(j);
              ItemInfo item = child.getItem();
              // Flag 2 is a single icon matched by component name; flag 3 is a folder whose
              // children are searched.
              if (FlagUtils.matches(item.itemType, 2)) {
                if (componentName.equals(item.componentName)) {
                  origin.add(child);
                }
              } else if (FlagUtils.matches(item.itemType, 3)) {
                // Scans first, so a new child list is built only when the component is actually
                // present.
                boolean contained = false;
                for (int k = 0; k < item.children.size(); k++) {
                  if (componentName.equals(item.children.get(k).componentName)) {
                    contained = true;
                    break;
                  }
                }
                if (contained) {
                  // Drops every child with the component, duplicates included; for example,
                  // children [A, B, A] filtered for A leave [B].
                  ArrayList<ItemInfo> newChildren = new ArrayList<>();
                  for (ItemInfo stays : item.children) {
                    if (!componentName.equals(stays.componentName)) {
                      newChildren.add(stays);
                    }
                  }
                  item.children = newChildren;
                  // Hands the filtered item back to the view so its children and later icon reload
                  // use the new list.
                  child.setItem(item);
                  origin.add(child);
                }
              }
            }
          }
          // Second phase: acts on the collected icons now that the child scan is finished.
          for (AppIconView removeView : origin) {
            if(FlagUtils.matches(removeView.getItem().itemType, 2)){
              // Clears the cell marks for the icon's layout params before detaching it, so the
              // cells read as free.
              page.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
              page.removeView(removeView);
            }
            else if(FlagUtils.matches(removeView.getItem().itemType, 3)){
              // A folder keeping two or more children stays and only reloads its icon. One child
              // left turns into a single icon; none left removes the folder. For example, [A, B]
              // filtered for A becomes a lone B at the folder's offset.
              if(removeView.getItem().children.size() > 1){
                removeView.loadIcon();
              }
              else if(removeView.getItem().children.size() == 1){
                ItemInfo Info = removeView.getItem().children.get(0);

                ItemInfo newApp = ItemInfo.newItem(Info.componentName, Info.title, Info.color);
                // spanX 2 matches the flag that selects the app pager, as used when the pending
                // item is located at the top.
                newApp.spanX = 2;
                newApp.offsetX = removeView.getItem().offsetX;
                newApp.offsetY = removeView.getItem().offsetY;

                page.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
                page.removeView(removeView);

                // Added only after the folder's cells are unmarked and its view removed, so the
                // new icon can take the same offset on page i.
                launcher.appPager.addItemToPage(newApp, i);
              }
              else if(removeView.getItem().children.size() == 0){
                page.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
                page.removeView(removeView);
              }
            }
          }
        }

        // Repeats the same two-phase sweep for the widget view's direct children.
        origin.clear();
        for (int i = 0; i < launcher.widgetView.getChildCount(); i++) {
          if (launcher.widgetView.getChildAt(i) instanceof AppIconView) {
            AppIconView child = (AppIconView) launcher.widgetView.getChildAt(i);
            ItemInfo item = child.getItem();
            if (FlagUtils.matches(item.itemType, 2)) {
              if (componentName.equals(item.componentName)) {
                origin.add(child);
              }
            } else if (FlagUtils.matches(item.itemType, 3)) {
              boolean contained = false;
              for (int k = 0; k < item.children.size(); k++) {
                if (componentName.equals(item.children.get(k).componentName)) {
                  contained = true;
                  break;
                }
              }
              if (contained) {
                ArrayList<ItemInfo> newChildren = new ArrayList<>();
                for (ItemInfo stays : item.children) {
                  if (!componentName.equals(stays.componentName)) {
                    newChildren.add(stays);
                  }
                }
                item.children = newChildren;
                child.setItem(item);
                origin.add(child);
              }
            }
          }
        }
        for (AppIconView removeView : origin) {
          if(FlagUtils.matches(removeView.getItem().itemType, 2)){
            launcher.widgetView.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
            launcher.widgetView.removeView(removeView);
          }
          else if(FlagUtils.matches(removeView.getItem().itemType, 3)){
            if(removeView.getItem().children.size() > 1){
              removeView.loadIcon();
            }
            else if(removeView.getItem().children.size() == 1){
              ItemInfo Info = removeView.getItem().children.get(0);

              ItemInfo newApp = ItemInfo.newItem(Info.componentName, Info.title, Info.color);
              // spanX 1 matches the flag that selects the widget view, unlike the spanX 2 used on
              // app pages.
              newApp.spanX = 1;
              newApp.offsetX = removeView.getItem().offsetX;
              newApp.offsetY = removeView.getItem().offsetY;

              launcher.widgetView.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
              launcher.widgetView.removeView(removeView);

              launcher.widgetView.addItemToDock(newApp, 0);
            }
            else if(removeView.getItem().children.size() == 0){
              launcher.widgetView.markCells(false,(PageView.CellLayoutParams) removeView.getLayoutParams());
              launcher.widgetView.removeView(removeView);
            }
          }
        }
        // Persists once after both containers are swept.
        LauncherUtils.saveDesktop();
      }
    }
    else{
      launcher.pendingItem = null;
    }
  }
}
