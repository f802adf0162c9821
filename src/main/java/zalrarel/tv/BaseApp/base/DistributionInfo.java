/*
 * Gson fills the private fields by reflection from the capitalised JSON keys named in the
 * SerializedName annotations. There are no setters, so the getters are the only way other code
 * reads a distribution's name, Custom text, logo and poster.
 */
package zalrarel.tv.BaseApp.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistributionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Name")
    private String name;
    // a string of JSON, read by DistributionDetails.parseCustom
    @SerializedName("Custom")
    private String custom;
    @SerializedName("LogoUrl")
    private String logoUrl;
    @SerializedName("PosterUrl")
    private String posterUrl;

    public String getName() {
        return name;
    }

    public String getCustom() {
        return custom;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
