/*
 * Builds the initial home-screen item list for when no default apps are configured yet. Subclasses
 * supply the abstract accessors, and buildDefaultApps is the only concrete member. It first
 * indexes every launcher activity into the state object's key set and per-package map. It then
 * walks the state's slot list, and for each slot number tries role-specific intent resolution,
 * then per-role package lists, then candidate lists. Most later fallbacks run only while the slot
 * has added nothing. Remaining unplaced apps fill the list toward 32 entries, short lists are
 * padded with the first item, and the state's lookup collections are cleared and nulled before the
 * item list is returned.
 */
package app.layout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.util.Log;

import com.misatix.Launcher;
import app.data.ItemInfo;
import app.data.MusicController;
import util.pair.DefaultAppState;
import util.pair.IntBooleanPair;
import text.TextStyler;
import flags.FlagUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * None of the abstract methods is called by buildDefaultApps, so subclasses can implement them
 * without affecting the default list built here.
 */
public abstract class DefaultAppsLoader {
   public abstract void reset();
   public abstract int getSlotIndex();
   public abstract String getTitle();
   public abstract String getSubtitle();
   public abstract String getLabel();
   public abstract String getIconName();
   public abstract boolean isEnabled();
   public abstract void refresh();
   public abstract void save();
   public abstract String getPackageName();
   public abstract String getActivityName();
   public abstract void prepare();
   public abstract int getRowCount();
   public abstract int getColumnCount();
   public abstract float getPadding();
   public abstract float getIconScale();
   public abstract float getTextScale();
   
