// A stand-in for com.devs.mdmanager.ShapeType (the map drawing library that app.shapes comes
// from, served by no registry): the shape kinds the area screen reports.
package com.devs.mdmanager;

public enum ShapeType {
    MARKER,
    POLYGON
}
