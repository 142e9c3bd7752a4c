/*
 * Signs a user in. The login button reads the name and password fields and asks the server for
 * matching users. On a 200 reply it stores the name, the password, the first user's token and the
 * first user's id in shared preferences, then replaces itself with MainActivity. A 401 reply and a
 * network failure each only show a toast and leave the screen open for another try. Any other
 * status code changes nothing on screen.
 */
package sk.branonia.centrumdobrovolnictva.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.User;
import sk.branonia.centrumdobrovolnictva.R;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    // onClick of the login button: log in with name and password, on success store them with the token and open the deals
    public void login(View button) {
        final String name = ((EditText) findViewById(R.id.name_EditText_Login)).getText().toString();
        final String password = ((EditText) findViewById(R.id.password_EditText_Login)).getText().toString();

        // A new client is built on every tap. Its Gson converter turns the JSON reply into a list
        // of User, matching keys through the SerializedName fields.
        ApiConnection apiConnection = new Retrofit.Builder()
                .baseUrl(ApiConnection.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiConnection.class);

        // enqueue runs the request off the main thread. Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can show toasts and start activities
        // directly.
        apiConnection.loginWithCredentials(name, password).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.code() == 401) {
                    Toast.makeText(LoginActivity.this, "Nesprávne meno alebo heslo", Toast.LENGTH_LONG).show();
                }
                if (response.code() == 200) {
                    // Only the first element of the returned list is read, so a 200 reply is
                    // expected to carry at least one user.
                    User user = response.body().get(0);
                    SaveSharedPreferences.setUserName(LoginActivity.this, name);
                    SaveSharedPreferences.setPassword(LoginActivity.this, password);
                    SaveSharedPreferences.setPrefApitoken(LoginActivity.this, user.getApiToken());
                    SaveSharedPreferences.setPrefUserid(LoginActivity.this, user.getId());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // deals does not return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Žiadne pripojenie", Toast.LENGTH_LONG).show();
            }
        });
    }
}
