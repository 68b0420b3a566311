/*
 * Callbacks for clearing, drawing a shape with two integers, and toggling snap or grid.
 */
package app.shapes;

import com.devs.mdmanager.ShapeType;

public interface DrawingListener {
    void onDrawingCleared();

    void onShapeDrawn(ShapeType shapeType, int first, int second);

    void onSnapChanged(boolean enabled);

    void onGridChanged(boolean enabled);
}
