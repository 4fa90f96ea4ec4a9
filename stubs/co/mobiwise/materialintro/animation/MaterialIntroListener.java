// Stand-in for the MaterialIntroView guide library (not served by any registry).
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
