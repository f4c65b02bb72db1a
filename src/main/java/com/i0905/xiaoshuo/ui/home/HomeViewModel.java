package com.i0905.xiaoshuo.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the home screen's title in LiveData that HomeFragment shows.
 */
public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        // setValue rather than postValue, so the title is already set before any observer
        // attaches.
        mText.setValue("年份列表");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
