/*
 * Builds a list of question-and-answer items from two string-array resources and shows them in a
 * RecyclerView where each answer can be expanded or collapsed. The expanded flag lives on each
 * FAQItem. A click flips it and asks the adapter to rebind that row, and onBindViewHolder shows or
 * hides the answer from the flag.
 */
package callnum.callnum.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callnum.callnum.app.pojo.FAQItem;

import com.callnum.app.R;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private List<FAQItem> faqItems;
    private Context context;

    public FAQAdapter(Context context) {
        this.context = context;
        faqItems = new ArrayList<>();
        String[] questions = context.getResources().getStringArray(R.array.questions);
        String[] answers = context.getResources().getStringArray(R.array.answers);
        // Questions and answers are paired by index, so the two arrays must have equal length or
        // construction throws. Two empty arrays give an empty list.
        if (questions.length != answers.length)
            throw new RuntimeException("questions array does not have the same size as answers array");
        for (int i = 0; i < questions.length; i++)
            faqItems.add(new FAQItem(questions[i], answers[i]));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.faq_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FAQItem faqItem = faqItems.get(position);
        holder.question.setText(faqItem.getQuestion());
        if (faqItem.isExpanded()) {
            holder.answer.setVisibility(View.VISIBLE);
            // The answer text is set only while expanded; a collapsed row is simply GONE and keeps
            // whatever text it had before.
            holder.answer.setText(faqItem.getAnswer());
        } else
            holder.answer.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return faqItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView question;
        TextView answer;

        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            FAQItem faqItem = faqItems.get(position);
            faqItem.setExpanded(!faqItem.isExpanded());
            // Rebinding just this row applies the toggled flag through onBindViewHolder.
            notifyItemChanged(position);
        }
    }
}
