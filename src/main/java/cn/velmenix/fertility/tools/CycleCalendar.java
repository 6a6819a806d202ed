package cn.velmenix.fertility.tools;

import java.util.Calendar;
import java.util.Date;

public class CycleCalendar {

    public static Date lastPeriodDate = null;
    public static int cycleLength = -1;

    public static Date ovulationDate;
    public static Date periodDate;

    public static Date fertileStart;

    public static Date secondOvulationDate;
    public static Date secondPeriodDate;

    public static Date secondFertileStart;

    /**
     * Needs lastPeriodDate set. For period day D and a 28-day cycle, ovulation falls on D+14 and the
     * next period on D+28, then D+42 and D+56, and the fertile days start on D+11 and D+39.
     */
    private static void recalculate() {
        Calendar c = Calendar.getInstance();

        c.setTime(lastPeriodDate);
        c.add(Calendar.DAY_OF_YEAR, cycleLength - 14);
        ovulationDate = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, 14);
        periodDate = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, cycleLength - 14);

        secondOvulationDate = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 14);
        secondPeriodDate = c.getTime();

        // fertile start day
        c.setTime(ovulationDate);
        c.add(Calendar.DAY_OF_YEAR, -3);
        fertileStart = c.getTime();

        c.setTime(secondOvulationDate);
        c.add(Calendar.DAY_OF_YEAR, -3);
        secondFertileStart = c.getTime();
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
