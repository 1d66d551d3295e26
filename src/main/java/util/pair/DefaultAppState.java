/*
 * Holds the lookup tables and result list for picking default home-screen apps. init must run
 * first to fill slots and the per-role lists; appsByPackage and items are set from outside.
 * addFromCandidates tries candidate packages through addFromPackages, then a keyword over every
 * package. Each hit comes from findApp, which skips keys in usedKeys, becomes an ItemInfo via
 * createAppItem, and is recorded by registerApp. usedKeys is the state all these methods share.
 */
package util.pair;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.misatix.Launcher;

import app.data.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Working state of the default-app engine (DefaultAppsLoader.buildDefaultApps): the launcher
 * activities found, the items picked so far, the role slots in home-screen order, and for each role
 * the known package names (Packages, tried first), further candidate package names (Candidates)
 * and a package-name keyword (Type) tried last. An app is used for one role only.
 */
public final class DefaultAppState {
    public Set<String> appKeys;
    /**
     * Maps a package name to the launcher-activity profiles of that package. Each profile carries
     * KEY_APP_PACKAGE_NAME, KEY_APP_ACTIVITY_NAME and, for createAppItem, KEY_APP_RESOLVE_INFO.
     */
    public HashMap<String, List<HashMap<String, Object>>> appsByPackage;
    /**
     * The result list. The add methods compare its size with ncount, so callers pass the size it
     * had before the slot was tried.
     */
    public List<ItemInfo> items;
    public List<IntBooleanPair> slots;
    /**
     * Filled only by registerApp and never cleared here, so a later pass on the same object still
     * sees every earlier pick.
     */
    public final Set<String> usedKeys = new HashSet<>();

    public List<String> phonePackages, contactsPackages, messagingPackages, calculatorPackages, cameraPackages,
            calendarPackages, clockPackages, galleryPackages, settingsPackages, playStorePackages, gamesPackages;

    public List<String> phoneCandidates, messagingCandidates, contactsCandidates, calendarCandidates,
            galleryCandidates, clockCandidates, calculatorCandidates, browserCandidates, notepadCandidates,
            mapsCandidates, cameraCandidates, playStoreCandidates, settingsCandidates, gamesCandidates,
            soundcloudCandidates, spotifyCandidates, mailCandidates, musicCandidates, dockCandidates,
            drawerCandidates, videoCandidates, alarmCandidates, stocksCandidates, booksCandidates,
            marketCandidates, playBooksCandidates, facebookCandidates, instagramCandidates, youtubeCandidates,
            twitterCandidates, skypeCandidates, snapchatCandidates, whatsappCandidates;

    public String mailType, musicType, videoType, mapsType, drawerType, dockType, alarmType, galleryType,
            marketType, stocksType, youtubeType, booksType, facebookType, twitterType, skypeType, instagramType,
            soundcloudType, spotifyType, snapchatType, whatsappType, playBooksType;

