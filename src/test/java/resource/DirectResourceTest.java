/*
 * Checks that DirectResource wraps a single value, reports the value's runtime class and a size of
 * 1 whatever it holds, and refuses null.
 */
package resource;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectResourceTest {

    @Test
    public void exposesTheValueWithItsRuntimeClassAndSizeOne() {
        DirectResource<String> text = new DirectResource<>("north");
        assertEquals(String.class, text.getResourceClass());
        assertEquals(1, text.getSize());

        List<String> list = new ArrayList<>(List.of("a", "b", "c"));
        DirectResource<List<String>> resource = new DirectResource<>(list);
        // The class comes from the instance, so a list held as List reports ArrayList.
        assertEquals(ArrayList.class, resource.getResourceClass());
        assertEquals(1, resource.getSize());
        // recycle leaves the held value in place: the same instance is returned afterwards.
        resource.recycle();
        assertSame(list, resource.get());
    }

    @Test(expected = NullPointerException.class)
    public void nullValueIsRefused() {
        new DirectResource<Object>(null);
    }
}
