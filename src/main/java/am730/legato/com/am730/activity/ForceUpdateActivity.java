/*
 * Shows an update prompt dialog built from the launching intent's message, link and force flag.
 * The positive button opens the link in an ACTION_VIEW intent. When the update is not forced, the
 * dialog is cancelable and gets a negative button that finishes the activity. A forced prompt
 * offers only the update button and is not cancelable.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.utility.Pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ForceUpdateActivity extends Activity{

    String link;
    String msg;
    Boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forceupdate);

        Pref.setSkipAdv(this, true);
        Intent intent = getIntent();
        msg = "請更新";
        link = "http://www.google.com";
        // The extras overwrite the defaults set above; a string extra that is absent comes back as
        // null, not the default.
        if(intent != null){
            msg = intent.getStringExtra("FORCE_UPDATE_MSG");
            link = intent.getStringExtra("FORCE_UPDATE_LINK");
            // If the intent carries no force flag, it reads as false and the prompt is
            // dismissable.
            force = intent.getBooleanExtra("FORCE_UPDATE_FORCE",false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(!force)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(
                                android.content.Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(intent);
                    }
                });
        // Only a non-forced prompt gets a way to leave without updating.
        if(!force){
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        builder.show();


    }
}
