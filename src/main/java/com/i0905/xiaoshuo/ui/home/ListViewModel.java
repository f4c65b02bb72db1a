/*
 * Fragment-scoped ViewModel with no fields or methods; ListFragment only obtains an instance.
 */
package com.i0905.xiaoshuo.ui.home;

import androidx.lifecycle.ViewModel;

public class ListViewModel extends ViewModel {

}
