// Stand-in for MPAndroidChart (not served by any registry): the base types only.
package com.github.mikephil.charting.components;

public class AxisBase {
}