    /**
     * Fills the slots and the per-role lists. The numbers are the roles of buildDefaultApps's switch;
     * the first four go before the settings tile, which becomes the fifth item.
     */
    public final void init(Context context) {
        slots = new ArrayList<>();
        // Thirty-three slots, each role number from 1 to 33 appearing once, each pair created with
        // true.
        for (int role : new int[]{1, 2, 3, 4, 12, 14, 18, 20, 15, 13, 19, 5, 6, 7, 8, 23, 17, 11, 16, 21,
                22, 24, 33, 25, 26, 27, 28, 29, 30, 31, 32, 9, 10}) {
            slots.add(new IntBooleanPair(role, true));
        }

        // Each list is tried in order, so earlier names win when several are installed. Some names
        // appear under two roles, such as com.android.dialer in phonePackages and
        // contactsCandidates. usedKeys lets one launcher activity fill only the first of those
        // roles, although a second launcher activity of the same package can still fill the other.
        phonePackages = list("com.android.dialer", "com.google.android.dialer", "com.samsung.android.dialer");
        contactsPackages = list("com.android.contacts", "com.google.android.contacts", "com.samsung.android.contacts");
        messagingPackages = list("com.android.mms", "com.google.android.apps.messaging", "com.samsung.android.messaging");
        calculatorPackages = list("com.android.calculator2", "com.google.android.calculator", "com.sec.android.app.popupcalculator");
        cameraPackages = list("com.android.camera", "com.android.camera2", "com.google.android.GoogleCamera", "com.sec.android.app.camera");
        calendarPackages = list("com.google.android.calendar", "com.android.calendar", "com.samsung.android.calendar");
        clockPackages = list("com.google.android.deskclock", "com.android.deskclock", "com.sec.android.app.clockpackage");
        galleryPackages = list("com.google.android.apps.photos", "com.android.gallery3d", "com.sec.android.gallery3d", "com.miui.gallery");
        settingsPackages = list("com.android.settings");
        playStorePackages = list("com.android.vending");
        gamesPackages = list("com.google.android.play.games");

        phoneCandidates = list("com.android.phone", "com.android.contacts");
        messagingCandidates = list("com.google.android.talk", "com.android.messaging");
        contactsCandidates = list("com.android.dialer", "com.google.android.dialer");
        calendarCandidates = list("com.bbk.calendar", "com.xiaomi.calendar", "com.htc.calendar");
        galleryCandidates = list("com.android.gallery", "com.htc.album", "com.oneplus.gallery");
        clockCandidates = list("com.android.alarmclock", "com.htc.android.worldclock");
        calculatorCandidates = list("com.miui.calculator", "com.htc.calculator");
        browserCandidates = list("com.android.chrome", "com.android.browser", "com.sec.android.app.sbrowser", "org.mozilla.firefox");
        notepadCandidates = list("com.google.android.keep", "com.samsung.android.app.notes", "com.miui.notes");
        mapsCandidates = list("com.google.android.apps.maps");
        cameraCandidates = list("com.oneplus.camera", "com.huawei.camera");
        playStoreCandidates = list("com.google.android.finsky");
        settingsCandidates = list("com.android.settings.intelligence");
        gamesCandidates = list("com.google.android.apps.playgames");
        soundcloudCandidates = list("com.soundcloud.android");
        spotifyCandidates = list("com.spotify.music");
        mailCandidates = list("com.google.android.gm", "com.android.email", "com.samsung.android.email.provider");
        musicCandidates = list("com.google.android.apps.youtube.music", "com.android.music", "com.sec.android.app.music");
        dockCandidates = list("com.google.android.googlequicksearchbox");
        drawerCandidates = list("com.google.android.apps.docs");
        videoCandidates = list("com.google.android.videos", "com.android.gallery3d");
        alarmCandidates = list("com.google.android.deskclock", "com.android.deskclock");
        stocksCandidates = list("com.google.android.apps.finance");
        booksCandidates = list("com.amazon.kindle");
        marketCandidates = list("com.android.vending");
        playBooksCandidates = list("com.google.android.apps.books");
        facebookCandidates = list("com.facebook.katana");
        instagramCandidates = list("com.instagram.android");
        youtubeCandidates = list("com.google.android.youtube");
        twitterCandidates = list("com.twitter.android");
        skypeCandidates = list("com.skype.raider");
        snapchatCandidates = list("com.snapchat.android");
        whatsappCandidates = list("com.whatsapp");

        // Types are matched as substrings of lowercased package names, so they must be lowercase.
        // booksType and playBooksType share "books", so whichever role runs later needs a second
        // matching app.
        mailType = "mail";
        musicType = "music";
        videoType = "video";
        mapsType = "maps";
        drawerType = "drive";
        dockType = "search";
        alarmType = "clock";
        galleryType = "gallery";
        marketType = "store";
        stocksType = "finance";
        youtubeType = "youtube";
        booksType = "books";
        facebookType = "facebook";
        twitterType = "twitter";
        skypeType = "skype";
        instagramType = "instagram";
        soundcloudType = "soundcloud";
        spotifyType = "spotify";
        snapchatType = "snapchat";
        whatsappType = "whatsapp";
        playBooksType = "books";
    }

    /**
     * Returns a mutable ArrayList copy, so callers can add to or remove from a role's list.
     */
    private static List<String> list(String... packages) {
        return new ArrayList<>(Arrays.asList(packages));
    }

