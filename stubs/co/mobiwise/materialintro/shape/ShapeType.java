// Stand-in for the MaterialIntroView guide library (not served by any registry).
package co.mobiwise.materialintro.shape;

public enum ShapeType { CIRCLE, RECTANGLE }
