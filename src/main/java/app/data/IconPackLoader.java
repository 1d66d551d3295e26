/*
 * Maps app components to icon drawables from the selected icon pack. On the first resolveIcon call
 * it reads the pack name from AppPrefs and fills componentIconMap from two sources: entries saved
 * in preferences, then the pack's appfilter XML, which is a compiled xml resource or, failing
 * that, an asset file. Lookups try the full component, then the package alone, and
 * loadDrawableByName fetches the matched name. All state is static, and iconPackLoaded guards the
 * load, so it happens once unless that flag is cleared.
 */
package app.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.misatix.Launcher;
import com.misatix.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconPackLoader {
    public static String iconPackPackage;
    public static String appfilterName;
    public static String whiteAppfilterName;
    public static String iosAppfilterName;
    public static String defaultComponentInfo;
    public static boolean tintEnabled;
    public static boolean iconPackLoaded;
    public static AppPrefs config;
    public static HashMap<String, String> componentIconMap;
    public static PackageManager packageManager;
    public static Resources iconPackResources;

    /**
     * Opens an asset of the given context as a drawable. It mutates the drawable so a colour
     * filter set later does not spread to other drawables sharing its state; a missing file gives
     * null.
     */
    public static Drawable loadAssetDrawable(String filename, Context c) {
        InputStream ims = null;
        try {
            ims = c.getAssets().open(filename);
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            return d.mutate();
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable resolveIcon(Context context, ItemInfo info) {
        // iconPackLoaded is set only when no checked exception escapes, so a failed load is
        // retried on the next call, starting again from a new empty map.
        if (!iconPackLoaded) {
            try {
                config = AppPrefs.instance;
                componentIconMap = new HashMap<>();
                packageManager = Launcher.instance.getPackageManager();
                iconPackPackage = config.getIconPackName();
                // Only when the selected pack is this launcher can the filter name come from
                // preferences. That is the only way loadDrawableByName's white and iOS branches
                // can be reached; any other pack uses appfilter.xml.
                if (iconPackPackage.equals(Launcher.instance.getPackageName())) {
                    appfilterName = config.getIconpackXmlName();
                } else {
                    appfilterName = "appfilter.xml";
                }
                whiteAppfilterName = "white_appfilter";
                iosAppfilterName = "ios_appfilter";
                tintEnabled = true;
                defaultComponentInfo = config.getString(R.string.pref_key__default_component_info, null);
                XmlPullParser xpp = null;
                // The SYSTEM pack skips parsing, so the map stays empty and every lookup returns
                // null.
                if (!"SYSTEM".equals(iconPackPackage)) {
                    iconPackResources = packageManager.getResourcesForApplication(iconPackPackage);
                    int resId = iconPackResources.getIdentifier(appfilterName, "xml", iconPackPackage);
                    // A non-positive id means the pack has no xml resource by that name, so the
                    // pack's assets are read instead, always as appfilter.xml.
                    if (resId <= 0) {
                        InputStream stream = null;
                        try {
                            stream = iconPackResources.getAssets().open("appfilter.xml");
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            xpp = factory.newPullParser();
                            xpp.setInput(stream, "utf-8");
                        } catch (IOException e) {
                            xpp = null;
                        }
                    } else {
                        xpp = iconPackResources.getXml(resId);
                    }
                }
                if (xpp != null) {
                    int eventType = xpp.getEventType();
                    try {
                        String[] items;
                        // Preference entries are added before the XML is walked. Each key keeps
                        // its first value, so these entries override the pack's own mapping.
                        if (defaultComponentInfo != null) {
                            items = defaultComponentInfo.split("##");
                            String key, val;
                            for (int i = 0; i < items.length; i++) {
                                key = null;
                                val = null;
                                String item = items[i];
                                // Entries are split on "##" and scanned as text. <item
                                // component="ComponentInfo{a.b/a.b.Main}" drawable="ic_main"/>
                                // yields the key componentinfo{a.b/a.b.main} and the value
                                // ic_main. An entry is stored only when both attributes are found.
                                if (item != null && item.contains("<item component=") && item.contains("/") && item.contains("}")) {
                                    int vBegin = item.indexOf("component=\"") + 11;
                                    int vEnd = item.indexOf("\"", vBegin);
                                    if (vEnd > vBegin) {
                                        key = item.substring(vBegin, vEnd).trim();
                                        key = key.toLowerCase();
                                    }
                                }
                                if (item != null && item.contains("drawable=")) {
                                    int vBegin = item.indexOf("drawable=\"") + 10;
                                    int vEnd = item.indexOf("\"", vBegin);
                                    if (vEnd > vBegin) {
                                        val = item.substring(vBegin, vEnd).trim();
                                        val = val.toLowerCase();
                                    }
                                }
                                if (key != null && val != null && !componentIconMap.containsKey(key)) {
                                    componentIconMap.put(key, val);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Both attribute values are lower-cased, as are the lookup keys built below,
                    // which makes matching case-insensitive. An item without a drawable attribute
                    // stores null, which a lookup treats as no match.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("item")) {
                            String mComponent = null;
                            String mDrawable = null;
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("component")) {
                                    mComponent = xpp.getAttributeValue(i).toLowerCase();
                                } else if (xpp.getAttributeName(i).equals("drawable")) {
                                    mDrawable = xpp.getAttributeValue(i).toLowerCase();
                                }
                            }
                            if (!componentIconMap.containsKey(mComponent)) {
                                componentIconMap.put(mComponent, mDrawable);
                            }
                        }
                        eventType = xpp.next();
                    }
                }
                iconPackLoaded = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("Cannot load icon pack", e.toString());
            } catch (XmlPullParserException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String drawName;
        // Exact component first: com.a/com.a.Main becomes componentinfo{com.a/com.a.main}.
        drawName = ("ComponentInfo{" + info.componentName + "}").toLowerCase();
        String drawableName = componentIconMap.get(drawName);
        if (drawableName != null) {
            try {
                // A loading failure returns null at once, without trying the package-wide entry.
                return loadDrawableByName(drawableName, context);
            } catch (Exception e) {
                return null;
            }
        }

        // Falls back to an entry keyed by the package with an empty activity part, such as
        // componentinfo{com.a/}.
        drawName = ("ComponentInfo{" + info.packageName + "/}").toLowerCase();
        drawableName = componentIconMap.get(drawName);
        if (drawableName != null) {
            try {
                return loadDrawableByName(drawableName, context);
            } catch (Exception e) {
                return null;
            }
        }

        return null;


    }

    /**
     * The white filter loads from this app's assets and, when tinting is on, applies the
     * launcher's white icon colour read as hex. The iOS filter loads from assets untinted. Any
     * other name is looked up in the pack's resources, and an id of 0 gives null.
     */
    public static Drawable loadDrawableByName(String name, Context c) {
        if (appfilterName.equals(whiteAppfilterName)) {
            Drawable d0 = loadAssetDrawable(name, c);
            if (d0 != null) {
                if (tintEnabled) {
                    // MULTIPLY scales each channel by the colour, so white areas take the colour
                    // exactly while darker shading is kept.
                    d0.setColorFilter(Color.parseColor("#" + Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
                }
            }
            return d0;
        } else if (appfilterName.equals(iosAppfilterName)) {
            return loadAssetDrawable(name, c);
        } else {
            int id = iconPackResources.getIdentifier(name, "drawable", iconPackPackage);
            if (id > 0) {
                return iconPackResources.getDrawable(id);
            }
        }
        return null;
    }
}
