/*
 * Serializable pair of an ad unit id and its ad sizes; AdvUtil reads both when building a banner,
 * falling back to the item's DFP value and to FLUID size when either is missing.
 */
package am730.legato.com.am730.utility;

import com.google.android.gms.ads.AdSize;

import java.io.Serializable;

public class AdObject implements Serializable {
    private String unitid;
    private AdSize[] adSize;

    public AdObject(String unitid, AdSize[] adSize) {
        this.unitid = unitid;
        this.adSize = adSize;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public AdSize[] getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize[] adSize) {
        this.adSize = adSize;
    }
}
