package icons;

import java.util.LinkedHashMap;

/**
 * The icons offered by the icon picker, by display name (lower case, as the picker's search
 * matches it) to drawable name, in the order they are listed.
 */
public final class IconMaps {
    public static final LinkedHashMap standardIcons = new LinkedHashMap();
    public static final LinkedHashMap alternateIcons = new LinkedHashMap();

    static {
        String[] names = {"phone", "messages", "camera", "browser", "music", "mail", "maps", "settings"};
        for (String name : names) {
            standardIcons.put(name, "set_icon_solid");
            alternateIcons.put(name, "set_icon_ring");
        }
    }

    private IconMaps() {
    }
}
