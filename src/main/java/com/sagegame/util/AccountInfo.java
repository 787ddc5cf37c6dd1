/*
 * Stores saved logins in the private preference file "xd_account". The account-to-password map is
 * one JSON object under a single key, and the last account, password, session and uid each have
 * their own key. Saving chains saveAccount into savePhone into updateSession, and each of them
 * writes with apply.
 */
package com.sagegame.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// 保存过的账号：账号->密码，按登录先后排列，最后登录的在最后
public class AccountInfo {
    private final SharedPreferences sp;

    /**
     * Package-private, so instances come from SdkUtil in the same package.
     */
    AccountInfo(Context context) {
        sp = context.getSharedPreferences("xd_account", Context.MODE_PRIVATE);
    }

    private JSONObject load() {
        // A missing value parses as an empty object, and unreadable JSON is treated as empty too,
        // so the next save rewrites it.
        try {
            return new JSONObject(sp.getString("accounts", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void saveAccount(String account, String password, String session, String uid) {
        JSONObject accounts = load();
        // Removing first makes a re-saved account go back in as the newest key, so it moves to the
        // end of the order that getAccountOrder returns.
        accounts.remove(account);
        try {
            accounts.put(account, password);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sp.edit().putString("accounts", accounts.toString()).putString("last_pwd", password).apply();
        savePhone(account, account, session, uid);
    }

    public void savePhone(String account, String phone, String session, String uid) {
        sp.edit().putString("last_acc", phone).apply();
        updateSession(account, session, uid);
    }

    public void updateSession(String account, String session, String uid) {
        sp.edit().putString("last_session", session).putString("last_uid", uid).apply();
    }

    /**
     * Drops only the session. Last account, password and uid stay, so afterwards only
     * loadLastSession returns an empty string.
     */
    public void cleanSession() {
        sp.edit().remove("last_session").apply();
    }

    public HashMap<String, String> getAccounts() {
        JSONObject accounts = load();
        // A HashMap keeps no order, so callers that need login order use getAccountOrder.
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
            String name = it.next();
            map.put(name, accounts.optString(name));
        }
        return map;
    }

    public ArrayList<String> getAccountOrder() {
        ArrayList<String> order = new ArrayList<>();
        for (Iterator<String> it = load().keys(); it.hasNext(); ) {
            order.add(it.next());
        }
        return order;
    }

    public String loadLastLoginAcc() {
        return sp.getString("last_acc", "");
    }

    public String loadLastLoginPwd() {
        return sp.getString("last_pwd", "");
    }

    public String loadLastLoginUid() {
        return sp.getString("last_uid", "");
    }

    public String loadLastSession() {
        return sp.getString("last_session", "");
    }
}
