/*
 * Builds InstanceCreator through a minimal subclass, because only the constructor's reflective
 * lookup is under test, and checks how that lookup's failure surfaces.
 */
package instantiation;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.objenesis.ObjenesisException;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstanceCreatorTest {

    static class Creator<T> extends InstanceCreator<T> {
        Creator(Class<T> type) {
            super(type);
        }

        @Override
        public T newInstance() {
            // Never reached, because the constructor is expected to throw first.
            return null;
        }
    }

    /** The JVM's ObjectInputStream has no newObject(Class, Class) (Android's has): the lookup fails. */
    @Test
    public void missingNewObjectIsReportedAsObjenesisException() {
        try {
            new Creator<>(StringBuilder.class);
            fail();
        } catch (ObjenesisException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
        // The failed lookup leaves the shared static field null.
        assertNull(InstanceCreator.newObjectMethod);
    }
}
