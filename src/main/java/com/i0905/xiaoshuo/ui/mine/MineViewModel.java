/*
 * Empty ViewModel with no state, obtained by MineFragment in onActivityCreated.
 */
package com.i0905.xiaoshuo.ui.mine;

import androidx.lifecycle.ViewModel;

public class MineViewModel extends ViewModel {

    public MineViewModel() {

    }

}
