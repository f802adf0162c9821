/*
 * Holds a distribution record that Gson fills from the "Details" key, plus display and ad settings
 * unpacked from that record's custom JSON string. parseCustom must run before the direction, color
 * and ad getters return anything but null. It also pushes the three colors into UIUtil, so calling
 * it changes shared UI styling. Title, logo and poster are read straight from the nested info, and
 * every getter that does so needs the nested info to be non-null.
 */
package zalrarel.tv.BaseApp.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

import zalrarel.tv.BaseApp.utils.UIUtil;

public class DistributionDetails implements Serializable {
    private static final long serialVersionUID = 2183500227088962284L;
    /**
     * Gson fills this from the "Details" key, and parseCustom and the pass-through getters
     * dereference it without a null check.
     */
    @SerializedName("Details")
    private DistributionInfo distributionInfo;

    // Custom data
    private String cultureName;
    /**
     * Set only by parseCustom. Only the exact, case-sensitive value "RTL" makes isRTL true.
     */
    private String dir;
    private String backgroundColor;
    private String textColor;
    private String activeColor;
    private String adTag;
    /**
     * Kept as text rather than a number, with a default of "120".
     */
    private String adIntervalSec;
    /**
     * JSONObject.getInt accepts either a JSON number or a numeric string such as "10". The default
     * is 20.
     */
    private int itemsLimit;

    public boolean isRTL() {
        // TextUtils.equals tolerates null, so this returns false if parseCustom has not run yet.
        return TextUtils.equals(dir, "RTL");
    }

    public void parseCustom() {
        String custom = distributionInfo.getCustom();
        // Example:
        // "Dir":"RTL","Culture_Name":"ar-AE","ItemsLimit":"10","Background_Color":"#FF0000","Text_Color":"#00FF00","Active_Color":"#1B4821",AdIntervalSec,"AdTag"
        try {
            // A null or malformed custom string throws here and jumps to the catch block, which
            // applies the same defaults as a valid object with no keys.
            JSONObject json = new JSONObject(custom);
            if (json.has("Culture_Name")) {
                cultureName = json.getString("Culture_Name");
            } else {
                cultureName = "en-GB";
            }
            if (json.has("Dir")) {
                dir = json.getString("Dir");
            } else {
                dir = "LTR";
            }
            if (json.has("Background_Color")) {
                backgroundColor = json.getString("Background_Color");
            } else {
                backgroundColor = "#000000";
            }
            // Each color goes to UIUtil as soon as it is resolved, so a later failure can leave
            // earlier colors applied until the catch block overwrites them.
            UIUtil.setBackgroundColor(backgroundColor);
            if (json.has("Text_Color")) {
                textColor = json.getString("Text_Color");
            } else {
                textColor = "#FFFFFF";
            }
            UIUtil.setTextColor(textColor);

            if (json.has("Active_Color")) {
                activeColor = json.getString("Active_Color");
            } else {
                activeColor = "#808080";
            }
            UIUtil.setActiveColor(activeColor);

            if (json.has("ItemsLimit")) {
                // A present but non-numeric value such as "ten" makes getInt throw. The catch
                // block then resets every field, including ones already read.
                itemsLimit = json.getInt("ItemsLimit");
            } else {
                itemsLimit = 20;
            }

            if (json.has("AdTag")) {
                adTag = json.getString("AdTag");
            } else {
                adTag = "";
            }

            if (json.has("AdIntervalSec")) {
                adIntervalSec = json.getString("AdIntervalSec");
            } else {
                adIntervalSec = "120";
            }
        } catch (Exception e) {
            // UIUtil is set again here, so after any parse failure it ends up holding the default
            // colors.
            cultureName = "en-GB";
            dir = "LTR";

            backgroundColor = "#000000";
            UIUtil.setBackgroundColor(backgroundColor);

            textColor = "#FFFFFF";
            UIUtil.setTextColor(textColor);

            activeColor = "#808080";
            UIUtil.setActiveColor(activeColor);

            itemsLimit = 20;

            adTag = "";
            adIntervalSec = "120";
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getActiveColor() {
        return activeColor;
    }

    public String getLogoUrl() {
        // This is a pass-through to the nested info and does not depend on parseCustom.
        return distributionInfo.getLogoUrl();
    }

    public String getPosterUrl() {
        return distributionInfo.getPosterUrl();
    }

    public String getTitle() {
        return distributionInfo.getName();
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAdIntervalSec() {
        return adIntervalSec;
    }
}
