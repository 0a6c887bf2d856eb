package com.lorlanex.android.tiku.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads .properties files shipped in the app's assets.
 */
public class PropertiesUtils {

    private static final PropertiesUtils INSTANCE = new PropertiesUtils();

    public static PropertiesUtils getInstance() {
        return INSTANCE;
    }

    /** The asset file's properties (UTF-8); empty when the file is missing or unreadable. */
    public Properties getProperties(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // A UTF-8 reader is used because load(InputStream) reads ISO-8859-1 and would garble
            // other characters.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // no such asset: no properties
        }
        // After a read error partway through the file, keys loaded before it are still returned.
        return properties;
    }
}
