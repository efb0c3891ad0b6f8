/*
 * Groups the launcher's loaded apps by the upper-cased first character of their trimmed label, and
 * puts apps with a blank label under "#". A LinkedHashMap keeps the groups in the order their
 * first app appears in the loaded list, so group order follows that list, not the alphabet.
 */
package applibrary;

import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.Launcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import grouping.ItemGroup;

/**
 * The launcher's loaded apps, grouped under the first letter of their label.
 */
public class AppProvider {
    private final Launcher launcher;

    public AppProvider(Launcher launcher) {
        this.launcher = launcher;
    }

    public List<ItemGroup<AppInfo>> getAppGroups() {
        Map<String, List<AppInfo>> groups = new LinkedHashMap<>();
        for (AppInfo app : launcher.getLoadedApps()) {
            String title = String.valueOf(app.title).trim();
            // For example, " maps" goes under "M". A null title becomes the string "null" and goes
            // under "N".
            String key = title.isEmpty() ? "#" : title.substring(0, 1).toUpperCase();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<AppInfo>());
            }
            groups.get(key).add(app);
        }
        List<ItemGroup<AppInfo>> result = new ArrayList<>();
        for (Map.Entry<String, List<AppInfo>> entry : groups.entrySet()) {
            result.add(new ItemGroup<>(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
