package android.support.v4.app;

/**
 * Stand-in for the Android support library's DialogFragment (not served on Maven Central):
 * the framework's own DialogFragment, shown through a support FragmentTransaction.
 */
public class DialogFragment extends android.app.DialogFragment {

    /**
     * Unlike the support library's DialogFragment, this stub's class is not a support Fragment.
     */
    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.transaction, tag);
    }
}
