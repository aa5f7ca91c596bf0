/*
 * Shows a barcode image full screen and, when the intent asks for it, a 60-second countdown with a
 * spinning ring. It closes itself when time runs out or the dismiss button is tapped. onCreate
 * binds views, installs layout adjustments, loads the image named by the BARCODE_IMAGE extra and
 * picks countdown or hidden timer from BARCODE_COUNT_DOWN. The CountDownTimer is kept in a field
 * so onDestroy can cancel it.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class BarcodeActivity extends MyAbstractAppPauseActivity {

    @BindView(R.id.barcode_container)
    RelativeLayout barcodeContainer;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.barcode_image)
    ImageView barcodeImage;
    @BindView(R.id.timer_container)
    RelativeLayout timerContainer;
    @BindView(R.id.ring_container)
    RelativeLayout ringContainer;
    @BindView(R.id.ring)
    ImageView ring;

    String barcode_image;
    Context context;
    Activity act;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code);
        ButterKnife.bind(this);
        context = this;
        act = this;
        moveTimer();
        cutCircleInHalf();
        barcode_image = getIntent().getStringExtra("BARCODE_IMAGE");
        // An empty string skips loading and leaves the image view as laid out.
        if (barcode_image.length() > 0) {
            ImageUtil.loadCloudFontImage(context, barcode_image, barcodeImage);
        }

        if (getIntent().getBooleanExtra("BARCODE_COUNT_DOWN", false)) {
            countDown();
        } else {
            showCountDown(false);
        }
    }

    public void cutCircleInHalf() {
        // Posting defers the sizing until after layout, when measured heights are known.
        ringContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ringContainer.getLayoutParams();
                // Halving the height keeps only the top half of the ring. A measured height of 200
                // px gives a height of 100 and a timer top margin of 100/2 - 10 = 40.
                params.height = ringContainer.getMeasuredHeight() / 2;
                RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timerContainer.getLayoutParams();
                timerParams.addRule(RelativeLayout.BELOW, barcodeImage.getId());
                timerParams.setMargins(0, (params.height / 2) - 10, 0, 0);
            }
        });
    }

    public void moveTimer() {
        // The listener is never removed, so the bottom padding is reapplied on every layout pass;
        // an 80 px timer container gets 40 px.
        timerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                timerContainer.getLayoutParams();
                timerContainer.setPadding(0, 0, 0, timerContainer.getMeasuredHeight() / 2);
            }
        });
    }

    public void showCountDown(boolean show) {
        Util.setVisibility(timerContainer, show);
        Util.setVisibility(ringContainer, show);
    }

    public void countDown() {
        showCountDown(true);
        arcAnimation();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Counts down 60,000 ms in 1,000 ms ticks, matching the 60-second spin in arcAnimation.
        int countdownInt = 60000;
        countDownTimer = new CountDownTimer(countdownInt, 1000) {

            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division, and integer
                // division truncates, so 59,990 ms shows 59.
                int sec = (int) millisUntilFinished / 1000;
                timer.setText(sec + "");
            }

            public void onFinish() {
                closeActivity();
            }
        }.start();
    }

    @OnClick(R.id.dismiss_btn)
    public void dissmiss(ImageView imageView) {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from touching views or finishing an activity that is
        // already gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void closeActivity() {
        BarcodeActivity.this.finish();
        // Called right after finish, zero resource ids suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    public void arcAnimation() {
        int time = 60;
        int rotations = 30;
        // 30 turns over 60 seconds is one turn every 2 seconds, pivoting on the ring's center.
        // INFINITE with RESTART keeps it spinning until the activity closes.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f * rotations,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(time * 1000);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ring.startAnimation(rotateAnimation);
    }
}
