/*
 * File storage that init passes to native code; files are addressed by name and hold byte
 * contents.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public interface TfaFileStore {
    boolean deleteFile(String filename);
    boolean hasFile(String filename);
    byte[] readFile(String filename);
    boolean writeFile(String filename, byte[] data);
    String[] listFiles();
}
