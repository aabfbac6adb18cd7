// Stand-in for ViewFlow's FlowIndicator (no registry serves the ViewFlow library): told which
// view the flow shows.
package org.taptwo.android.widget;

import android.view.View;

public interface FlowIndicator {
    void setViewFlow(ViewFlow view);

    void onSwitched(View view, int position);
}
