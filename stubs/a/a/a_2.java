// Stand-in for the calendar-grid library's date value (short name a_2): one calendar day as year, month and day.
package a.a;

import java.util.Calendar;
import java.util.Date;

public class a_2 implements Comparable<a_2> {

    private final int year;
    private final int month;
    private final int day;

    /** Month runs 1 to 12. */
    public a_2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day the given instant falls on in the default time zone. */
    public static a_2 a(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new a_2(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    public int a() {
        return year;
    }

    public int b() {
        return month;
    }

    public int c() {
        return day;
    }

    /** Local midnight of this day in the default time zone. */
    public Date d() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    @Override
    public int compareTo(a_2 other) {
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }
}
