// Stand-in for the MaterialIntroView guide library (not served by any registry).
package co.mobiwise.materialintro.shape;

public enum FocusGravity { LEFT, CENTER, RIGHT }
