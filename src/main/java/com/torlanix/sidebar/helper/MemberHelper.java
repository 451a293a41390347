/*
 * Member data lives in the private "member_helper" preferences file. apply() updates memory at
 * once and writes to disk later, so a get right after a set sees the new value.
 */
package com.torlanix.sidebar.helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in member's codes, kept on the device. */
public class MemberHelper {
    private final SharedPreferences prefs;

    public MemberHelper(Context context) {
        prefs = context.getSharedPreferences("member_helper", Context.MODE_PRIVATE);
    }

    public String getMemberCode() {
        // Returns "" when no code was ever stored.
        return prefs.getString("memberCode", "");
    }

    public void setMemberCode(String memberCode) {
        prefs.edit().putString("memberCode", memberCode).apply();
    }

    public void setCellPhone(String countryCode, String cellPhone) {
        // Both keys go in one edit, so they are stored together.
        prefs.edit().putString("countryCode", countryCode).putString("cellPhone", cellPhone).apply();
    }
}