    /** A non-desktop item, e.g. the settings tile (type 7). */
    public final ItemInfo createItem(String title, String packageName, String activityName, int type, List<ItemInfo> children) {
        ItemInfo info = new ItemInfo();
        info.itemType = type;
        info.title = title;
        // The component name joins package and activity with '/'. Width and height both take the
        // launcher's defaultSpan, so the item is square.
        info.setComponentName(packageName + "/" + activityName);
        info.width = Launcher.instance.defaultSpan;
        info.height = info.width;
        info.children = children;
        return info;
    }

    /**
     * The launcher-activity profile of a package; with an activity name only that activity
     * matches. Apps already used for a role are skipped.
     */
    public final Map<String, Object> findApp(String packageName, String activityName) {
        // A package with no launcher activity returns null. With activityName null, the first
        // unused profile is returned, so a package with two launcher activities can fill two
        // roles.
        List<HashMap<String, Object>> profiles = appsByPackage.get(packageName);
        if (profiles == null) return null;
        for (HashMap<String, Object> profile : profiles) {
            if ((activityName == null || activityName.equals(profile.get("KEY_APP_ACTIVITY_NAME"))) && !usedKeys.contains(keyOf(profile))) {
                return profile;
            }
        }
        return null;
    }

    /** key is "activity##package", as in appKeys. */
    public final Map<String, Object> findAppByKey(String key) {
        // Example: "com.x.Main##com.x" splits into activity "com.x.Main" and package "com.x". A
        // key without "##" gives null.
        String[] parts = key.split("##");
        return parts.length < 2 ? null : findApp(parts[1], parts[0]);
    }

    public final ItemInfo createAppItem(Map<String, Object> appInfo, PackageManager packageManager) {
        ResolveInfo ri = (ResolveInfo) appInfo.get("KEY_APP_RESOLVE_INFO");
        // The item's component is "package/activity", and its title is the activity's label from
        // the ResolveInfo.
        return ItemInfo.newItem(appInfo.get("KEY_APP_PACKAGE_NAME") + "/" + appInfo.get("KEY_APP_ACTIVITY_NAME"),
                ri.loadLabel(packageManager).toString(), null);
    }

    /** Marks the app as used, so no later role picks it again. */
    public final void registerApp(Map<String, Object> appInfo, String role) {
        usedKeys.add(keyOf(appInfo));
    }

    private static String keyOf(Map<String, Object> profile) {
        return profile.get("KEY_APP_ACTIVITY_NAME") + "##" + profile.get("KEY_APP_PACKAGE_NAME");
    }

    /** Adds the first installed app of the list, unless this slot already has its item. */
    public final void addFromPackages(Context context, List<String> packages, PackageManager packageManager, int ncount) {
        for (String packageName : packages) {
            // ncount is the size items had before this slot, so the loop stops once an item has
            // been added. With ncount 4 and packages A, B, C where A is missing and B is found, B
            // is added, the size becomes 5, and C is never tried.
            if (items.size() != ncount) return;
            Map<String, Object> appInfo = findApp(packageName, null);
            if (appInfo != null) {
                items.add(createAppItem(appInfo, packageManager));
                registerApp(appInfo, packageName);
            }
        }
    }

    /**
     * Like addFromPackages; when no candidate is installed and type is not empty, the first
     * launcher app whose package name contains type is added.
     */
    public final void addFromCandidates(Context context, List<String> candidates, IntBooleanPair slot, String type, PackageManager packageManager, int ncount) {
        addFromPackages(context, candidates, packageManager, ncount);
        // Stops if a candidate was already added or there is no keyword; an empty type skips the
        // keyword search.
        if (items.size() != ncount || type.isEmpty()) return;
        // appsByPackage is a HashMap, so "first" follows its iteration order, not install or
        // alphabetical order. A matching package whose profiles are all used is passed over.
        for (String packageName : appsByPackage.keySet()) {
            if (packageName.toLowerCase().contains(type)) {
                Map<String, Object> appInfo = findApp(packageName, null);
                if (appInfo != null) {
                    items.add(createAppItem(appInfo, packageManager));
                    registerApp(appInfo, type);
                    return;
                }
            }
        }
    }
}
