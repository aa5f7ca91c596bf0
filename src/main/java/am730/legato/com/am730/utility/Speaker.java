/*
 * Wraps Android TextToSpeech for Hong Kong Cantonese playback. The constructor starts the engine,
 * which later calls onInit. Only a successful init with the yue-HK locale available sets ready,
 * and speak does nothing until then. The static speaking flag is shared by all instances: speak
 * sets it, the progress listener updates it on start, done and error, and stop clears it.
 */
package am730.legato.com.am730.utility;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class Speaker implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private boolean ready = false;
    private boolean allowed = false;
    /**
     * Static, so playback on any instance changes the one flag that other code reads.
     */
    public static boolean speaking;

    public Speaker(Context context) {
        tts = new TextToSpeech(context, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            public void onDone(String utteranceId) {
                speaking = false;
            }

            public void onError(String utteranceId) {
                speaking = false;
            }

            public void onStart(String utteranceId) {
                speaking = true;
            }
        });
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void allow(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // When the language data is missing or unsupported, ready stays false and only a log
            // line is written.
            int result = tts.setLanguage(new Locale("yue", "HK"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                Util.log("TTS","Fail");
            } else {
                ready = true;
            }
        }
        else
            ready = false;
    }

    public void speak(String text){
        // speaking is set only when the engine is ready, so an early call leaves it false.
        speaking = ready;
        if(ready){

            // Plays on the notification stream.
            HashMap<String, String> hash = new HashMap<String,String>();

            hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    String.valueOf(AudioManager.STREAM_NOTIFICATION));
            // An utterance id makes the engine report onDone, which clears speaking.
            hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speak");

            // QUEUE_ADD appends behind any utterance still playing instead of cutting it off.
            tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
        }
    }

    public void stop(){
        try {
            speaking = false;
            // Drops both the current utterance and any queued ones.
            tts.stop();
        }
        catch(IllegalArgumentException ignored){}
    }

    /**
     * After shutdown, this engine cannot speak again; a new Speaker must be created.
     */
    public void destroy(){
        tts.shutdown();
    }
}
