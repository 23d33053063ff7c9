/*
 * Turns a list of predefined comment strings into tag rows, one TextView per string, in list
 * order. RespondCommentAdapter places it in a wrapping flexbox so the tags flow across lines.
 */
package com.valteto.merchant.feedback.feedbackadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.util.ArrayList;

public class PredefinedCommentAdapter extends RecyclerView.Adapter<PredefinedCommentAdapter.PredefinedViewholder> {
    private ArrayList<String> customRatingArrayList;
    private Context context;

    /**
     * The list is kept as passed, so its size is the item count and an empty list shows no tags.
     */
    public PredefinedCommentAdapter(Context context, ArrayList<String> predefinedComments) {
        this.customRatingArrayList = predefinedComments;
        this.context = context;
    }

    @Override
    public PredefinedViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PredefinedViewholder(LayoutInflater.from(context).inflate(R.layout.predefined_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PredefinedViewholder viewholder, int i) {
        // The string at adapter position i becomes the tag text unchanged.
        viewholder.preDefinedCommentText.setText(customRatingArrayList.get(i));
    }

    @Override
    public int getItemCount() {
        return customRatingArrayList.size();
    }

    class PredefinedViewholder extends RecyclerView.ViewHolder {

        TextView preDefinedCommentText;

        PredefinedViewholder(View itemView) {
            super(itemView);
            preDefinedCommentText = itemView.findViewById(R.id.preDefinedCommentText);
        }
    }
}
