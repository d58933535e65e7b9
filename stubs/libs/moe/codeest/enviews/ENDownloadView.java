// Stand-in for enviews' ENDownloadView (not served): a loading indicator that can be reset.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ENDownloadView extends ProgressBar {
    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only zeroes the bar's progress, while the enviews view resets its drawn download
     * animation to its starting state.
     */
    public void reset() {
        setProgress(0);
    }
}
