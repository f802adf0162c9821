/*
 * Maps the numeric content type codes to constants for Gson and for int lookups. The codes are not
 * contiguous: 2 and 7 have no constant, and 10 and 11 map to FaqItem and FaqCategory.
 */
package zalrarel.tv.BaseApp.enums;

import com.google.gson.annotations.SerializedName;

// 0 = Unknown, 1 = channel, 3 = episode, 4 = VOD, 5 = Article, 6 = Person, 8 = Asset Tag, 9 = common page
public enum ContentType {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Channel(1),
    @SerializedName("3")
    Episode(3),
    @SerializedName("4")
    VOD(4),
    @SerializedName("5")
    Article(5),
    @SerializedName("6")
    Person(6),
    @SerializedName("8")
    AssetTag(8),
    @SerializedName("9")
    CommonPage(9),
    @SerializedName("10")
    FaqItem(10),
    @SerializedName("11")
    FaqCategory(11);

    private final int mIndex;

    ContentType(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * This lists the same codes as the SerializedName values. A gap code such as 2 or 7, or any
     * code above 11, throws IllegalArgumentException, so new constants need a case added here as
     * well.
     */
    public static ContentType create(int index) {
        switch (index){
            case 0:
                return Unknown;
            case 1:
                return Channel;
            case 3:
                return Episode;
            case 4:
                return VOD;
            case 5:
                return Article;
            case 6:
                return Person;
            case 8:
                return AssetTag;
            case 9:
                return CommonPage;
            case 10:
                return FaqItem;
            case 11:
                return FaqCategory;
            default:
                throw new IllegalArgumentException("Can't create ContentType from " + index);
        }
    }
}
