/*
 * Base fragment that broadcasts its lifecycle steps as numbered events on a FragmentEvent source
 * and saves and restores registered Statables with its instance state. Events for view creation,
 * start and resume go out after the super call, while pause, stop and view destruction go out
 * before it.
 */
package su.j2e.af.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;

import su.j2e.afcommon.BaseIntEventSource;
import su.j2e.afcommon.IntEventConsumer;

public abstract class AbsAfFragment extends Fragment implements AfFragment {

    private final FragmentEventSrc mFragEventSrc = new FragmentEventSrc() {
        @Override
        public Fragment fragment() {
            return AbsAfFragment.this;
        }
    };

    /**
     * As a HashSet, adding the same Statable twice keeps a single entry, and iteration order is
     * unspecified.
     */
    private final Collection<Statable> mStatables = new HashSet<>();

    @Override
    public FragmentEvent.Source getFragmentEventSrc() {
        return mFragEventSrc;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Event 200 carries the new view and the saved state.
        mFragEventSrc.acceptAll(200, view, savedInstanceState);
    }

    @Override
    public AfActivity getAfActivity() {
        // Throws ClassCastException if the host activity does not implement AfActivity, and
        // returns null while detached.
        return (AfActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        mFragEventSrc.acceptAll(201);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragEventSrc.acceptAll(203);
    }

    @Override
    public void onPause() {
        mFragEventSrc.acceptAll(202);
        super.onPause();
    }

    @Override
    public void onStop() {
        mFragEventSrc.acceptAll(204);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mFragEventSrc.acceptAll(205);
        super.onDestroyView();
    }

    /**
     * The consumer is never removed, so r runs on every view destruction, for example twice if the
     * view is recreated from the back stack.
     */
    @Override
    public void onDestroy(final Runnable r) {
        // Runs r when the view is destroyed (event 205)
        getFragmentEventSrc().add(new IntEventConsumer() {
            @Override
            public void accept(int event, Object... extData) {
                if (event == 205)
                    r.run();
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Statables are restored only when a saved bundle exists, but event 206 is sent either
        // way, possibly with null.
        if (savedInstanceState != null)
            for (Statable statable : mStatables)
                statable.restoreState(savedInstanceState);
        mFragEventSrc.acceptAll(206, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Statable statable : mStatables)
            statable.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }

    @Override
    public Fragment fragment() {
        return this;
    }

    @Override
    public void onMessage(int code, Object data) {
    }

    /**
     * Returning false lets the activity go on to the next fragment or to its default back
     * handling.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    private abstract class FragmentEventSrc extends BaseIntEventSource implements FragmentEvent.Source {
    }

}
