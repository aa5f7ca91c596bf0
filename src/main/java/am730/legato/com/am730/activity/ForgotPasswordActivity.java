/*
 * Screen that takes an email and sends a password reset request for it. onCreate binds the views,
 * sets the skip-adv preference and wires two clicks. Submit passes the email field's text to the
 * API module's forgotPassword call and closes the screen when the callback returns. Back closes
 * the screen at once. Both paths hide the keyboard before finishing.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {


    ImageView back;

    TextView submit;

    EditText user_email;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        ButterKnife.bind(this);
        // mContext holds this activity so the anonymous listeners can cast it back for
        // hideKeyboard and use it for strings and toasts.
        mContext = this;
        Pref.setSkipAdv(this, true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed; nothing here checks for an empty or malformed
                // email.
                APImodule.getInstance(mContext).forgotPassword(user_email.getText().toString(), new OnApiCallBack() {
                    @Override
                    public void ApiCallBack(int requestId, int status, JSONObject result) {
                        // A toast appears only when status is 1. The screen closes after any
                        // response, so a failed request closes silently.
                        if(status==1){
                            Util.showToast(mContext, mContext.getString(R.string.send_success));
                        }
                        // The keyboard is hidden before finish so it does not stay up over the
                        // previous screen.
                        Util.hideKeyboard((ForgotPasswordActivity) mContext);
                        finish();
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard((ForgotPasswordActivity) mContext);
                finish();
            }
        });
    }
}
