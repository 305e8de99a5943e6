/*
 * Checks IntProgression's equality, hash and string form, and its iterator's bounds, including
 * counting up to Integer.MAX_VALUE without wrapping around.
 */
package app.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntProgressionTest {
    @Test
    public void emptyRangesAreEqualOthersCompareBounds() {
        // 5..3 with step 1 is empty, and every empty progression equals EMPTY and shares its hash.
        assertEquals(IntProgression.EMPTY, new IntProgression(5, 3, 1));
        assertEquals(IntProgression.EMPTY.hashCode(), new IntProgression(5, 3, 1).hashCode());
        assertEquals(new IntProgression(1, 5, 1), new IntProgression(1, 5, 1));
        assertNotEquals(new IntProgression(1, 5, 1), new IntProgression(1, 6, 1));
        // 36 = 31 * 1 + 5, so the hash of this non-empty range is built from its first and last
        // values.
        assertEquals(36, new IntProgression(1, 5, 1).hashCode());
        assertEquals("1..5", new IntProgression(1, 5, 1).toString());
        // A descending range with a negative step is not empty, so it does not equal EMPTY.
        assertFalse(new IntProgression(5, 1, -1).isEmpty());
        assertNotEquals(IntProgression.EMPTY, new IntProgression(5, 1, -1));
        // 1..5 with step -1 has no elements.
        assertTrue(new IntProgression(1, 5, -1).isEmpty());
    }

    @Test
    public void iteratorStopsOnTheLastElementWithoutOverflow() {
        List<Object> steps = new ArrayList<>();
        // 1..6 with step 2 stops at 5, since the next value, 7, passes 6.
        new IntProgression(1, 6, 2).forEach(steps::add);
        assertEquals(Arrays.asList(1, 3, 5), steps);

        IntProgressionIterator it = new IntProgressionIterator(1, 5, 2);
        assertEquals(Arrays.asList(1, 3, 5), Arrays.asList(it.next(), it.next(), it.next()));
        assertFalse(it.hasNext());
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }

        // Stepping from MAX_VALUE - 1 to MAX_VALUE must end there instead of wrapping to a
        // negative value.
        IntProgressionIterator top = new IntProgressionIterator(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1);
        assertEquals(Arrays.asList(Integer.MAX_VALUE - 1, Integer.MAX_VALUE), Arrays.asList(top.next(), top.next()));
        assertFalse(top.hasNext());
    }
}
