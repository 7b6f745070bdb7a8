package logging;

import android.util.Log;

/** Writes the library's messages to the Android log under one tag */
public class Logger {

    /**
     * All library output can be filtered by this one tag.
     */
    private static final String TAG = "XPaySdk";

    /**
     * String.valueOf turns a null message into the text "null".
     */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
