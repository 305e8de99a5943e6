// Stand-in for ML Kit's list helpers (not served): a list read through a function, element by element.
package util;

import java.util.AbstractList;
import java.util.List;

import vision.Transform;

public final class ListViews {
    private ListViews() {
    }

    public static AbstractList map(List list, Transform transform) {
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return transform.apply(list.get(index));
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
