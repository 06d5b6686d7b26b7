/*
 * Feeds a two-level expandable list in which each group is a Help category and each child is one
 * of that category's Question objects. Group rows show the category title with an arrow that
 * reflects whether the group is expanded. Child rows show the question title, an image button that
 * opens the question's description in a dialog, and a nested ListView of its answers. That answer
 * list is sized to fit every answer and backed by a HelpAnswerAdapter. All lookups index into the
 * list passed to the constructor, so group and child positions must stay within it.
 */
package com.melderel.hepca.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melderel.hepca.R;
import com.melderel.hepca.objects.Help;
import com.melderel.hepca.objects.Question;

import java.util.ArrayList;

public class HelpCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Stored by reference from the constructor, so later changes to the caller's list are what the
     * expandable list reads the next time it redraws.
     */
    private ArrayList<Help> helpList;


    public HelpCategoryAdapter(Context context, ArrayList<Help> Items) {
        this.context = context;
        helpList = Items;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child position indexes the question list of the given group, so an out-of-range
        // position throws from ArrayList.get.
        return helpList.get(groupPosition).getQuestionArrayList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's position inside its group, so the same id repeats across different
        // groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {

        final Question question = (helpList.get(groupPosition).getQuestionArrayList().get(childPosition));
        // A recycled row is kept as it is, so each view and listener below is set again on every
        // bind to replace what a previous question left behind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_item_question_help, null);
        }

        final ListView answersList = convertView.findViewById(R.id.lv_answer);
        TextView questionTitle = convertView.findViewById(R.id.singleItem_help_question_title_tv);

        ImageButton imageQuestion = convertView.findViewById(R.id.image_help_question);
        // A new listener is attached on every bind and captures this call's question, replacing
        // any listener left on a recycled row.
        imageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(question.getDescription());
            }
        });
        questionTitle.setText(question.getTitle());

        // size the answers list so that all answers show without scrolling
        int numOfItems = question.getAnswersArrayList().size();
        // getDimension returns pixels as a float and the cast drops the fraction; with 3 answers
        // and a 48.5 px dimension the list gets 3 × 48 = 144 px.
        int singleItemHeight = (int) (context.getResources().getDimension(R.dimen.single_item_height));
        ViewGroup.LayoutParams params = answersList.getLayoutParams();
        params.height = numOfItems * singleItemHeight;
        answersList.getLayoutParams().height = params.height;



        // A new answer adapter is created on each bind, because a recycled row may still hold
        // another question's answers.
        answersList.setAdapter(new HelpAnswerAdapter(context, question.getAnswersArrayList()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return helpList.get(groupPosition).getQuestionArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return helpList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return helpList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Help help = (Help) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_item_category_help, null);
        }

        ImageView img = convertView.findViewById(R.id.img_expanded);
        // Expanded groups show the down arrow and collapsed ones the up arrow.
        if (isExpanded) {
            img.setImageResource(R.drawable.arrow_down);
        } else {
            img.setImageResource(R.drawable.arrow_up);
        }

        TextView textView = convertView.findViewById(R.id.singleItem_help_category_title_tv);
        textView.setText(help.getTitle());
        return convertView;
    }

    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be closed with back or an outside tap; the Ok button's empty handler
        // still closes it, since a positive button dismisses its dialog by default.
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }


                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
