package su.j2e.af.base;

/**
 * Framework-Fragment interface.<br>
 * <p>
 * See {@link su.j2e.af.base.AbsAfFragment AbsAfFragment}
 * <p/>
 */
public interface AfFragment extends FragmentAware, Statable.Host {
    AfActivity getAfActivity();

    FragmentEvent.Source getFragmentEventSrc();

    void onDestroy(Runnable r);

    void onMessage(int code, Object data);

    /**
     * Return true to consume the back press. Fragments after it are not asked.
     */
    boolean onBackPressed();
}
