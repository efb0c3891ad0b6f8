package grouping;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of items.
 */
public class ItemGroup<T> {
    private final String title;
    private final List<T> items;

    public ItemGroup(String title, List<T> items) {
        this.title = title;
        this.items = new ArrayList<>(items);
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
