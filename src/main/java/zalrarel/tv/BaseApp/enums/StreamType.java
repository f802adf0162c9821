/*
 * Maps the numeric stream type codes 0 to 3 to constants. Gson matches the SerializedName strings,
 * and create does the same mapping from an int.
 */
package zalrarel.tv.BaseApp.enums;

import com.google.gson.annotations.SerializedName;

// 0 = Unknown, 1 = New, 2 = live, 3 = re-run
public enum StreamType {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    Live(2),
    @SerializedName("3")
    ReRun(3);

    private final int mIndex;

    StreamType(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * This is the inverse of getIndex. For example, create(2) returns Live, and create(5) throws
     * IllegalArgumentException.
     */
    public static StreamType create(int index) {
        switch (index){
            case 0:
                return Unknown;
            case 1:
                return New;
            case 2:
                return Live;
            case 3:
                return ReRun;
            default:
                throw new IllegalArgumentException("Can't create StreamType from " + index);
        }
    }
}
