/*
 * Builds each row of the question category list. For the category at a position, it fills in the
 * icon, background, name colour, progress text, description and a five-star rating. Icons,
 * colours, backgrounds, the percentage and the stars come from UtilService, keyed by the category
 * code. The correct answer count behind the stars is read from DataService on every call.
 */
package com.d2r.visual.quiz.activity.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;

public class QuestionCategoryAdapter extends ArrayAdapter<QuestionCategory> 
{
	private Activity activity;
	private List<QuestionCategory> questionCategories;
	
	public QuestionCategoryAdapter(Activity activity, List<QuestionCategory> questionCategories) 
	{
		super(activity, R.layout.list_view_question_category, questionCategories);
		this.activity = activity;
		this.questionCategories = questionCategories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated on every call and convertView is not reused. With a null root the
		// third argument has no effect, and the row is returned unattached.
		View listItem = activity.getLayoutInflater().inflate(R.layout.list_view_question_category, null, true);
		
		QuestionCategory qc = questionCategories.get(position);
		
		int iconResourceId = UtilService.getInstance().getQuestionCategoryIcon(qc.getCode());
		// A zero id means UtilService has no icon for this code, so the ImageView keeps whatever
		// the layout gives it.
		if (iconResourceId != 0)
		{
			ImageView imageViewIcon = listItem.findViewById(R.id.image_view_icon);
			imageViewIcon.setImageResource(iconResourceId);
		}
		
		LinearLayout linearLayoutCategory = listItem.findViewById(R.id.linear_layout_category);
		// The category background resource is applied first, so setTransparentBackground receives
		// the view with that background already in place.
		linearLayoutCategory.setBackgroundResource(UtilService.getInstance().getAnswerBackgroundResource(qc.getCode()));
		UtilService.getInstance().setTransparentBackground(linearLayoutCategory);
		
		TextView textViewName = listItem.findViewById(R.id.text_view_name);
		textViewName.setText(qc.getName());
		int nameColorId = UtilService.getInstance().getQuestionCategoryColorDark(qc.getCode());
		// getQuestionCategoryColorDark returns a colour resource id, which ContextCompat resolves
		// to the actual colour value for the text.
		int nameColor = ContextCompat.getColor(activity, nameColorId);
		textViewName.setTextColor(nameColor);

		TextView textViewQuestionLimit = listItem.findViewById(R.id.text_view_question_limit);
		// lastAnswer is set from the stored total answer count in
		// MainController.updateTotalAnswerCounts, and is measured against the category's question
		// limit. For example, 5 answered of 20 passes 5 and 20 to getPercentage and to the format
		// string.
		String percentage = UtilService.getInstance().getPercentage(qc.getLastAnswer(), qc.getQuestionsLimit());
		textViewQuestionLimit.setText(activity.getString(R.string.question_percent_complete, percentage, qc.getLastAnswer(), qc.getQuestionsLimit()));
		
		TextView textViewDescription = listItem.findViewById(R.id.text_view_description);
		textViewDescription.setText(qc.getDescription());
		
		// The stars are added in order 1 to 5. processStarRatings only receives the list, so list
		// position is the only thing that tells the stars apart.
		List<ImageView> imageViewStars = new ArrayList<>();
		imageViewStars.add(listItem.findViewById(R.id.image_view_star1));
		imageViewStars.add(listItem.findViewById(R.id.image_view_star2));
		imageViewStars.add(listItem.findViewById(R.id.image_view_star3));
		imageViewStars.add(listItem.findViewById(R.id.image_view_star4));
		imageViewStars.add(listItem.findViewById(R.id.image_view_star5));
		// The rating counts correct answers only, and it is read from storage each time this row
		// is drawn.
		long correctAnswerCount = DataService.getInstance().getCorrectAnswerCount(activity, qc.getCode());
		UtilService.getInstance().processStarRatings(imageViewStars, correctAnswerCount);
		
		return listItem;
	}
}
