/*
 * Holds a signed-in member's id, access token and contact details, plus the login method parsed
 * from its enum name. isLogin asks the DataBaseHelper singleton whether a user is logged in,
 * independent of any User instance. The two analytics id getters substitute a fixed label when
 * member_id is null.
 */
package am730.legato.com.am730.module;

import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.utility.Constant;

import android.content.Context;

public class User {
    String member_id;
    String ac_token;
    String name;
    String email;
    String phone;
    String fb_name;
    Constant.LoginCase loginCase;

    /**
     * Leaves every field null, including loginCase until setLoginCase is called.
     */
    public User(){

    }

    public Constant.LoginCase getLoginCase() {
        return loginCase;
    }

    /**
     * A null name makes valueOf throw NullPointerException, which falls back to Email. A non-null
     * name that matches no constant throws IllegalArgumentException, which is not caught here.
     */
    public void setLoginCase(String loginCase) {
        try{
            this.loginCase = Constant.LoginCase.valueOf(loginCase);
        }catch (NullPointerException e) {
            this.loginCase = Constant.LoginCase.Email;
        }
    }

    public User(String member_id, String ac_token, String name, String email, String phone, String fb_name) {
        this.member_id = member_id;
        this.ac_token = ac_token;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.fb_name = fb_name;
    }

    public static boolean isLogin(Context context){
        return DataBaseHelper.getInstance(context).checkUserLogin();
    }

    public String getMember_id() {
        return member_id;
    }

    /**
     * Returns "Non-member", lower-case m, for a null id; the Firebase variant below uses
     * "Non-Member".
     */
    public String getMemberIdForGA(){
        return (member_id == null)? "Non-member": member_id;
    }

    public String getMemberIdForFirebase(){
        return (member_id == null)? "Non-Member": member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAc_token() {
        return ac_token;
    }

    public void setAc_token(String ac_token) {
        this.ac_token = ac_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFb_name() {
        return fb_name;
    }

    public void setFb_name(String fb_name) {
        this.fb_name = fb_name;
    }

    public static void facebookReg() {
    }

}
