/*
 * Exposes one shared DefaultInt whose getValue always returns 4. The private constructor keeps
 * INSTANCE as the only instance.
 */
package app.shapes;

public interface Constants {
    app.shapes.Constants.DefaultInt DEFAULT_INT = app.shapes.Constants.DefaultInt.INSTANCE;

    final class DefaultInt {
        static final app.shapes.Constants.DefaultInt INSTANCE = new app.shapes.Constants.DefaultInt();
        private static final int value = 4;

        private DefaultInt() {

        }

        public final int getValue() {
            return value;
        }
    }
}
