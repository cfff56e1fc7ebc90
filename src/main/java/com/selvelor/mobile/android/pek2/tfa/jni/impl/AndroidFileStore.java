/*
 * Stores named byte blobs as files in the app's private internal storage, and gives every logical
 * name a fixed prefix on disk so that other app files stay hidden. listFiles removes the prefix,
 * while read, write, delete and hasFile add it back through getFilename, so names match in both
 * directions. Failures to open, read or write come back as null or false rather than being thrown.
 */
package com.selvelor.mobile.android.pek2.tfa.jni.impl;

import android.content.Context;

import com.selvelor.mobile.android.pek2.tfa.jni.TfaFileStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidFileStore implements TfaFileStore {

    private static final String FILE_PREFIX = "tfa.";
    private final Context context;

    public AndroidFileStore(Context context) {
        // Only the application context is kept, so the store never holds on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String[] listFiles() {
        List<String> fileNames = new ArrayList<>();
        // Only entries that carry the prefix are listed, and the prefix is removed; for example
        // "tfa.keys" is returned as "keys" and "other.db" is skipped.
        for (String file : context.fileList())
            if (file.startsWith(FILE_PREFIX))
                fileNames.add(file.substring(FILE_PREFIX.length()));
        return fileNames.toArray(new String[0]);
    }

    @Override
    public byte[] readFile(String fileName) {
        InputStream in = null;
        try {
            in = context.openFileInput(getFilename(fileName));
            // Reads 256-byte chunks until read returns -1, so a file of any length is gathered
            // whole in memory.
            byte[] b = new byte[256];
            int read;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((read = in.read(b)) != -1)
                out.write(b, 0, read);
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            // A missing file gives null, the same result as a read error, so callers can't tell
            // the two cases apart.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException ignore) {
                return null;
            }
        }
    }

    @Override
    public boolean writeFile(String fileName, byte[] fileContents) {
        OutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing contents of the prefixed file instead of
            // appending to them.
            os = context.openFileOutput(getFilename(fileName), Context.MODE_PRIVATE);
            os.write(fileContents);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) try {
                os.close();
            } catch (IOException ignore) {
                return false;
            }
        }
    }

    private static String getFilename(String fileName) {
        return FILE_PREFIX + fileName;
    }

    @Override
    public boolean deleteFile(String fileName) {
        return context.deleteFile(getFilename(fileName));
    }

    @Override
    public boolean hasFile(String fileName) {
        // Looks for the prefixed name directly under getFilesDir, the directory that openFileInput
        // and openFileOutput use.
        return new File(context.getFilesDir(), getFilename(fileName)).exists();
    }
}