   /**
    * Returns state.items: empty if no slot or leftover app produced an item, otherwise at least 32
    * entries because of the padding step at the end. It is final, so subclasses cannot alter the
    * selection order.
    */
   public final List<ItemInfo> buildDefaultApps() {
     // The state object owns every intermediate collection used below, and init(context) runs
     // before any of its slot, package or candidate lists are read.
     DefaultAppState state = new DefaultAppState();
     // The static application context is used for the package manager and the default SMS lookup,
     // and is passed into every state helper.
     Context context = Launcher.appContext;

     Log.d("LAUNCHER_LOG", "There is no default app configured yet, so going to run default app engine.");
     state.init(context);

     final PackageManager packageManager = context.getPackageManager();
     // A null data Uri plus ACTION_MAIN and CATEGORY_LAUNCHER yields exactly the activities that
     // appear in a launcher, and flags 0 applies no extra filtering.
     Intent intent = new Intent(Intent.ACTION_MAIN, (Uri)null);
     intent.addCategory(Intent.CATEGORY_LAUNCHER);
     final List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(intent, 0);
     // Both lookups are rebuilt fresh here for every call, so results from an earlier build never
     // leak into this one.
     state.appKeys = new HashSet<>();
     state.appsByPackage = new HashMap<String, List<HashMap<String, Object>>>();

     for(ResolveInfo ri : availableActivities) {			
       final String packageName = ri.activityInfo.packageName;
       final String activityName = ri.activityInfo.name;
       // The key has the form activity##package, for example "com.x.MainActivity##com.x". The
       // leftover pass compares this same string against placed items' uniqueName and passes it to
       // findAppByKey.
       final String uniqueName = activityName + "##" + packageName;
       // A HashSet, so an activity that resolves twice is still counted once.
       state.appKeys.add(uniqueName);
       List<HashMap<String, Object>> appData = null;

       // Groups profiles by package. The first activity seen creates the list, and later
       // activities of the same package append to it, so a package with two launcher activities
       // ends with a two-element list in query order.
       if(state.appsByPackage.get(packageName) == null) {
         appData = new LinkedList<HashMap<String, Object>>();
         // Each profile keeps the package, activity and the full ResolveInfo under fixed string
         // keys.
         final HashMap<String, Object> profile = new HashMap<String, Object>();
         profile.put("KEY_APP_PACKAGE_NAME", packageName);
         profile.put("KEY_APP_ACTIVITY_NAME", activityName);
         profile.put("KEY_APP_RESOLVE_INFO", ri);
         appData.add(profile);
         state.appsByPackage.put(packageName, appData);	
       }
       else {
         // The list is mutated in place, so the put that follows stores the same reference that is
         // already in the map.
         appData = (List<HashMap<String, Object>>)state.appsByPackage.get(packageName);
         final HashMap<String, Object> profile = new HashMap<String, Object>();
         profile.put("KEY_APP_PACKAGE_NAME", packageName);
         profile.put("KEY_APP_ACTIVITY_NAME", activityName);
         profile.put("KEY_APP_RESOLVE_INFO", ri);
         appData.add(profile);
         state.appsByPackage.put(packageName, appData);
       }
     }

     // Items are appended in slot order, so the order of state.slots decides the order of the
     // returned list.
     state.items = new ArrayList<ItemInfo>();

     for(IntBooleanPair bp : state.slots){
       // ncount is the list size before this slot's attempts. Each "ncount == state.items.size()"
       // guard below lets a fallback run only while this slot has added nothing.
       int ncount = state.items.size();
       ItemInfo app = null;
       ItemInfo folder = null;

       // Inserts the type-7 settings entry only when the size is exactly 4 at the start of a slot.
       // ncount is then refreshed so this slot's guards compare against 5, not 4.
       if (ncount == 4) {
         folder = state.createItem("Launcher Settings", "launcher.settings", "launcher.settings.Activity", 7, null);
         state.items.add(folder);
         ncount = state.items.size();
       }

       // The 32-item cap is checked before each slot, so the slot processed last may itself add
       // the entry that reaches the cap.
       if (ncount >= 32) break;

       // Whenever a case is entered, ncount equals the current size, so each case's first guard
       // passes. Numbers outside 1 to 33 reach default and add nothing.
       switch(bp.number){
         case 1:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             // Phone role: the dial intent with CATEGORY_DEFAULT matches dialer activities.
             Intent intentTemp = new Intent(Intent.ACTION_DIAL);
             intentTemp.addCategory(Intent.CATEGORY_DEFAULT);
             intentTemp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             try {
               // With MATCH_DEFAULT_ONLY this asks for the preferred handler. If nothing resolves,
               // ri is null and ri.activityInfo throws, which the empty catch swallows, leaving
               // appInfo null.
               ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
             } catch(Exception e) {
             }

             // Second attempt: the first handler of the same intent that findApp returns a
             // non-null map for.
             if (appInfo == null) {
               List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
               for (ResolveInfo ri : availables) {					
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
                 if (appInfo != null) break; 
               }
             }

             if (appInfo != null) {
               app = state.createAppItem(appInfo, packageManager);
               state.items.add(app);
               state.registerApp(appInfo, "Phone");
             }

           }

           // The package list and then the candidate list are tried only if both intent lookups
           // above added nothing.
           if (ncount == state.items.size()) state.addFromPackages(context, state.phonePackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.phoneCandidates, bp, "", packageManager, ncount);
           break;

         case 2:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             Intent intentTemp = new Intent();
             intentTemp.setAction(Intent.ACTION_MAIN);
             // Messaging role, found through the APP_MESSAGING launcher category.
             intentTemp.addCategory("android.intent.category.APP_MESSAGING");
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             try {
               ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
             } catch(Exception e) {
             }

             if (appInfo == null) {
               List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
               for (ResolveInfo ri : availables) { 					
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
                 if (appInfo != null) break; 
               }
             }

             if (appInfo == null) {
               // Third attempt uses the system's default SMS package. getApplicationInfo throws
               // NameNotFoundException when that package is not installed, and the catch leaves
               // appInfo null.
               final String packageName = Telephony.Sms.getDefaultSmsPackage(context);
               try {
                 ApplicationInfo anApp = packageManager.getApplicationInfo(packageName, 0);
                 appInfo = state.findApp(anApp.packageName, anApp.name);
               } catch(PackageManager.NameNotFoundException appEx) {
               }
             }

             if (appInfo != null) {
               app = state.createAppItem(appInfo, packageManager);
               state.items.add(app);
               state.registerApp(appInfo, "Messaging");
             }

           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.messagingPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.messagingCandidates, bp, "", packageManager, ncount);
           break;
         case 3:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             // Browser role: the preferred handler for a bare http URI is tried first.
             Intent intentTemp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
             try {
               ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
             } catch(Exception e) {
             }

             if (appInfo == null) {
               // intentTemp is reassigned here, and only when the first lookup failed, so the
               // query below always runs against this APP_BROWSER intent, not the http one.
               intentTemp = new Intent();
               intentTemp.setAction(Intent.ACTION_MAIN);
               intentTemp.addCategory(Intent.CATEGORY_DEFAULT);
               intentTemp.addCategory("android.intent.category.APP_BROWSER");
               try {
                 ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               } catch(Exception e) {
               }
             }


             if (appInfo == null) {
               List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
               for (ResolveInfo ri : availables) {
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
                 if (appInfo != null) break; 
               }
             }

             if (appInfo != null) {
               app = state.createAppItem(appInfo, packageManager);
               state.items.add(app);
               state.registerApp(appInfo, "Browser");
             }

           }

