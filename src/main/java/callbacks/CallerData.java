package callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's handlers, handed to a payment screen in its Intent. The handlers are live objects: the
 * parcel carries only an id, and reading it back in the app's process gives the same handlers.
 */
public class CallerData implements Parcelable {

    /**
     * Ids start at 1 and are unique within one process.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    private static final Map<Integer, CallerData> parceled = new ConcurrentHashMap<>();

    /**
     * Fixed at construction, so writing the same object twice sends the same id.
     */
    private final int id = nextId.incrementAndGet();

    /** The handler of a QP payment */
    public PaymentHandler paymentHandler;

    /** The handler of an XP payment */
    public ResultHandler resultHandler;

    public static final Creator<CallerData> CREATOR = new Creator<CallerData>() {
        @Override
        public CallerData createFromParcel(Parcel in) {
            // Only the id travels. An id this process never wrote gives null, as in a new process
            // where the static map is empty.
            return parceled.get(in.readInt());
        }

        @Override
        public CallerData[] newArray(int size) {
            return new CallerData[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only an int and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Registers this instance under its id. The entry stays, so every later read of the parcel
        // finds the same handlers.
        parceled.put(id, this);
        dest.writeInt(id);
    }
}
