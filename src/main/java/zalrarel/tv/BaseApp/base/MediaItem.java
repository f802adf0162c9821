/*
 * Carries a media item's id, category id and title as Gson reads them from the Id, CatId and Title
 * keys; a missing number stays 0 and a missing title null.
 */
package zalrarel.tv.BaseApp.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    private int id;
    @SerializedName("CatId")
    private int catId;
    @SerializedName("Title")
    private String title;

    public int getId() {
        return id;
    }

    public int getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }
}
