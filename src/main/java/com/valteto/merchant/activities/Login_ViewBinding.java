/*
 * Wires the Login screen's widgets into its fields and clears them again. The one-argument
 * constructor searches the activity window's decor view, while the two-argument one accepts any
 * root view. Each lookup uses Butter Knife's required lookup, which throws if the id is missing or
 * the view has a different type. unbind must follow construction and works only once, because a
 * second call throws.
 */
package com.valteto.merchant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valteto.merchant.R;

public class Login_ViewBinding implements Unbinder {
    private Login target;

    public Login_ViewBinding(Login target) {
        // Delegates with the window's decor view as the root, so every id below is looked up
        // across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public Login_ViewBinding(Login target, View source) {
        this.target = target;

        target.username = Utils.findRequiredViewAsType(source, R.id.userName, "field 'username'", EditText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
        target.rGroup = Utils.findRequiredViewAsType(source, R.id.rGroup, "field 'rGroup'", RadioGroup.class);
        // The register field is bound to the view whose id is login.
        target.register = Utils.findRequiredViewAsType(source, R.id.login, "field 'register'", TextView.class);
        target.admin = Utils.findRequiredViewAsType(source, R.id.rMerchant, "field 'admin'", RadioButton.class);
        target.subAccount = Utils.findRequiredViewAsType(source, R.id.rEmployee, "field 'subAccount'", RadioButton.class);
        target.connectWithUs = Utils.findRequiredViewAsType(source, R.id.connect_with_us_txt, "field 'connectWithUs'", TextView.class);
        target.timer_tv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timer_tv'", TextView.class);
        target.resend_otp_lay = Utils.findRequiredViewAsType(source, R.id.resend_otp_lay, "field 'resend_otp_lay'", TextView.class);
        target.forgotPw = Utils.findRequiredViewAsType(source, R.id.frgt_pw, "field 'forgotPw'", TextView.class);
        target.check_box_login = Utils.findRequiredViewAsType(source, R.id.check_box_login, "field 'check_box_login'", CheckBox.class);
        target.passWordLay = Utils.findRequiredViewAsType(source, R.id.pwdl, "field 'passWordLay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Login target = this.target;
        // The cleared target doubles as the already-unbound flag, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every reference the activity holds to the views bound above.
        target.username = null;
        target.pwd = null;
        target.rGroup = null;
        target.register = null;
        target.admin = null;
        target.subAccount = null;
        target.connectWithUs = null;
        target.timer_tv = null;
        target.resend_otp_lay = null;
        target.forgotPw = null;
        target.check_box_login = null;
        target.passWordLay = null;
    }
}
