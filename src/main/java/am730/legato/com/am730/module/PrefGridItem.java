/*
 * Mutable state of one preference grid tile: color code, background image path, title, category
 * id, a selected flag and a slot position. The icon comes either as an int through iconPath or as
 * SVG text through svg, and each constructor sets only one of them, leaving the other at 0 or
 * null. PrefButtonHolder.setSelected writes buttonPostion and selected and reads title, svg and
 * colorCode.
 */
package am730.legato.com.am730.module;

public class PrefGridItem {
    private String colorCode;
    private String backgroundImagePath;
    private boolean selected;
    private String svg;
    private int iconPath;
    private String title;
    /**
     * Defaults to 0 until setButtonPostion runs, so 0 cannot tell an unplaced tile from one in the
     * first slot.
     */
    private int buttonPostion;
    private int cat_id;

    /**
     * Every constructor starts the tile unselected; this one also leaves cat_id at 0.
     */
    public PrefGridItem(String colorCode, String backgroundImagePath, int iconPath, String title) {
        this.colorCode = colorCode;
        this.backgroundImagePath = backgroundImagePath;
        this.selected = false;
        this.iconPath = iconPath;
        this.title = title;
    }

    public PrefGridItem(String colorCode, String backgroundImagePath, int iconPath, String title, int cat_id) {
        this.colorCode = colorCode;
        this.backgroundImagePath = backgroundImagePath;
        this.selected = false;
        this.iconPath = iconPath;
        this.title = title;
        this.cat_id = cat_id;
    }

    /**
     * The only constructor that sets svg, which PrefButtonHolder.setSelected turns into the button
     * icon.
     */
    public PrefGridItem(String colorCode, String backgroundImagePath, String svg, String title, int cat_id) {
        this.colorCode = colorCode;
        this.backgroundImagePath = backgroundImagePath;
        this.selected = false;
        this.svg = svg;
        this.title = title;
        this.cat_id = cat_id;
    }

    public void setButtonPostion(int buttonPostion) {
        this.buttonPostion = buttonPostion;
    }

    public int getButtonPostion() {
        return buttonPostion;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIconPath(int iconPath) {
        this.iconPath = iconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }
}
