/*
 * Collects a guest's name, email and mobile number plus two checkbox confirmations, and submits
 * them with the answer and game id received in the launching intent. onCreate sets the layout and
 * status bar colour, binds views through ButterKnife and then runs initView, which builds the
 * clickable terms text, prefills the fields for a logged-in user and picks backgrounds for the
 * current theme. submit validates first through hasErrorAndShow, and only an empty error string
 * leads to the API call. While the request is pending, the submit view is disabled and a
 * non-cancelable progress dialog is shown; the callback undoes both.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;
import am730.legato.com.am730.utility.ValidC;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.stetho.common.LogUtil;

import org.json.JSONObject;

public class GuestFillInformationActivity extends BaseActivity {


    CheckBox checkbox1;

    CheckBox checkbox2;

    TextView guest_T_N_C_onclick;

    EditText name;
    EditText email;
    EditText mobile;

    TextView submit;


    public void setIntent() {

    }

    /**
     * hasErrorAndShow returns this value when every check passes, and submit compares against it
     * with equals.
     */
    public static final String NO_ERROR = "";
    public static final int FLAG_INTENT_RETURN = 6081;

    private Intent intent;

    /**
     * Created lazily by showLoadingDialog and reused for every later submission.
     */
    public ProgressDialog pd;

    /**
     * Set to this activity in onCreate; getActivity casts it back to Activity.
     */
    private Context mContext;



    RelativeLayout rl_name;
    RelativeLayout rl_email;
    RelativeLayout rl_mobile;
    RelativeLayout rl_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_guest_fill_in_information);
        Window window = this.getWindow();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Status bar colouring is only applied from Lollipop on, and any failure here is
                // swallowed so the layout still loads.
                window.setStatusBarColor(getResources().getColor(R.color.guest_info_background));
            }
        } catch (Exception e) {
        }
        // Binding must follow setContentView, because views are looked up in the inflated layout.
        // It must also precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    public void initView(){

        String link1 = getString(R.string.guest_info_t_n_c_click0);
        String link2 = getString(R.string.guest_info_t_n_c_click1);
        String totalString3 = getString(R.string.guest_info_t_n_c_click2);
        // The terms text is three parts joined together, and only the middle part becomes the
        // link. For example, with parts of length 10, 6 and 4, the spans cover indices 10 to 16 of
        // the 20-character text.
        String total = link1 + link2 + totalString3;

        SpannableString clickableString = new SpannableString(total);
        clickableString.setSpan(new UnderlineSpan(), link1.length(), link1.length() + link2.length(), 0); // 設置下劃線
        // Tapping the link opens, inside RegisterActivity, the page formed from the shared base
        // URL in Pref, "page/" and the fixed title segment.
        clickableString.setSpan(new ClickableSpan() {
            @Override public void onClick(View tv) {
                InAppWebPage(Pref.getShareUrl(getActivity())+"page/"+"私隱政策及免責聲明");
            }
        }, link1.length(), link1.length() + link2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        clickableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guest_info_background)), link1.length(), link1.length() + link2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//設置color

        guest_T_N_C_onclick.setText(clickableString, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpan would be drawn, but taps on it would not
        // reach onClick.
        guest_T_N_C_onclick.setMovementMethod(LinkMovementMethod.getInstance());

        // A logged-in user's stored name, email and phone are copied in as defaults; guests start
        // with the layout's own field contents.
        if(DataBaseHelper.getInstance(getActivity()).checkUserLogin()){
            User info = DataBaseHelper.getInstance(getActivity()).getUserInfo();
            name.setText(info.getName());
            email.setText(info.getEmail());
            mobile.setText(info.getPhone());
        }

        /*--- 按主題設置背景 ---*/
        try {

            // The dark theme gets grey inputs and a pink submit background; every other theme id
            // gets white inputs and a blue submit background.
            if (Util.getThemeId(mContext) == R.style.AppTheme_Dark) {

                rl_name.setBackgroundResource(R.drawable.guest_fill_in_rectangle_grey);
                rl_email.setBackgroundResource(R.drawable.guest_fill_in_rectangle_grey);
                rl_mobile.setBackgroundResource(R.drawable.guest_fill_in_rectangle_grey);
                rl_submit.setBackgroundResource(R.drawable.guest_fill_in_submit_pink);

            } else {

                rl_name.setBackgroundResource(R.drawable.guest_fill_in_rectangle_white);
                rl_email.setBackgroundResource(R.drawable.guest_fill_in_rectangle_white);
                rl_mobile.setBackgroundResource(R.drawable.guest_fill_in_rectangle_white);
                rl_submit.setBackgroundResource(R.drawable.guest_fill_in_submit_blue);

            }
        } catch (Exception e) {
            // A failure here only leaves the layout's default backgrounds; the message is logged
            // and the screen continues.
            LogUtil.d(e.getMessage());
        }

    }

    /**
     * Relies on onCreate having assigned mContext; before that it returns null.
     */
    public Activity getActivity(){
        return (Activity)mContext;
    }



    public void back(){
        // Delegates to the normal back handling, so the bound back view behaves like the system
        // back key.
        onBackPressed();
    }

    public void submit(){

        String errorMsg = hasErrorAndShow();
        // A non-empty string means at least one check failed; the combined messages are shown in
        // one dialog and nothing is sent.
        if(!errorMsg.equals(NO_ERROR)){
            Util.showDialog(getActivity(), null, errorMsg, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null);
        }else {
            // Disabling the view before the request blocks a second submission while the callback
            // is pending. The callback re-enables it at its end for every response code.
            submit.setEnabled(false);
            showLoadingDialog();

            Intent intent = getIntent();
            // GUEST_GAME defaults to 0 when absent; GUEST_ANS is null when absent and is passed on
            // unchanged.
            int gameID = intent.getIntExtra("GUEST_GAME",0);
            String answer = intent.getStringExtra("GUEST_ANS");

            APImodule.getInstance(getActivity()).submitAnswer_notMemberLimited(answer, String.valueOf(gameID), name.getText().toString(), email.getText().toString(), mobile.getText().toString(), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int action, int resCode, JSONObject responseObject) {
                    closeLoadingDialog();
                    // resCode 0 is treated as success. A logged-in user gets only the success
                    // title, while a guest also sees the registration message. Both dialogs close
                    // the screen with RESULT_OK when acknowledged.
                    if(resCode==0){
                        if(DataBaseHelper.getInstance(getActivity()).checkUserLogin()){
                            Util.showDialog(getActivity(), getString(R.string.guest_submit_success), null,
                                            false,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    setResult(RESULT_OK, GuestFillInformationActivity.this.intent);
                                                    finish();
                                                }
                                            }, null);
                        }else {
                            Util.showDialog(getActivity(), getString(R.string.guest_submit_success), getString(R.string.guest_submit_registration),
                                            false,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    setResult(RESULT_OK, GuestFillInformationActivity.this.intent);
                                                    finish();
                                                }
                                            }, null);
                        }

                    }else {
                        // On failure, the server's MSG text is shown as a toast when present. A
                        // missing MSG or a JSON error leaves the user with no message.
                        String msg = null;
                        try {
                            if (responseObject.has("MSG")) {
                                msg = responseObject.getString("MSG");
                                Util.showToast(getActivity(), msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                    submit.setEnabled(true);
                }
            });


        }
    }
    /**
     * Passes the link to RegisterActivity together with three flags set to true under the keys
     * shown.
     */
    private void InAppWebPage(String Link) {
        Intent newsPage = new Intent(mContext, RegisterActivity.class);
        newsPage.putExtra("IS_LOGIN", true);
        newsPage.putExtra("POST_URL", true);
        newsPage.putExtra("LINK", Link);
        newsPage.putExtra("GAME_T_N_C", true);
        startActivity(newsPage);
    }

    public String hasErrorAndShow(){
        String errorMsg = NO_ERROR;

        // All five checks run every time, so one dialog can list every problem at once rather than
        // only the first.
        String NameError = ValidC.checkisNameEmpty(getActivity(), name.getText().toString());
        String EmailError = ValidC.checkisEmailValid(getActivity(), email.getText().toString());
        String Mobile1Error = ValidC.checkMobileNo_length(getActivity(), mobile.getText().toString());
        String term1Error = ValidC.isTerms_and_condition1_checked(getActivity(), checkbox1.isChecked());
        String term2Error = ValidC.isTerms_and_condition2_checked(getActivity(), checkbox2.isChecked());

        errorMsg += NameError;
        // Each later message is appended through ValidC.spacing, which is given the text
        // accumulated so far.
        errorMsg += ValidC.spacing(errorMsg,EmailError);
        errorMsg += ValidC.spacing(errorMsg,Mobile1Error);
        errorMsg += ValidC.spacing(errorMsg,term1Error);
        errorMsg += ValidC.spacing(errorMsg,term2Error);

        return errorMsg;
    }

    public void showLoadingDialog() {
        // The dialog is built only on first use, but its message is reset on every show.
        if (pd == null)
            createLoadingDialog();
        pd.setMessage(getString(R.string.general_loading));
        try {
            // Showing is skipped on a finishing activity, and any exception from show is
            // swallowed.
            if (!isFinishing())
                pd.show();
        } catch (Exception e) {
        }
    }

    public void closeLoadingDialog() {
        try {
            // Dismisses only when a dialog exists and is visible, so calling this before any show,
            // or twice, does nothing.
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLoadingDialog() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.general_loading));
        pd.setIndeterminate(true);
        // Not cancelable, so back presses and outside taps cannot dismiss it; only
        // closeLoadingDialog removes it.
        pd.setCancelable(false);
    }


}
