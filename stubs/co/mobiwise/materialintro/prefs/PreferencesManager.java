// Stand-in for the MaterialIntroView guide library (not served by any registry).
package co.mobiwise.materialintro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private final SharedPreferences prefs;

    public PreferencesManager(Context context) {
        prefs = context.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) { return prefs.getBoolean(id, false); }

    public void setDisplayed(String id) { prefs.edit().putBoolean(id, true).apply(); }
}
