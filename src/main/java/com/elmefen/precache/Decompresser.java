/*
 * Extracts a zip from the app's private files area into a folder named after it, then reports the
 * outcome through one of two optional listeners. unzip creates the target folder and reads the
 * entries in order. It skips any entry whose canonical path is not under that folder, creates
 * directory entries, and copies file contents in 1024-byte chunks. Any exception ends the run and
 * goes to the failure listener.
 */
package com.elmefen.precache;

import android.content.Context;
import android.util.Log;

import com.elmefen.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompresser {
    private String _location;
    private Context context;
    private boolean running = true;
    private OnUnZippedListener onUnZippedListener;
    private OnUnZippFailedListener onUnZippFailedListener;
    public Decompresser(Context context) {
        this.context = context;
    }

    public void setOnUnZippedListener(OnUnZippedListener onUnZippedListener)
    {
        this.onUnZippedListener = onUnZippedListener;
    }
    public void setOnUnZippFailedListener(OnUnZippFailedListener onUnZippFailedListener)
    {
        this.onUnZippFailedListener = onUnZippFailedListener;
    }
    public void stopUnzip()
    {
        this.running = false;
    }

    public void unzip(String zipName) {

        try {
            // Reset here so a stop from an earlier run does not suppress this run's success
            // callback.
            this.running = true;
            FileInputStream fin = context.openFileInput(zipName);
            ZipInputStream zin = new ZipInputStream(fin);
            // For example, "maps.zip" extracts to the files dir plus "/maps"; replace removes
            // every occurrence, so "a.zip.zip" gives "a".
            _location = context.getFilesDir() + "/"  + zipName.replace(".zip", "").replace(".ZIP", "");
            ZipEntry ze = null;
            // An empty dir makes _dirChecker create the root folder itself before its canonical
            // path is taken.
            _dirChecker("");
            // The trailing separator makes the prefix test reject a sibling such as a folder named
            // "maps2" next to "maps".
            String rootPath = new File(_location).getCanonicalPath() + File.separator;
            while ((ze = zin.getNextEntry()) != null) {
                Config.LogDebug("Decompresser", "Unzipping " + ze.getName());

                // skip entries that would land outside the target folder
                if (!new File(_location, ze.getName()).getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }

                if(ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    // A file entry may come before its directory entry, so its folder is made here.
                    new File(_location, ze.getName()).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(_location + "/" + ze.getName());

                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // read returns -1 at the end of the entry, which ends the copy; each pass
                    // writes only the bytes actually read.
                    while ((length = zin.read(buffer))>0) {
                        fout.write(buffer, 0, length);
                    }

                    zin.closeEntry();
                    fout.close();
                }

            }
            zin.close();
            // Success is reported only when stopUnzip was not called during extraction.
            if(this.onUnZippedListener != null && running)
            {
                this.onUnZippedListener.onUnZipped();
            }

        } catch(Exception e) {
            Log.v("Decompress", e.getMessage());

            // Failure is reported once per call, however many entries were already written; files
            // extracted before the error stay on disk.
            if(this.onUnZippFailedListener != null)
            {
                this.onUnZippFailedListener.onUnZippFailed();
            }
        }
    }

    /**
     * Builds the path from _location, so it must run after unzip has set it; mkdirs also creates
     * any missing parent folders.
     */
    private void _dirChecker(String dir) {
        File f = new File(_location + "/" + dir);

        if(!f.isDirectory()) {
            Config.LogDebug("Decompresser", "Create Folder: " + _location + "/" + dir);
            f.mkdirs();
        }
    }

    public interface OnUnZippedListener
    {
        public void onUnZipped();
    }
    public interface OnUnZippFailedListener
    {
        public void onUnZippFailed();
    }
}
