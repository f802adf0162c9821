/*
 * Maps the numeric action codes 0 to 3 to constants. Gson matches the SerializedName strings, and
 * create does the same mapping from an int.
 */
package zalrarel.tv.BaseApp.enums;

import com.google.gson.annotations.SerializedName;

// 0 = category, 1 = library, 2 = media item, 3 = URL
public enum Action {
    @SerializedName("0")
    Category(0),
    @SerializedName("1")
    Library(1),
    @SerializedName("2")
    MediaItem(2),
    @SerializedName("3")
    URL(3);

    private final int mIndex;

    Action(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * This is the inverse of getIndex. Any value outside 0 to 3 throws IllegalArgumentException
     * instead of returning null.
     */
    public static Action create(int index) {
        switch (index){
            case 0:
                return Category;
            case 1:
                return Library;
            case 2:
                return MediaItem;
            case 3:
                return URL;
            default:
                throw new IllegalArgumentException("Can't create Action from " + index);
        }
    }
}
