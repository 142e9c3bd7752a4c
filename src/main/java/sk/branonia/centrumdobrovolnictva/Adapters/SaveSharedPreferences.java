/*
 * Stores the user name, password, API token and user ID in the app's default SharedPreferences,
 * Base64-encoding both each key and each value. The getters decode the stored value and return an
 * empty string when nothing is stored. getPrefApitoken can also wipe all preferences and send the
 * user to LoginActivity when the token is empty.
 */
package sk.branonia.centrumdobrovolnictva.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import sk.branonia.centrumdobrovolnictva.Activities.LoginActivity;

public class SaveSharedPreferences
{
    private static final String PREF_USER_NAME = "Username";
    private static final String PREF_PASSWORD = "Password";

    private static final String PREF_APITOKEN= "APIToken";
    private static final String PREF_USERID= "UserID";

    /**
     * Uses the platform default charset and Base64.DEFAULT, which ends the output with a newline;
     * decode reverses both steps.
     */
    public static String encode(String text)
    {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    public static String decode(String text)
    {
        // Decoding the default "" yields "", which is how unset values come back as empty strings.
        return new String(Base64.decode(text, Base64.DEFAULT));
    }

    static SharedPreferences getSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Clears every entry in the default preferences, not only the four keys used here.
     */
    public static void deleteSharedPreferences(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        // commit writes synchronously, so the data is already gone when this returns.
        editor.commit();
    }

    public static void setUserName(Context ctx, String userName)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encode(PREF_USER_NAME), encode(userName));
        editor.commit();
    }

    public static String getUserName(Context ctx)
    {
        return decode(getSharedPreferences(ctx).getString(encode(PREF_USER_NAME), ""));
    }


    public static void setPassword(Context ctx, String password)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encode(PREF_PASSWORD), encode(password));
        editor.commit();
    }

    public static String getPassword(Context ctx)
    {
        return decode(getSharedPreferences(ctx).getString(encode(PREF_PASSWORD), ""));
    }


    public static void setPrefApitoken(Context ctx, String state)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encode(PREF_APITOKEN), encode(state));
        editor.commit();
    }

    public static String getPrefApitoken(Context ctx, Activity activity)
    {
        // The redirect happens only when the token is empty, activity is non-null, and its class
        // differs from the class of ctx; passing the same screen as both skips it. The empty token
        // is still returned, so callers must handle it.
        String token = decode(getSharedPreferences(ctx).getString(encode(PREF_APITOKEN), ""));
        if (token.equals("")  && activity != null){
            if (ctx.getClass() != activity.getClass()) {
                deleteSharedPreferences(ctx);
                Intent intent = new Intent(ctx, LoginActivity.class);
                ctx.startActivity(intent);
            }
        }
        return token ;
    }

    public static void setPrefUserid(Context ctx, String state)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encode(PREF_USERID), encode(state));
        editor.commit();
    }

    public static String getPrefUserid(Context ctx)
    {
        return decode(getSharedPreferences(ctx).getString(encode(PREF_USERID), ""));
    }

}
