/*
 * A Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * the parcel carries only the type.
 */
package listeners;

import android.os.Parcel;
import android.os.Parcelable;

/** Marks a 3-D Secure screen opened by a recurring-payment call; it carries nothing */
public class RecurrenceData implements Parcelable {

    /**
     * Each read builds a new instance instead of returning the one that was written, so identity
     * is lost across a parcel, unlike CallerData.
     */
    public static final Creator<RecurrenceData> CREATOR = new Creator<RecurrenceData>() {
        @Override
        public RecurrenceData createFromParcel(Parcel in) {
            return new RecurrenceData();
        }

        @Override
        public RecurrenceData[] newArray(int size) {
            return new RecurrenceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
