/*
 * Holds a columnist's id, category id, name, description and icon as private strings set once in
 * the constructor; with no setters, the fields never change after construction.
 */
package am730.legato.com.am730.module;

public class Columnist {
    private String columnist_id;
    private String category_id;
    private String name;
    private String description;
    private String icon;

    /**
     * Arguments, null included, are stored without checks.
     */
    public Columnist(String columnist_id, String category_id, String name, String description, String icon) {
        this.columnist_id = columnist_id;
        this.category_id = category_id;
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public String getColumnist_id() {
        return columnist_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }


}