           // The browser role has no package-list step; only the candidate list remains.
           if (ncount == state.items.size()) state.addFromCandidates(context, state.browserCandidates, bp, "", packageManager, ncount);
           break;
         case 4:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             // Camera role, found through handlers of the image-capture action.
             Intent intentTemp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             try {
               ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
             } catch(Exception e) {
             }

             if (appInfo == null) {				
               List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
               for (ResolveInfo ri : availables) {					
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
                 if (appInfo != null) break; 
               }
             }

             if (appInfo != null) {
               app = state.createAppItem(appInfo, packageManager);
               state.items.add(app);
               state.registerApp(appInfo, "Camera");
             }

           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.cameraPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.cameraCandidates, bp, "", packageManager, ncount);
           break;
         case 5:
           // Cases 5 to 11 use only the candidate list, passing a role-specific type string from
           // state instead of the empty string.
           state.addFromCandidates(context, state.mailCandidates, bp, state.mailType, packageManager, ncount);
           break;
         case 6:
           state.addFromCandidates(context, state.musicCandidates, bp, state.musicType, packageManager, ncount);
           break;
         case 7:
           state.addFromCandidates(context, state.videoCandidates, bp, state.videoType, packageManager, ncount);
           break;
         case 8:
           state.addFromCandidates(context, state.mapsCandidates, bp, state.mapsType, packageManager, ncount);
           break;
         case 9:
           state.addFromCandidates(context, state.drawerCandidates, bp, state.drawerType, packageManager, ncount);
           break;
         case 10:
           state.addFromCandidates(context, state.dockCandidates, bp, state.dockType, packageManager, ncount);
           break;
         case 11:
           state.addFromCandidates(context, state.alarmCandidates, bp, state.alarmType, packageManager, ncount);
           break;
         case 12:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             // Gallery role: the preferred picker for external image content is tried first.
             Intent intentTemp = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
             try {
               ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
             } catch(Exception e) {
             }

             if (appInfo == null) {
               // As with the browser, this reassignment means the later query always uses the
               // APP_GALLERY intent.
               intentTemp = new Intent();
               intentTemp.setAction(Intent.ACTION_MAIN);
               intentTemp.addCategory("android.intent.category.APP_GALLERY");
               intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               try {
                 ResolveInfo ri = packageManager.resolveActivity(intentTemp, PackageManager.MATCH_DEFAULT_ONLY);
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               } catch(Exception e) {
               }
             }


             if (appInfo == null) {
               List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
               for (ResolveInfo ri : availables) {
                 appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
                 if (appInfo != null) break; 
               }
             }

             if (appInfo != null) {
               app = state.createAppItem(appInfo, packageManager);
               state.items.add(app);
               state.registerApp(appInfo, "Gallery");
             }

           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.galleryPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.galleryCandidates, bp, state.galleryType, packageManager, ncount);
           break;
         case 13:
           // No guard is needed on this first call, because ncount still equals the size on entry
           // to the case.
           state.addFromPackages(context, state.playStorePackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.playStoreCandidates, bp, "", packageManager, ncount);
           break;

         case 14:
           if (ncount == state.items.size()) {
             Intent intentTemp = new Intent();
             // Clock role: the first ACTION_SET_ALARM handler that findApp returns a map for is
             // taken. There is no preferred-handler attempt for this role.
             intentTemp.setAction(AlarmClock.ACTION_SET_ALARM);
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
             for (ResolveInfo ri : availables) {
               Map<String, Object> appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               if (appInfo != null) {
                 app = state.createAppItem(appInfo, packageManager);
                 state.items.add(app);
                 state.registerApp(appInfo, "Clock");
                 break; 
               }
             }
           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.clockPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.clockCandidates, bp, "", packageManager, ncount);
           break;

         case 15:
           if (ncount == state.items.size()) {
             Intent intentTemp = new Intent();
             intentTemp.setAction(Intent.ACTION_MAIN);
             // Calculator role, found through the APP_CALCULATOR category.
             intentTemp.addCategory("android.intent.category.APP_CALCULATOR");
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
             for (ResolveInfo ri : availables) {
               Map<String, Object> appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               if (appInfo != null) {
                 app = state.createAppItem(appInfo, packageManager);
                 state.items.add(app);
                 state.registerApp(appInfo, "Calculator");
                 break; 
               }
             }

             // Fall back to any installed package whose name looks like a calculator.
             if (app == null) {
               List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
               for (PackageInfo pInfo : packageInfos) {
                 // The match is a case-insensitive substring test, so a package such as
                 // "com.android.calculator2" qualifies. The first qualifying package that findApp
                 // returns a map for wins, in installed-package order.
                 if (pInfo.packageName.toString().toLowerCase().contains("calcul")) {
                   try {
                     ApplicationInfo anApp = packageManager.getApplicationInfo(pInfo.packageName, 0);
                     Map<String, Object> appInfo = state.findApp(anApp.packageName, anApp.name);
                     if (appInfo != null) {
                       app = state.createAppItem(appInfo, packageManager);
                       state.items.add(app);
                       state.registerApp(appInfo, "Calculator");
                       break; 
                     }
                   } catch(PackageManager.NameNotFoundException appEx) {
                     // A package that vanishes between the two lookups is logged and the scan
                     // moves on to the next package.
                     appEx.printStackTrace();
                   }
                 }
               }
             }
           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.calculatorPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.calculatorCandidates, bp, "", packageManager, ncount);
           break;
         case 16:
           state.addFromCandidates(context, state.marketCandidates, bp, state.marketType, packageManager, ncount);
           break;
         case 17:
           state.addFromCandidates(context, state.notepadCandidates, bp, "", packageManager, ncount);
           break;
         case 18:
           if (ncount == state.items.size()) {
             Intent intentTemp = new Intent();
             intentTemp.setAction(Intent.ACTION_MAIN);
             // Calendar role, found through the APP_CALENDAR category, with the same first-match
             // rule as the clock role.
             intentTemp.addCategory("android.intent.category.APP_CALENDAR");
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
             for (ResolveInfo ri : availables) {
               Map<String, Object> appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               if (appInfo != null) {
                 app = state.createAppItem(appInfo, packageManager);
                 state.items.add(app);
                 state.registerApp(appInfo, "Calendar");
                 break; 
               }
             }
           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.calendarPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.calendarCandidates, bp, "", packageManager, ncount);
           break;

         case 19:
           if (ncount == state.items.size()) {
             // Settings role: handlers of the system settings action.
             Intent intentTemp = new Intent(Settings.ACTION_SETTINGS);
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
             for (ResolveInfo ri : availables) {
               Map<String, Object> appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               if (appInfo != null) {
                 app = state.createAppItem(appInfo, packageManager);
                 state.items.add(app);
                 state.registerApp(appInfo, "Settings");
                 break; 
               }
             }
           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.settingsPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.settingsCandidates, bp, "", packageManager, ncount);
           break;
         case 20:
           if (ncount == state.items.size()) {
             Map<String, Object> appInfo = null;
             Intent intentTemp = new Intent();
             intentTemp.setAction(Intent.ACTION_MAIN);
             // Contacts role, found through the APP_CONTACTS category.
             intentTemp.addCategory("android.intent.category.APP_CONTACTS");
             intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             List<ResolveInfo> availables = packageManager.queryIntentActivities(intentTemp, 0);
             for (ResolveInfo ri : availables) {
               appInfo = state.findApp(ri.activityInfo.packageName, ri.activityInfo.name);
               if (appInfo != null) {
                 app = state.createAppItem(appInfo, packageManager);
                 state.items.add(app);
                 state.registerApp(appInfo, "Contacts");
                 break; 
               }
             }

           }

           if (ncount == state.items.size()) state.addFromPackages(context, state.contactsPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.contactsCandidates, bp, "", packageManager, ncount);
           break;

         case 21:
           // Games start with the package list, with no intent lookup; candidates follow only if
           // no package matched.
           state.addFromPackages(context, state.gamesPackages, packageManager, ncount);
           if (ncount == state.items.size()) state.addFromCandidates(context, state.gamesCandidates, bp, "", packageManager, ncount);
           break;
         case 22:
           // Cases 22 to 33 rely only on candidate lists and their type strings.
           state.addFromCandidates(context, state.stocksCandidates, bp, state.stocksType, packageManager, ncount);
           break;
         case 23:
           state.addFromCandidates(context, state.youtubeCandidates, bp, state.youtubeType, packageManager, ncount);
           break;
         case 24:
           state.addFromCandidates(context, state.booksCandidates, bp, state.booksType, packageManager, ncount);
           break;
         case 25:
           state.addFromCandidates(context, state.facebookCandidates, bp, state.facebookType, packageManager, ncount);
           break;
         case 26:
           state.addFromCandidates(context, state.twitterCandidates, bp, state.twitterType, packageManager, ncount);
           break;
         case 27:
           state.addFromCandidates(context, state.skypeCandidates, bp, state.skypeType, packageManager, ncount);
           break;
         case 28:
           state.addFromCandidates(context, state.instagramCandidates, bp, state.instagramType, packageManager, ncount);
           break;
         case 29:
           state.addFromCandidates(context, state.soundcloudCandidates, bp, state.soundcloudType, packageManager, ncount);
           break;
         case 30:
           state.addFromCandidates(context, state.spotifyCandidates, bp, state.spotifyType, packageManager, ncount);
           break;
         case 31:
           state.addFromCandidates(context, state.snapchatCandidates, bp, state.snapchatType, packageManager, ncount);
           break;
         case 32:
           state.addFromCandidates(context, state.whatsappCandidates, bp, state.whatsappType, packageManager, ncount);
           break;	
         case 33:
           state.addFromCandidates(context, state.playBooksCandidates, bp, state.playBooksType, packageManager, ncount);
           break;									
         default:
           break;
       }

     }

     // Add launchable apps that are not placed yet, either directly or inside a folder.
     if (state.items.size() < 32) {
       // appKeys is a HashSet with no defined order, so which leftover apps fit before the 32 cap
       // does not follow install or query order.
       Iterator<String> it = state.appKeys.iterator();

       while (it.hasNext()){
         // flag becomes true once appName is found, either as a top-level single app or as a child
         // inside a folder.
         boolean flag = false;
         final String appName = it.next();
         for (ItemInfo itFirst : state.items) {
           // item type 2 is a single app, 3 is a folder
           if (!FlagUtils.matches(itFirst.itemType, 2)) {
             if (FlagUtils.matches(itFirst.itemType, 3)) {
               // Searches one folder's children. The break after this loop leaves the outer scan
               // as soon as any folder holds the app.
               for (ItemInfo itSecond : itFirst.children) {
                 if (itSecond.uniqueName.equals(appName)) {
                   flag = true;
                   break;
                 }									
               }
               if (flag) break;
             }
           }
           else if (itFirst.uniqueName.equals(appName)){
             flag = true;
             break;
           }
         }

         if (!flag) {
           // Keys that findAppByKey cannot map back to a profile are skipped without adding
           // anything.
           Map<String, Object> appinfo = state.findAppByKey(appName);
           if (appinfo != null) state.items.add(state.createAppItem(appinfo, packageManager));
         }

         // Checked after each key, so this pass stops as soon as the list reaches 32.
         if (state.items.size() >= 32) break;	
       }
     }

     // Pad the list to 32 entries by repeating the first item.
     if (state.items.size() < 32 && state.items.size() > 0) {
       // Every padding slot is the same object as entry 0. For example, with 20 items, 12 more
       // references to items[0] are appended. An empty list is left empty by the size guard.
       ItemInfo currItem = state.items.get(0);
       int dif = 32 - state.items.size();
       for(int i = 0; i < dif; i++){
         state.items.add(currItem);
       }
     }

     // Only state.items survives, since it is the list being returned. The lookup set and map are
     // emptied and dropped once no step below needs them.
     state.appsByPackage.clear();
     state.appKeys.clear();
     state.appsByPackage = null;
     state.appKeys = null;

     // clear() empties the list objects themselves, so any other holder of these references also
     // sees them empty, not just this state object.
     state.phonePackages.clear();
     state.contactsPackages.clear();
     state.messagingPackages.clear();
     state.calculatorPackages.clear();
     state.cameraPackages.clear();
     state.calendarPackages.clear();
     state.clockPackages.clear();
     state.galleryPackages.clear();
     state.settingsPackages.clear();
     state.playStorePackages.clear();
     state.gamesPackages.clear();
     state.phonePackages = state.contactsPackages = state.messagingPackages = state.calculatorPackages =
     state.cameraPackages = state.calendarPackages = state.clockPackages = state.galleryPackages =
     state.settingsPackages = state.playStorePackages = state.gamesPackages = null;

     // Candidate lists are emptied the same way before their fields are nulled.
     state.phoneCandidates.clear();
     state.messagingCandidates.clear();
     state.contactsCandidates.clear();
     state.calendarCandidates.clear();
     state.galleryCandidates.clear();
     state.clockCandidates.clear();
     state.calculatorCandidates.clear();
     state.browserCandidates.clear();
     state.notepadCandidates.clear();
     state.mapsCandidates.clear();
     state.cameraCandidates.clear();
     state.playStoreCandidates.clear();
     state.settingsCandidates.clear();
     state.gamesCandidates.clear();
     state.soundcloudCandidates.clear();
     state.spotifyCandidates.clear();
     state.mailCandidates.clear();
     state.musicCandidates.clear();
     state.dockCandidates.clear();
     state.drawerCandidates.clear();
     state.videoCandidates.clear();
     state.alarmCandidates.clear();
     state.stocksCandidates.clear();
     state.booksCandidates.clear();
     state.marketCandidates.clear();
     state.playBooksCandidates.clear();
     state.facebookCandidates.clear();
     state.instagramCandidates.clear();
     state.phoneCandidates = state.messagingCandidates = state.contactsCandidates = state.calendarCandidates =
     state.galleryCandidates = state.clockCandidates = state.calculatorCandidates = state.browserCandidates =
     state.notepadCandidates = state.mapsCandidates = state.cameraCandidates = state.playStoreCandidates =
     state.settingsCandidates = state.gamesCandidates = state.soundcloudCandidates = state.spotifyCandidates =
     state.mailCandidates = state.musicCandidates = state.dockCandidates = state.drawerCandidates =
     state.videoCandidates = state.alarmCandidates = state.stocksCandidates = state.booksCandidates =
     state.marketCandidates = state.playBooksCandidates = state.facebookCandidates = state.instagramCandidates = null;

     // The caller receives state.items directly, which is untouched by the cleanup above.
     return state.items;
   }

}
