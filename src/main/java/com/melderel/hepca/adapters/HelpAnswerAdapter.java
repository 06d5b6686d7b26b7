/*
 * Renders the possible answers to a help question as rows with a radio button, a title and an
 * optional image. The checked state of each radio button comes from the answer's selected flag.
 * Tapping a radio button rewrites those flags inside the shared Globals.helpArrayList tree of
 * groups, questions and answers, then asks the list to redraw. Tapping the image opens a dialog
 * with the same picture. Row views are rebuilt on every getView, so the model flags are the only
 * place the selection lives.
 */
package com.melderel.hepca.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.objects.Answer;
import com.melderel.hepca.objects.Question;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HelpAnswerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Answer> Items;

    public HelpAnswerAdapter(Context context, ArrayList<Answer> Items) {
        this.context = context;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder mViewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.single_item_answer_help, null);

        mViewHolder.title = convertView.findViewById(R.id.singleItem_help_answer_tv);
        mViewHolder.image = convertView.findViewById(R.id.singleItem_help_answer_iv);
        mViewHolder.radioButton = convertView.findViewById(R.id.singleItem_help_radioBtn);
        mViewHolder.radioGroup = convertView.findViewById(R.id.singleItem_help_radioGroup);

        // Final so both click listeners can capture it. getImgUrl must return a non-null string,
        // because isEmpty is called on it in two places. With an empty value no image is loaded,
        // and the row shows the layout's default.
        final Answer item = (Answer) getItem(position);

        mViewHolder.title.setText(item.getTitle());

        // Each row has its own freshly inflated group, so this clear just resets it before the
        // model flag below decides the check.
        mViewHolder.radioGroup.clearCheck();

        // The view's check follows item.getSelected(), so a tap only sticks once the flags are
        // updated and the list redraws.
        mViewHolder.radioButton.setChecked(item.getSelected());
        mViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setting the answer selected
                for (int groups_index = 0; groups_index < Globals.helpArrayList.size(); groups_index++)
                    for (int questions_index = 0; questions_index < Globals.helpArrayList.get(groups_index).getQuestionArrayList().size(); questions_index++)
                        for (int answers_index = 0; answers_index < Globals.helpArrayList.get(groups_index).getQuestionArrayList().get(questions_index).getAnswersArrayList().size(); answers_index++) {
                            // Answers are matched by id across every group and question. For a
                            // question whose answers have ids 5, 6 and 7, tapping 6 sets all three
                            // to unselected and then sets 6 to selected. This gives a single
                            // choice within that question, while other questions keep their flags.
                            if (Globals.helpArrayList.get(groups_index).getQuestionArrayList().get(questions_index).getAnswersArrayList().get(answers_index).getId() == item.getId()) {
                                for (int i = 0; i < Globals.helpArrayList.get(groups_index).getQuestionArrayList().get(questions_index).getAnswersArrayList().size(); i++)
                                    Globals.helpArrayList.get(groups_index).getQuestionArrayList().get(questions_index).getAnswersArrayList().get(i).setSelected(false);
                                Globals.helpArrayList.get(groups_index).getQuestionArrayList().get(questions_index).getAnswersArrayList().get(answers_index).setSelected(true);
                            }
                            // Runs once for every answer visited, not only on a match. Each call
                            // just tells the list its data changed, so rows are rebuilt from the
                            // new flags.
                            notifyDataSetChanged();
                        }
            }
        });


        // getting the image of the answer if it's not empty
        if (!item.getImgUrl().isEmpty())
            Picasso.with(context)
                    .load(item.getImgUrl())
                    .resize(50, 50)
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).
                    into(mViewHolder.image);

        // to enlarge the image size
        mViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                // Window features must be requested before setContentView, so this order is
                // required; the dialog then shows without a title bar.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_help_image);

                ImageView imageView = dialog.findViewById(R.id.dialog_help_iv);

                // An empty image value leaves the dialog's ImageView as the layout defines it.
                // Otherwise the picture loads without the 50 by 50 resize used for the row
                // thumbnail.
                if (!item.getImgUrl().isEmpty())
                    Picasso.with(context)
                            .load(item.getImgUrl())
                            .error(R.drawable.ic_launcher).
                            into(imageView);

                dialog.show();
            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView title;
        RadioButton radioButton;
        /**
         * A circular image view, so the 50 by 50 thumbnail is shown as a circle.
         */
        CircleImageView image;
        RadioGroup radioGroup;
    }
}
