package am730.legato.com.am730.module;

/**
 * One e-paper issue (or page): its publish date, image, title, the date-strip label and whether
 * it is the selected one.
 */
public class OriginalItem {
    private String date;
    private String image;
    private String title;
    /**
     * Label for the date strip, month and day separated by a space, e.g. "JAN 05".
     */
    private String tab;
    private int id;
    private boolean select;

    public OriginalItem(String date, String image, String title, String tab, int id, boolean select) {
        this.date = date;
        this.image = image;
        this.title = title;
        this.tab = tab;
        this.id = id;
        this.select = select;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTab() {
        return tab;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
