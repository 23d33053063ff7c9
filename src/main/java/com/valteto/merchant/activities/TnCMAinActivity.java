/*
 * First-run terms prompt. It shows a sentence ending in a coloured, underlined "terms &
 * conditions", and tapping that text opens the full TnCActivity. The agree button clears the
 * "FirstTimeInstall" flag, then opens HomeNew if DBManager holds an email, otherwise Login, and
 * closes this screen.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.utilities.App;

public class TnCMAinActivity extends BaseActivity {

    TextView agreeButton,tncDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tnc);

        agreeButton = findViewById(R.id.agree);
        tncDetails = findViewById(R.id.details);

        SpannableString content = new SpannableString("By tapping on the button below,\nyou agree to our terms & conditions");
        // 18 is the length of "terms & conditions", so the colour and underline cover exactly that
        // trailing phrase; changing the sentence's ending means changing 18 in both spans.
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), content.length()-(18), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new UnderlineSpan(), content.length()-(18), content.length(), 0);
        tncDetails.setText(content);

        final String email = new DBManager(this).getEmail();
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps can't start the next screen twice.
                agreeButton.setEnabled(false);
                agreeButton.setText("Please Wait..");
                App.putBoolean("FirstTimeInstall", false);
                Log.e("entered", "after agree");
                // Uses the email read once at creation; an empty string means no stored login, so
                // the user is sent to Login instead of HomeNew.
                if (!email.equals("")) {
                    finish();
                    Intent intent1 = new Intent(TnCMAinActivity.this, HomeNew.class);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                else {
                    Intent intent1 = new Intent(TnCMAinActivity.this, Login.class);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

            }
        });

        // This screen is not finished here, so pressing back from the full terms returns to the
        // agree prompt.
        tncDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(TnCMAinActivity.this, TnCActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }
}
