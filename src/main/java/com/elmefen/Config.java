/*
 * Holds app-wide constants and a small in-memory debug log. LogDebug writes every message to
 * Logcat and, while DEBUG is on, also appends a timestamped line to the shared debugList.
 * initDebug starts a background thread that every half second posts a task to the given Handler.
 * That task trims debugList to the newest debugPoolSize entries and shows them newest first in an
 * EditText. initDebug therefore needs a Handler for the thread that owns the views.
 */
package com.elmefen;

import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Config {
    /**
     * Starts true, and initDebug sets it true again; while it is true, LogDebug keeps a copy of
     * each message in debugList as well as sending it to Logcat.
     */
    public static boolean DEBUG = true;
    /**
     * Shared log buffer: LogDebug appends at the end, and the refresh task drops entries from the
     * front until at most debugPoolSize (30) remain.
     */
    public static ArrayList<String> debugList = new ArrayList<String>();
    /**
     * Last text rendered by the refresh task, newest entry first; it is written only when it
     * differs from what the EditText already shows.
     */
    public static String debugText = "";
    public static final int debugPoolSize = 30;

    public static int MediaLoginTimeStamp;
    /**
     * The running refresh thread, kept so the next initDebug call can interrupt it before starting
     * a new one.
     */
    private static Thread debugThread;

    static final String URL_ADJXML = "http://adserver.example/adjxml.php";
    static final String URL_PRECACHE = "http://adserver.example/precache.php";

    public static final String mainVERSION = "4.1";
    public static final String subVERSION = "0.1";

    static final int CONNECTION_TIME_OUT = 10 * 1000;

    public static final String snap_selfie_url = "http://media.example/api/snap/1/";
    public static final String snap_fb_selfie_url = "http://media.example/api/fb/1/";

    public static final boolean AUTOMATION_TEST_DEBUG_MODE = true;

    public static final String VERSION()
    {
        return mainVERSION + "." + subVERSION;
    }

    /**
     * Always logs to Logcat; the buffered copy has the form "[HH:mm:ss@tag] msg". Exceptions are
     * printed and swallowed, so a logging failure does not reach the caller.
     */
    public static final void LogDebug(String tag, String msg){
        try{
            Log.d(tag, msg);
            if(DEBUG) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                Date now = new Date();
                String displayText = "[" + dateFormat.format(now)  + "@" + tag + "] " + msg ;

                debugList.add(displayText);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Turns DEBUG on and starts a thread, refreshing timerText and debugText through handler
     * about twice a second, that runs until the next initDebug call stops it.
     */
    final static void initDebug(final TextView timerText, final EditText debugText, final Handler handler)
    {
        DEBUG = true;
        // ORs the no-suggestions flag into the field's existing input type, so its other flags
        // stay as they were.
        debugText.setInputType(debugText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Stops an earlier refresher so that two threads do not post updates to the views at once.
        if (debugThread != null) debugThread.interrupt();

        debugThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The outer loop restarts posting if the inner loop throws; only an interrupt
                // ends the refresh.
                while(true)
                {
                    try
                    {
                        while(true)
                        {
                            // Each pass queues the view update on the handler's thread; this
                            // background thread only paces the updates and never touches the views
                            // itself.
                            handler.post(new Runnable() {

                                synchronized public void run() {


                                    try
                                    {
                                        if(timerText != null) {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date now = new Date();
                                            timerText.setText(dateFormat.format(now));
                                        }

                                        String logText = "";
                                        // Trims from the front, so after this step only the last
                                        // 30 appended lines remain.
                                        while (debugList.size() > debugPoolSize) {
                                            debugList.remove(0);
                                        }

                                        // Prepending each entry reverses the order: for [a, b, c]
                                        // the text becomes "c\nb\na\n", with the newest line on
                                        // top.
                                        for(int i=0;i< debugList.size();i++) {
                                            logText = debugList.get(i) + "\n" + logText;
                                        }

                                        // Writes only when the shown text differs from the new
                                        // text. Config.debugText needs the class name here because
                                        // the parameter debugText, the EditText, hides the static
                                        // field.
                                        if (!debugText.getText().toString().equals(logText))
                                        {
                                            Config.debugText = logText;
                                            debugText.setText(logText);
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // 500 ms between posts gives about two refreshes a second; an
                            // interrupt during this sleep ends the thread through the return
                            // below.
                            Thread.sleep(500);
                        }
                    }
                    catch(InterruptedException e)
                    {
                        return;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        debugThread.start();
    }

    public enum Language {
        TRADITIONAL_CHINESE,
        SIMPIFIED_CHINESE,
        ENGLISH;
    }
}
