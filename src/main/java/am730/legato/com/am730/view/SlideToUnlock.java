package am730.legato.com.am730.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide-to-use control: a seek bar whose thumb has to be dragged to the far end. Letting go there
 * unlocks; letting go anywhere before the end springs the thumb back to the start.
 */
public class SlideToUnlock extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnUnlockListener {
        void onUnlock();
    }

    private OnUnlockListener listener;

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With max 100, "the far end" means progress 100.
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the thumb to the start, locked again.
     */
    public void reset() {
        setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a release exactly at the end unlocks; 99 springs back.
        if (getProgress() >= getMax()) {
            if (listener != null) listener.onUnlock();
        } else {
            // Also reports onProgressChanged with fromUser false, which is ignored here.
            reset();
        }
    }
}
