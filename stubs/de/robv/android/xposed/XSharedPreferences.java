// Stand-in for the Xposed framework's XSharedPreferences: reads another package's preferences file,
// read-only, as a module reads its own settings from inside the apps it is loaded into. The file is
// found through that package's data directory, and read again by reload().
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lacks Xposed's makeWorldReadable, hasFileChanged and public getFile, and has only the
 * package-and-name constructor.
 */
public final class XSharedPreferences implements SharedPreferences {
    private final String packageName;
    private final String prefFileName;
    private Map<String, Object> map = Collections.emptyMap();

    public XSharedPreferences(String packageName, String prefFileName) {
        this.packageName = packageName;
        this.prefFileName = prefFileName;
        reload();
    }

    private File getFile() {
        File dataDir = new File(Environment.getDataDirectory(), "data/" + packageName);
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            try {
                dataDir = app.createPackageContext(packageName, 0).getDataDir();
            } catch (Exception ignored) {
            }
        }
        return new File(dataDir, "shared_prefs/" + prefFileName + ".xml");
    }

    /** Reads the file again; a missing or unreadable file reads as empty. */
    @SuppressWarnings("unchecked")
    public synchronized void reload() {
        // Reads the file on every call, synchronously, where Xposed's reload skips the read when
        // the file is unchanged.
        Map<String, Object> read = null;
        try (InputStream in = new FileInputStream(getFile())) {
            read = (Map<String, Object>) (Map<String, ?>) XmlUtils.readMapXml(in);
        } catch (Exception ignored) {
        }
        map = read != null ? read : new HashMap<>();
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(map);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = map.get(key);
        return v != null ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = map.get(key);
        return v != null ? (Set<String>) v : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = map.get(key);
        return v != null ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = map.get(key);
        return v != null ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = map.get(key);
        return v != null ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = map.get(key);
        return v != null ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    @Override
    public Editor edit() {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("listeners are not supported");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("listeners are not supported");
    }
}
