package listeners;

import android.os.Parcel;
import android.os.Parcelable;

/** Marks a 3-D Secure screen opened by a first-payment call; it carries nothing */
public class ErrorListener implements Parcelable {

    /**
     * Nothing is written, so reading builds a fresh empty marker and only the type carries
     * meaning.
     */
    public static final Creator<ErrorListener> CREATOR = new Creator<ErrorListener>() {
        @Override
        public ErrorListener createFromParcel(Parcel in) {
            return new ErrorListener();
        }

        @Override
        public ErrorListener[] newArray(int size) {
            return new ErrorListener[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; a field added later needs a matching write here and read in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
