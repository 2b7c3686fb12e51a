// Stand-in for Google Play services' InstanceID, which no registry here serves; with no service to issue
// tokens, the token is a random UUID made once and kept in this app's preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope) {
        SharedPreferences preferencias = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
        String token = preferencias.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferencias.edit().putString("token", token).apply();
        }
        return token;
    }
}
