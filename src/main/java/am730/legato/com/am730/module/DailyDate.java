package am730.legato.com.am730.module;

/**
 * A daily-news date (yyyy-MM-dd) and its place in the date menu, 0 being the newest.
 */
public class DailyDate {
    private String date;
    private int order;

    /**
     * Nothing is checked. The date string is kept as given, unparsed.
     */
    public DailyDate(String date, int order) {
        this.date = date;
        this.order = order;
    }

    public String getDate() {
        return date;
    }

    public int getOrder() {
        return order;
    }
}
