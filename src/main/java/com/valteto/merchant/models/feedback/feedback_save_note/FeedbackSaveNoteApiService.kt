/*
 * Builds a Retrofit client for the save-note endpoint and exposes one call that passes the
 * consolidated id and note through unchanged, returning a Single.
 */
package com.valteto.merchant.models.feedback.feedback_save_note

import com.valteto.merchant.models.feedback.feedback_save_note.models.FeedbackSaveNote

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FeedbackSaveNoteApiService(){

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://feedback.loyaltyapp.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(FeedbackSaveNoteApi::class.java)


    fun getFeedbackSaveNoteApi(
        consolidated_id: String,
        note: String
    ): Single<FeedbackSaveNote> {
        return retrofit.getFeedbackSaveNoteApiResponse(consolidated_id, note)
    }
}
