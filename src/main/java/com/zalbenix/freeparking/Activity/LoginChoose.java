/*
 * Offers a guest two buttons: login opens HomeActivity and sign-up opens SignUPActivity. This
 * screen never finishes itself, so Back returns to it.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;

// asks a guest to log in or to sign up
public class LoginChoose extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_choose);
        Button login = (Button) findViewById(R.id.btnLogin);
        Button signup = (Button) findViewById(R.id.btnSignUp);
        login.setOnClickListener(this);
        signup.setOnClickListener(this);
        AppController.getInstance().setTextFont(getWindow().getDecorView().getRootView());
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons and tells them apart by view id; an id matching neither
        // case does nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btnSignUp:
                startActivity(new Intent(this, SignUPActivity.class));
                break;
        }
    }
}
