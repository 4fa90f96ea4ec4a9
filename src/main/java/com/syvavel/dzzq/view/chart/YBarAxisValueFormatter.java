/*
 * Labels y-axis values as whole percentages, dropping the fraction, so 42.9 shows as "42%".
 */
package com.syvavel.dzzq.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class YBarAxisValueFormatter extends ValueFormatter {
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return (int) value + "%";
    }
}
