/*
 * Holds a fixed text string in a LiveData, set once in the constructor and exposed read-only
 * through getText.
 */
package com.i0905.xiaoshuo.ui.nianjian;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NianjianViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public NianjianViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
