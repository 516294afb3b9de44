/*
 * Parses an icon pack's appfilter XML into static state shared by the whole process. load always
 * clears first and sets loadedPack only after the whole file is read. So a missing package, a
 * missing appfilter or a parse error leaves an empty map, an empty name list and an empty
 * loadedPack. Only load and clear are synchronized; the fields themselves are read directly.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The loaded icon pack's map: from "ComponentInfo{package/class}" to the pack's drawable name, read
 * from the pack's appfilter resource, and the pack's drawable names in their order there. The
 * system pack ("" or "default_app") has no map.
 */
public final class IconCache {
    public static final HashMap<String, String> componentDrawables = new HashMap<>();
    public static final ArrayList<String> drawableNames = new ArrayList<>();
    public static String loadedPack = "";

    private IconCache() {
    }

    public static synchronized void clear() {
        componentDrawables.clear();
        drawableNames.clear();
        loadedPack = "";
    }

    public static synchronized void load(Context context, String packName) {
        clear();
        if (packName == null || packName.isEmpty() || packName.equalsIgnoreCase("default_app")) {
            return;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packName);
            // getIdentifier returns 0 when the pack has no appfilter XML resource.
            int id = res.getIdentifier("appfilter", "xml", packName);
            if (id == 0) {
                return;
            }
            XmlResourceParser parser = res.getXml(id);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    // Items lacking either attribute are skipped. When a component appears twice,
                    // the later drawable wins in the map.
                    if (component != null && drawable != null) {
                        componentDrawables.put(component, drawable);
                        // A drawable used by several components is listed once, at its first
                        // appearance.
                        if (!drawableNames.contains(drawable)) {
                            drawableNames.add(drawable);
                        }
                    }
                }
                event = parser.next();
            }
            parser.close();
            loadedPack = packName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
