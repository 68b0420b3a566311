/*
 * Callbacks reporting that a shape type was added or removed, with a message.
 */
package app.shapes;

import com.devs.mdmanager.ShapeType;

public interface ShapeListener {
    void onShapeAdded(ShapeType shapeType, String message);
    void onShapeRemoved(ShapeType shapeType, String message);
}
