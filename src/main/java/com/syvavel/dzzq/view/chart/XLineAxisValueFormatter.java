/*
 * Turns line-chart x-axis indexes into MM.dd date labels counted back from an end date. Index max
 * - 1 is the end day, and each lower index is one day earlier. The end date is moved to noon, so
 * stepping back by 24-hour days stays on the intended date across clock changes.
 */
package com.syvavel.dzzq.view.chart;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.syvavel.dzzq.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XLineAxisValueFormatter extends ValueFormatter {
    final long DAY_TIME = 24 * 3600 * 1000;
    Date mEndDate;
    Context mContext;
    int max;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public XLineAxisValueFormatter(Context context, Date mEndDate, int max) {
        this.mEndDate = mEndDate;
        mContext = context;
        // This changes the caller's Date object in place.
        mEndDate.setHours(12);
        this.max = max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        Date date = new Date();
        // The cast truncates toward zero, so 5.9 labels as index 5, whereas the bar formatter
        // rounds.
        int val = (int) value;
        // With max = 30, index 29 is the end date and index 0 is 29 days earlier.
        date.setTime(mEndDate.getTime() - (max - val - 1) * DAY_TIME);
        return DateUtil.date2Str(date, "MM.dd");
    }
}
