/*
 * Maps the numeric availability codes 0 to 3 to constants. Gson deserializes through the
 * SerializedName strings, and create offers the same mapping for plain ints.
 */
package zalrarel.tv.BaseApp.enums;

import com.google.gson.annotations.SerializedName;

// 0 = available, 1 = geo restricted, 2 = platform restricted, 3 = age restricted
public enum Availability {
    @SerializedName("0")
    Available(0),
    @SerializedName("1")
    Geo_Restricted(1),
    @SerializedName("2")
    Platform_Restricted(2),
    @SerializedName("3")
    Age_Restricted(3);

    private final int mIndex;

    Availability(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * This is the inverse of getIndex. For example, create(1) returns Geo_Restricted, while
     * create(4) or create(-1) throws IllegalArgumentException.
     */
    public static Availability create(int index) {
        switch (index){
            case 0:
                return Available;
            case 1:
                return Geo_Restricted;
            case 2:
                return Platform_Restricted;
            case 3:
                return Age_Restricted;
            default:
                throw new IllegalArgumentException("Can't create Availability from " + index);
        }
    }
}
