/*
 * Declares the POST that saves a note for a consolidated id and reads back a FeedbackSaveNote.
 */
package com.valteto.merchant.models.feedback.feedback_save_note

import com.valteto.merchant.models.feedback.feedback_save_note.models.FeedbackSaveNote

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackSaveNoteApi {
    /**
     * Retrofit requires FormUrlEncoded for Field parameters; each value becomes one form field.
     */
    @FormUrlEncoded
    @POST("api/saveNote")
    fun getFeedbackSaveNoteApiResponse(
        @Field("consolidated_id") consolidated_id: String,
        @Field("note") note: String,
    ): Single<FeedbackSaveNote>
}
