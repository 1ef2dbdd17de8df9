package database;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Looks a number up in a prefix data file: lines NUMBER;CODE, the code two characters. */
public final class PrefixFileSearch {
    private final String phone;
    private final BufferedInputStream data;
    private final String path;

    public PrefixFileSearch(String phone, BufferedInputStream data, String path) {
        this.phone = phone;
        this.data = data;
        this.path = path;
    }

    /** The number's code, or "0" when the file doesn't hold it. */
    public String findNumber() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(data))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int separator = line.indexOf(';');
                if (separator > 0 && line.substring(0, separator).equals(phone)) {
                    return line.substring(separator + 1);
                }
            }
        } catch (IOException e) {
            Log.e("PrefixFileSearch", path, e);
        }
        return "0";
    }
}
