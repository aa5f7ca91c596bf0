/*
 * Pairs a category id with a position as two mutable ints; nothing here checks or limits either
 * value.
 */
package am730.legato.com.am730.module;

public class SaveLandingBtn {
    int cat_id;
    int position;

    public SaveLandingBtn(int cat_id, int position) {
        this.cat_id = cat_id;
        this.position = position;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
