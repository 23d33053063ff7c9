/*
 * Gathers values passed to setNewValue into a list and publishes the whole list through a
 * MutableLiveData. setObserver must run first, because it creates both the list and the observer;
 * each setNewValue call then sets the value and registers that observer forever again.
 */
package com.valteto.merchant.DataObserver;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TestObserver<T> implements TestObserverInterface {
    Observer dataObserver;
    MutableLiveData liveData = new MutableLiveData<T>();

    List<T> itemList;

    void setObserver() {


        itemList = new ArrayList<>();

        dataObserver = new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> strings) {

            }
        };
    }

    @Override
    public void setNewValue(Object something) {
        itemList.add((T) something);

        liveData.setValue(itemList);

        liveData.observeForever(dataObserver);
    }
}
