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

    public static String encrypt(String task)
    {
        String result = Base64.encodeToString(task.getBytes(), Base64.DEFAULT);
        return result;
    }

    public static String decrypt(String task)
    {
        return new String(Base64.decode(task, Base64.DEFAULT));
    }

    static SharedPreferences getSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void deleteSharedPreferences(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    public static void setUserName(Context ctx, String userName)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encrypt(PREF_USER_NAME), encrypt(userName));
        editor.commit();
    }

    public static String getUserName(Context ctx)
    {
        return decrypt(getSharedPreferences(ctx).getString(encrypt(PREF_USER_NAME), ""));
    }


    public static void setPassword(Context ctx, String password)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encrypt(PREF_PASSWORD), encrypt(password));
        editor.commit();
    }

    public static String getPassword(Context ctx)
    {
        return decrypt(getSharedPreferences(ctx).getString(encrypt(PREF_PASSWORD), ""));
    }


    public static void setPrefApitoken(Context ctx, String state)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(encrypt(PREF_APITOKEN), encrypt(state));
        editor.commit();
    }

    public static String getPrefApitoken(Context ctx, Activity activity)
    {
        String token = decrypt(getSharedPreferences(ctx).getString(encrypt(PREF_APITOKEN), ""));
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
        editor.putString(encrypt(PREF_USERID), encrypt(state));
        editor.commit();
    }

    public static String getPrefUserid(Context ctx)
    {
        String userid = decrypt(getSharedPreferences(ctx).getString(encrypt(PREF_USERID), ""));
        return  userid;
    }

}
