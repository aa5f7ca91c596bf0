/*
 * Lets a signed-in user change the password. On submit it checks the three fields locally, sends
 * the old and new passwords with the stored user record through APImodule, and closes on success.
 * The submit button is disabled while a request is in flight and re-enabled when the callback
 * returns; back hides the keyboard and closes.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.login_back)
    ImageView back;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.old_pwd)
    EditText old_pwd;
    @BindView(R.id.new_pwd)
    EditText new_pwd;
    @BindView(R.id.confirm_pwd)
    EditText confirm_pwd;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        ButterKnife.bind(this);
        mContext = this;
        Pref.setSkipAdv(this, true);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldPassword = old_pwd.getText().toString();

                String newPassword = new_pwd.getText().toString();

                String confirmPassword = confirm_pwd.getText().toString();

                User userInfo = DataBaseHelper.getInstance(mContext).getUserInfo();

                // Requires non-empty old and new passwords and an exact match with the
                // confirmation. For example, new "abc" with confirm "abd" fails and shows the
                // re-enter prompt without sending any request.
                if (!oldPassword.equals("")
                        && !oldPassword.equals(null)
                        && !newPassword.equals("")
                        && !newPassword.equals(null)
                        && newPassword.equals(confirmPassword)) {

                    // Disabling stops repeated taps from sending a second request before the
                    // callback runs.
                    submit.setEnabled(false);
                    APImodule.getInstance(mContext).changePassword(oldPassword, newPassword, new OnApiCallBack() {
                        @Override
                        public void ApiCallBack(int apiKey, int apiStatus, JSONObject jsonObject) {
                            // Status 1 counts as success; any other value shows the server's MSG
                            // text when the response carries one.
                            if (apiStatus == 1)
                            {
                                Util.showToast(mContext,getString(R.string.change_success));
                                finish();
                            } else {
                                // A failed read of MSG is swallowed, so the button below is still
                                // re-enabled.
                                try {

                                    if (jsonObject.has("MSG")) {
                                        String msg = jsonObject.getString("MSG");
                                        Util.showToast(ChangePasswordActivity.this, msg);
                                    }
                                } catch (Exception e) {

                                }
                            }
                            submit.setEnabled(true);
                        }
                    }, userInfo);

                } else
                    Util.showToast(mContext, "再次輸入密碼");
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because mContext is set to this activity in onCreate.
                Util.hideKeyboard((ChangePasswordActivity) mContext);
                finish();
            }
        });

    }

}
