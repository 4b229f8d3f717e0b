/*
 * Gives access to the Activity that an object is tied to.
 */
package su.j2e.afcommon;

import android.app.Activity;

public interface ActivityAware {
    Activity activity();
}
