/*
 * Describes one menu entry through several constructors: hand-built entries with a drawable id,
 * FRAG_ID, a name and an optional color and bundle, and category entries from the nine-argument
 * constructor, which marks fromDB and builds its own bundle. Fields a constructor does not take
 * stay at Java defaults, so callers must be ready for a null bundle, a null color or a FRAG_ID of
 * 0.
 */
package am730.legato.com.am730.module;

import am730.legato.com.am730.utility.Constant;

import android.os.Bundle;

public class MenuItem {

    private String name;
    private int imageId;
    private int FRAG_ID;
    private Bundle bundle;
    private String colorCode;

    private String category_id;
    private String parent_id;
    private String icon;
    private String description;
    private String bg_image_name;
    private String banner_image_name;

    private String post_id;
    /**
     * True only for entries made by the nine-argument constructor.
     */
    private boolean fromDB = false;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getIcon() {
        return icon;
    }

    public MenuItem(int imageId, String name, int FRAG_ID) {
        this.imageId = imageId;
        this.name = name;
        this.FRAG_ID = FRAG_ID;
    }

    public MenuItem(int imageId, String name, int FRAG_ID, Bundle bundle) {
        this.imageId = imageId;
        this.name = name;
        this.FRAG_ID = FRAG_ID;
        this.bundle = bundle;
    }

    public MenuItem(int imageId, String name, int FRAG_ID, String colorCode) {
        this.imageId = imageId;
        this.name = name;
        this.FRAG_ID = FRAG_ID;
        this.colorCode = colorCode;
        this.bundle = null;
    }

    public MenuItem(int imageId, String name, int FRAG_ID, String colorCode, Bundle bundle) {
        this.imageId = imageId;
        this.name = name;
        this.FRAG_ID = FRAG_ID;
        this.colorCode = colorCode;
        this.bundle = bundle;
    }

    public MenuItem(int FRAG_ID, String name, String icon, String category_id, String parent_id, String description, String bg_image_name, String banner_image_name, String color) {
        this.FRAG_ID = FRAG_ID;
        this.name = name;
        this.icon = icon;
        this.category_id = category_id;
        this.parent_id = parent_id;
        this.description = description;
        this.bg_image_name = bg_image_name;
        this.banner_image_name = banner_image_name;
        this.colorCode = color;
        // These entries carry no drawable, marked by Constant.NONE as in most of the name-based
        // constructors.
        this.imageId = Constant.NONE;
        this.fromDB = true;

        bundle = new Bundle();
        // The bundle holds a NewsPageItem under "NEWS_ITEM" built from color, name, category_id,
        // banner_image_name and description; icon, parent_id and bg_image_name are kept in fields
        // only.
        bundle.putParcelable("NEWS_ITEM", new NewsPageItem(color, 1, name, category_id, banner_image_name, description));
    }

    public MenuItem(String name, int FRAG_ID) {
        this.name = name;
        this.imageId = Constant.NONE;
        this.FRAG_ID = FRAG_ID;
    }

    /**
     * Unlike the other constructors without an image id, this one leaves imageId at 0 rather than
     * Constant.NONE.
     */
    public MenuItem(String name, int FRAG_ID, Bundle bundle) {
        this.name = name;
        this.FRAG_ID = FRAG_ID;
        this.bundle = bundle;
    }

    /**
     * Leaves FRAG_ID at 0 and the bundle null, so this entry carries only a name and a category
     * id.
     */
    public MenuItem(String name, String category_id) {
        this.name = name;
        this.category_id = category_id;
        this.imageId = Constant.NONE;
    }

    public boolean isFromDB() {
        return fromDB;
    }

    /**
     * null for every constructor that takes no bundle, except the nine-argument one, which builds
     * one itself.
     */
    public Bundle getBundle() {
        return bundle;
    }

    public String getColorCode() {
        return colorCode;
    }

    public int getFRAG_ID() {
        return FRAG_ID;
    }

    public void setFRAG_ID(int FRAG_ID) {
        this.FRAG_ID = FRAG_ID;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
