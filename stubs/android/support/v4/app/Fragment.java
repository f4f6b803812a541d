package android.support.v4.app;

import android.content.Context;

/**
 * Stand-in for the support library's Fragment, which no registry here serves in a version with
 * getContext(): only the context of the host it is attached to, null while it is attached to none.
 */
public class Fragment {

    Context host;

    public Context getContext() {
        return host;
    }
}
