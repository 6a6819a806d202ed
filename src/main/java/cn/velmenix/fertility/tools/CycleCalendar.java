package cn.velmenix.fertility.tools;

import java.util.Calendar;
import java.util.Date;

public class CycleCalendar {

    public static Date lastPeriodDate = null;
    public static int cycleLength = -1;

    public static Date fertileStart;
    public static Date fertileEnd;

    public static Date preFertileStart;

    public static Date nextFertileStart;
    public static Date nextFertileEnd;

    public static Date nextPreFertileStart;

    /**
     * Needs lastPeriodDate set. For period day D and a 28-day cycle, the fertile window is D+14 to
     * D+28, the next one D+42 to D+56, and the pre-fertile starts are D+11 and D+39.
     */
    private static void recalculate() {
        Calendar c = Calendar.getInstance();

        c.setTime(lastPeriodDate);
        c.add(Calendar.DAY_OF_YEAR, cycleLength - 14);
        fertileStart = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, 14);
        fertileEnd = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, cycleLength - 14);

        nextFertileStart = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 14);
        nextFertileEnd = c.getTime();

        // preFertile start day
        c.setTime(fertileStart);
        c.add(Calendar.DAY_OF_YEAR, -3);
        preFertileStart = c.getTime();

        c.setTime(nextFertileStart);
        c.add(Calendar.DAY_OF_YEAR, -3);
        nextPreFertileStart = c.getTime();
    }

    public static void setPeriod(Date date, int length) {

        // The first call, or any call while cycleLength is -1, always recalculates.
        if (lastPeriodDate == null || -1 == cycleLength) {
            lastPeriodDate = date;
            cycleLength = length;
            recalculate();
        } else {
            long elapsed = lastPeriodDate.getTime();
            long now = date.getTime();

            // Recalculates only when the UTC day number, milliseconds divided by 86,400,000,
            // changes or the length differs.
            if ((elapsed / (1000 * 24 * 3600) != now / (1000 * 24 * 3600))
                    || cycleLength != length) {
                lastPeriodDate = date;
                cycleLength = length;
                recalculate();
            }
        }
    }
}
