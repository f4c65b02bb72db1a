/*
 * Shows a name and password form. If either field is empty, a toast is shown and no request is
 * sent; otherwise both values are encoded into a GET query on getUrl(). The answer is parsed as
 * UserData and its message is toasted, and only code 1 leads to onSucceeded and finish().
 * Subclasses change the label, the endpoint and the success hook through the three protected
 * methods.
 */
package com.i0905.xiaoshuo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.i0905.xiaoshuo.data.UserData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Sends a user name and password to the server to make an account, shows the server's message and
 * closes once the account is made. LoginActivity uses the same form for signing in.
 */
public class RegActivity extends Activity {
    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_form);
        userNameEdit = findViewById(R.id.form_username);
        passwordEdit = findViewById(R.id.form_password);
        Button submitBtn = findViewById(R.id.form_submit);
        submitBtn.setText(getSubmitText());
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = userNameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(RegActivity.this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Uri.encode escapes characters such as & and =, so a name like a&b stays one
                    // query value.
                    submit(getUrl() + "?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
                }
            }
        });
    }

    private void submit(String url) {
        // tag(this) labels the request with this activity, so OkGo can find or cancel it by that
        // tag.
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData userData = new Gson().fromJson(response.body(), UserData.class);
                        Toast.makeText(RegActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                        // Any other code, such as a name that is already taken, leaves the form
                        // open so the user can retry after reading the toast.
                        if (userData.getCode() == 1) {
                            onSucceeded(userData);
                            finish();
                        }
                    }
                });
    }

    protected int getSubmitText() {
        return R.string.reg;
    }

    protected String getUrl() {
        return "http://api.example/api/user/reg";
    }

    /**
     * Empty by default, so registering stores nothing locally; LoginActivity overrides it to save
     * the profile.
     */
    protected void onSucceeded(UserData userData) {
    }
}
