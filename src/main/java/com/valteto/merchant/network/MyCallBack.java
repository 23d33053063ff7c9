package com.valteto.merchant.network;

import android.util.Log;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.models.MyBaseModel;
import com.valteto.merchant.utilities.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that sends results to myResponse; override myResponse to receive them.
 */
public class MyCallBack<T> implements Callback<T> {

	boolean toShowToast = true;

	public MyCallBack() {  }

	public MyCallBack(boolean toShowToast) {
		this.toShowToast = toShowToast;
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful()){

			// Only MyBaseModel bodies reach myResponse with data; any other body type gives null.
			if(response.body() instanceof MyBaseModel) {
				// The error toast shows even when data is present, so myResponse may also run
				// after it.
				if (((MyBaseModel) response.body()).error && toShowToast) {
					Toast.makeText(App.context, ((MyBaseModel) response.body()).message, Toast.LENGTH_SHORT).show();
				}
				// A body with data, or one flagged as an error, reaches myResponse; one with neither
				// gives null.
				if (((MyBaseModel) response.body()).data != null || ((MyBaseModel) response.body()).error) {
					myResponse(response.body());
				} else {
					myResponse(null);
				}
			}
			else
            {
                myResponse(null);
            }
		}
		else {
			myResponse(null);
		}
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		// Log.e throws on a null message, which a Throwable may have, so the message is made a string.
		Log.e("ERROR_",String.valueOf(t.getMessage()));
		myResponse(null);
		if(toShowToast) {
			Toast.makeText(App.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	public void myResponse(T object){ }
}
