/*
 * Empty ViewModel with no state, obtained by QinghunFragment.
 */
package com.i0905.xiaoshuo.ui.qingchun;

import androidx.lifecycle.ViewModel;

public class QinghunViewModel extends ViewModel {

    public QinghunViewModel() {
    }

}
