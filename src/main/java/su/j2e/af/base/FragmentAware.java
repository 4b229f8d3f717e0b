/*
 * Gives access to the support-library Fragment that an object is tied to.
 */
package su.j2e.af.base;

import android.support.v4.app.Fragment;

public interface FragmentAware {
    Fragment fragment();
}
