package listeners;

import android.os.Parcel;
import android.os.Parcelable;

/** Marks a 3-D Secure screen opened by a hosted-page call; it carries nothing */
public class CancelListener implements Parcelable {

    /**
     * Nothing is written, so reading builds a fresh empty marker and only the type carries
     * meaning.
     */
    public static final Creator<CancelListener> CREATOR = new Creator<CancelListener>() {
        @Override
        public CancelListener createFromParcel(Parcel in) {
            return new CancelListener();
        }

        @Override
        public CancelListener[] newArray(int size) {
            return new CancelListener[size];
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
